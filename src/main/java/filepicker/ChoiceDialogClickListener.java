/*
 * Handles clicks on a storage-location choice dialog: type 1 maps the chosen item to a folder-tree
 * picker launch, and every other type just closes the dialog.
 */
package filepicker;

import android.content.DialogInterface;

public final class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final StoragePicker picker;

    public ChoiceDialogClickListener(StoragePicker picker, int type) {
        this.type = type;
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                StoragePicker picker = this.picker;
                // Item 0 opens the tree picker at the primary storage root, and items 1 and 2 open
                // it at AppHelper locations 2 and 3; any other item only dismisses.
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            picker.launchDirectoryPicker(3, true);
                        }
                    } else {
                        picker.launchDirectoryPicker(2, true);
                    }
                } else {
                    picker.launchDirectoryPicker(1, false);
                }

                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
