/*
 * Handles a dialog button and always dismisses the dialog first. Modes 0 and 1 do nothing more.
 * Any other mode then calls openAudioFile on target, so target must be a ConverterHost that is
 * also a BillingAdapter, or the cast throws.
 */
package app.adapters;

import android.content.DialogInterface;

import billing.BillingAdapter;
import app.ui.ConverterHost;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;

    public DialogActionListener(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface d, final int w) {
        switch (mode) {
            case 0:
                d.dismiss();
                break;

            case 1:
                d.dismiss();
                break;

            default:
                d.dismiss();
                ((BillingAdapter) (ConverterHost) target).openAudioFile();
                break;
        }
    }
}
