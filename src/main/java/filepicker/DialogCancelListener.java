/*
 * Cancels the dialog whenever it reports being cancelled.
 */
package filepicker;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.cancel();
    }
}
