/*
 * Dialog button handler that closes its dialog whichever button is pressed, such as the No button
 * of the delete confirmation.
 */
package app.adapters;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public DismissClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
