/*
 * Handles a dialog button by dismissing the dialog. The default label shares case 0, so every mode
 * value gives the same result.
 */
package app.adapters;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    public final int mode;

    public DismissListener(final int n) {
        mode = n;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        switch (mode) {

            default:
            case 0:
                dialog.dismiss();
                break;
        }
    }
}
