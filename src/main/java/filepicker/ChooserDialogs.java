/*
 * Builds and shows the library file-chooser dialogs for picking audio files from a start path, in
 * multiple- or single-selection form. The multiple chooser shares static state with its listeners.
 * SelectionConfirmListener and ChooserDismissListener read dirAdapter. This class clears
 * selectedFiles before each show, and ChooserDismissListener reads it on dismiss.
 */
package filepicker;

import android.app.Activity;

import com.obsez.android.lib.filechooser.ChooserDialog;
import com.obsez.android.lib.filechooser.tool.DirAdapter;

import grant.audio.converter.R;

import java.util.ArrayList;

import app.audio.handlers.AudioConverterPermissionCallback;

public abstract class ChooserDialogs {
    /**
     * Both listeners treat a null dirAdapter as no selection.
     */
    public static DirAdapter dirAdapter;
    public static final ArrayList selectedFiles = new ArrayList<>();

    public static void showMultipleChooser(Activity activity,
                                           String startPath,
                                           AudioConverterPermissionCallback listener) {
        // Returns without showing anything for a null or destroyed activity, since a dialog needs
        // a live window.
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Cleared before each dialog so entries from an earlier dialog cannot be passed on by
        // ChooserDismissListener.
        ArrayList files = ChooserDialogs.selectedFiles;
        if (files != null) {
            files.clear();
        }
        new ChooserDialog(activity, R.style.FileChooserStyle)
                .withFilter(false, false, new String[0])
                .withStringResources(
                        activity.getString(R.string.select_files),
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.done))
                .withStartFile(startPath)
                .enableMultiple(true)
                .withAdapterSetter(new ChooserHooks(10))
                .withChosenListener(new ChooserHooks(11))
                .withNegativeButtonListener(new SelectionConfirmListener(listener))
                .withOnDismissListener(new ChooserDismissListener(listener))
                .withOnCancelListener(new DialogCancelListener())
                .build()
                .show();
    }

    /**
     * Shows a chooser without multiple selection; the chosen path goes to AudioChooserResult.
     */
    public static void showSingleChooser(Activity activity,
                                         String startPath,
                                         AudioConverterPermissionCallback listener) {
        if (activity.isDestroyed()) {
            return;
        }
        new ChooserDialog(activity, R.style.FileChooserStyle)
                .withFilter(false, false, new String[0])
                .withStringResources(
                        activity.getString(R.string.select_files),
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.done))
                .withStartFile(startPath)
                .withChosenListener(new AudioChooserResult(listener))
                .withOnCancelListener(new ChooserCancelListener(0))
                .build()
                .show();
    }
}
