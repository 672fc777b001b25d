/*
 * Dialog button handler that dismisses its dialog. The stored mode does not change what happens.
 */
package app.adapters;

import android.content.DialogInterface;

/**
 * Every mode, including 0, simply dismisses the dialog.
 */
public final class PickDialogDismissListener implements DialogInterface.OnClickListener {

    public final int mode;

    public PickDialogDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
            default:
                dialogInterface.dismiss();
        }
    }
}
