/*
 * Handles taps on the conversion row buttons. It passes the view to Helpers.withVisibility with
 * INVISIBLE, then posts a ClickActionRunnable on that view 50 ms later. Mode 0, which
 * ConversionsAdapter gives the delete button, uses code 20, and any other mode, as on the info
 * button, uses code 21. The adapter and row index are kept as public fields next to the mode.
 */
package app.adapters;

import android.view.View;

import billing.ClickActionRunnable;
import app.util.Helpers;

public final class ItemClickListener implements View.OnClickListener {
    public final ConversionsAdapter adapter;
    public final int index, mode;

    public ItemClickListener(final ConversionsAdapter adapter, final int index, final int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(final View v) {
        switch (mode) {
            case 0:
                Helpers.withVisibility(v, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, v, 20), 50L);
                break;
            default:
                Helpers.withVisibility(v, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, v, 21), 50L);
                break;
        }
    }
}
