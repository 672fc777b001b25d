package listeners;

import androidx.appcompat.widget.SearchView;

import grant.audio.converter.MainActivity;

/**
 * Keeps the action bar's query in pendingQueryText, so a rebuilt menu reopens it, and hands it to
 * the Audio list tab.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        activity.pendingQueryText = query;
        if (activity.finderSearch != null) {
            activity.finderSearch.onQueryChanged(query);
        }
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }
}
