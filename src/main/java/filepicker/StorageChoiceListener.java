/*
 * Handles a dialog asking where to start browsing. Item 0 opens the file chooser at the external
 * storage directory and item 1 at the stored path. Every click then dismisses the dialog.
 */
package filepicker;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;

import grant.audio.converter.MainActivity;

import app.audio.handlers.AudioConverterPermissionCallback;

public final class StorageChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;
    public final AudioConverterPermissionCallback listener;
    public final String path;

    public StorageChoiceListener(MainActivity activity,
                                 AudioConverterPermissionCallback listener,
                                 String path) {
        // mode is set only here, to 2, so only the multiple-selection chooser branches run.
        this.mode = 2;
        this.activity = activity;
        this.listener = listener;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        AudioConverterPermissionCallback listener = this.listener;
        Activity activity = this.activity;
        // Items other than 0 and 1 open nothing but still dismiss.
        if (which != 0) {
            if (which == 1) {
                String path = this.path;
                if (mode == 1) {
                    ChooserDialogs.showSingleChooser(activity, path, listener);
                } else if (mode == 2) {
                    ChooserDialogs.showMultipleChooser(activity, path, listener);
                }
            }
        } else {
            // Mode 1 maps to the single-selection chooser and mode 2 to the multiple one, for both
            // start locations.
            if (mode == 1) {
                ChooserDialogs.showSingleChooser(activity, Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), listener);
            } else if (mode == 2) {
                ChooserDialogs.showMultipleChooser(activity, Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), listener);
            }
        }

        dialog.dismiss();
    }
}
