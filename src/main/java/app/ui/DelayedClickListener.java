/*
 * Handles clicks on the dialog's text buttons; show() creates kind 0 for edit, 1 for select path,
 * 2 for convert and 3 for cancel. Each click passes the view and INVISIBLE to
 * Helpers.withVisibility, then posts a ClickActionRunnable on the returned view 100 ms later. The
 * runnable carries this listener, the view and an action code.
 */
package app.ui;

import android.view.View;

import billing.ClickActionRunnable;
import app.util.Helpers;

public final class DelayedClickListener implements View.OnClickListener {
    public final int kind;
    public final ConvertSettingsDialog dialog;

    public DelayedClickListener(ConvertSettingsDialog convertSettingsDialog, int i) {
        this.kind = i;
        this.dialog = convertSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 22), 100L);
                return;
            case 1:
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 23), 100L);
                return;
            case 2:
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 24), 100L);
                return;
            // Kind 3, and any kind above it, takes this branch with action code 25.
            default:
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 25), 100L);
                return;
        }
    }
}
