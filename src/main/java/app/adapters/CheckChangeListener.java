/*
 * Turns a checkbox toggle into changes to the shared selection, then refreshes the finder's main
 * view once. kind decides both the owner's class and the shape of value. Kind 0 is a
 * DirectoryAdapter with a list of paths, kind 1 is an AudioFinderAdapter with one path, and any
 * other kind is a FileListAdapter with one path. Items are added through the owner's finder
 * instance and removed through the static AudioFinder.removeFromSelection. Kind 0 checks
 * membership in AppState's selectedItems before each change; kind 1 and the default add or remove
 * their single path without checking.
 */
package app.adapters;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import state.AppState;
import grant.audio.converter.fragment.AudioFinder;

import java.io.Serializable;
import java.util.ArrayList;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * kind must match the owner's class and value's type, or the casts in onCheckedChanged throw
     * ClassCastException.
     */
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Serializable value;
    public CheckChangeListener(final RecyclerView.Adapter dir, final Serializable files, final int kind) {
        this.kind = kind;
        owner = dir;
        value = files;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        switch (kind) {

            case 0:
                DirectoryAdapter dirAdapter = (DirectoryAdapter) owner;
                ArrayList files = (ArrayList) value;

                if (isChecked) {
                    for (String item : (ArrayList<String>) files) {
                        // The contains check keeps selectedItems free of duplicates when a
                        // directory overlaps paths already selected.
                        if (!AppState.get().selectedItems.contains(item)) {
                            dirAdapter.finder.addToSelection(item);
                        }
                    }
                } else {
                    // Unchecking removes only the paths that are currently selected, so a
                    // directory's paths that were never selected are left alone.
                    for (String item : (ArrayList<String>) files) {
                        if (AppState.get().selectedItems.contains(item)) {
                            AudioFinder.removeFromSelection(item);
                        }
                    }
                }
                // refreshMain runs once after the whole loop, not once for each path.
                dirAdapter.finder.refreshMain();
                break;

            case 1:
                AudioFinderAdapter audioFinderAdapter = (AudioFinderAdapter) owner;
                String file = (String) value;

                if (isChecked) {
                    audioFinderAdapter.finder.addToSelection(file);
                } else {
                    AudioFinder.removeFromSelection(file);
                }
                audioFinderAdapter.finder.refreshMain();
                break;

            default:
                FileListAdapter fileListAdapter = (FileListAdapter) owner;
                String f = (String) value;

                if (isChecked) {
                    fileListAdapter.finder.addToSelection(f);
                } else {
                    AudioFinder.removeFromSelection(f);
                }
                fileListAdapter.finder.refreshMain();
                break;
        }
    }
}
