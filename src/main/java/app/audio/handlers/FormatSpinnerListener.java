/*
 * Reacts to a new choice on the finder's format spinner. It collapses the search view, stores the
 * position in selectedIndex, reloads through FolderLoader.load with a mode 0 AudioFinderCallback,
 * and counts the action with countConverterAd.
 */
package app.audio.handlers;

import android.view.View;
import android.widget.AdapterView;

import filepicker.FolderLoader;

import grant.audio.converter.fragment.AudioFinder;

import state.AppContext;

public final class FormatSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    /**
     * The finder is reached through the SpinnerSetupRunnable that attached this listener.
     */
    public final SpinnerSetupRunnable owner;

    public FormatSpinnerListener(SpinnerSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
        AudioFinder.collapseSearchView(owner.finder);
        owner.finder.selectedIndex = pos;
        FolderLoader.load(AppContext.get().activity, new AudioFinderCallback(owner.finder, 0));
        AppContext.get().activity.countConverterAd();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
