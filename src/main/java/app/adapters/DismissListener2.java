package app.adapters;

import android.content.DialogInterface;

/**
 * Every mode, including 0, simply dismisses the dialog.
 */
public final class DismissListener2 implements DialogInterface.OnClickListener {

    public final int mode;

    public DismissListener2(int mode) {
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
