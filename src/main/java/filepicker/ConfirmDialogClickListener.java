/*
 * Handles clicks on two kinds of dialog, chosen by type. Type 0 starts a document picker from a
 * StoragePicker. Any other type opens the store listing and sets the dontshowagain preference.
 */
package filepicker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.util2.AppLinks;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * A StoragePicker for type 0; primary and secondary are then a PickMode and a MIME type, and
     * otherwise an Activity and a SharedPreferences.Editor.
     */
    public final Object owner;
    public final Object primary;
    public final Object secondary;

    public ConfirmDialogClickListener(Object owner, int type, Object primary, Object secondary) {
        this.type = type;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int type = this.type;
        Object primary = this.primary;
        Object secondary = this.secondary;
        switch (type) {
            case 0: {
                Object owner = this.owner;
                if (which != 0) {
                    if (which != 1) {
                        if (which != 2) {
                            if (which == 3) {
                                ((StoragePicker) owner).launchFilePicker(3, (PickMode) primary, (String) secondary, true);
                            }
                        } else {
                            ((StoragePicker) owner).launchFilePicker(2, (PickMode) primary, (String) secondary, true);
                        }
                    } else {
                        ((StoragePicker) owner).launchFilePicker(1, (PickMode) primary, (String) secondary, true);
                    }
                } else {
                    ((StoragePicker) owner).launchFilePicker(1, (PickMode) primary, (String) secondary, false);
                }

                dialog.dismiss();
                return;
            }
            default: {
                AppLinks.openPlayStoreListing((Activity) primary);
                SharedPreferences.Editor editor = (SharedPreferences.Editor) secondary;
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    // commit() writes synchronously, so the flag is saved before the dialog
                    // closes.
                    editor.commit();
                }
                dialog.dismiss();
                dialog.cancel();
                return;
            }
        }
    }
}
