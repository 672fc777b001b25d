/*
 * Cancels the dialog when it reports a cancel; both type branches do the same.
 */
package filepicker;

import android.content.DialogInterface;

public final class ChooserCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Only picks a branch; no value changes the behaviour.
     */
    public final int type;

    public ChooserCancelListener(int type) {
        this.type = type;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.type) {
            case 0:
                dialog.cancel();
                return;
            default:
                dialog.cancel();
                return;
        }
    }
}
