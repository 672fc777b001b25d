/*
 * Dialog button listener that dismisses the dialog on any click; the kind is stored, but both
 * switch branches do the same dismissal.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0: dialog.dismiss();
                break;
            default: dialog.dismiss();
        }
    }
}
