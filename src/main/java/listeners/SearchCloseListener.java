package listeners;

import androidx.appcompat.widget.SearchView;

import grant.audio.converter.MainActivity;

/**
 * Closing the search forgets the query and brings the whole list back.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final MainActivity activity;

    public SearchCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onClose() {
        activity.pendingQueryText = "";
        if (activity.finderSearch != null) {
            activity.finderSearch.onQueryChanged("");
        }
        return false;
    }
}
