/*
 * Switches the finder between its file list and its folder list when one of two radio buttons
 * becomes checked. Mode 0 serves the file button and any other mode the folder button. Each branch
 * flips the two lists' visibility and sets searchFiltered (false for files, true for folders). It
 * then rebuilds the options menu and unchecks the other button.
 */
package app.audio.handlers;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import grant.audio.converter.MainActivity;
import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

import state.AppContext;

public final class ListModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AudioFinder finder;

    public ListModeToggleListener(AudioFinder finder, int mode) {
        this.mode = mode;
        this.finder = finder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                // Work happens only when isChecked is true, so an uncheck event, such as one the
                // setChecked(false) call below can raise, does nothing.
                if (isChecked) {
                    finder.fileList.setVisibility(View.VISIBLE);
                    finder.folderList.setVisibility(View.GONE);
                    MainActivity activity = AppContext.get().activity;
                    activity.searchFiltered = false;
                    // invalidateOptionsMenu has the menu rebuilt, so it can reflect the new
                    // searchFiltered value.
                    activity.invalidateOptionsMenu();
                    ((AppCompatRadioButton) finder.rootView.findViewById(R.id.folder_list)).setChecked(false);
                    AppContext.get().activity.countConverterAd();
                }
                break;
            default:
                if (isChecked) {
                    finder.fileList.setVisibility(View.GONE);
                    finder.folderList.setVisibility(View.VISIBLE);
                    MainActivity activity = AppContext.get().activity;
                    activity.searchFiltered = true;
                    activity.invalidateOptionsMenu();
                    ((AppCompatRadioButton) finder.rootView.findViewById(R.id.file_list)).setChecked(false);
                    AppContext.get().activity.countConverterAd();
                }
        }
    }
}
