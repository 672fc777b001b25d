/*
 * Defers a click on the converter screen. The view is hidden through Helpers.withVisibility, and
 * postDelayed on its result runs a ClickActionRunnable 50 ms later. That runnable carries this
 * listener, the view and an action code.
 */
package app.audio.handlers;

import android.view.View;

import billing.ClickActionRunnable;

import grant.audio.converter.fragment.AudioConverter;
import app.util.Helpers;

/**
 * Posts a ClickActionRunnable 50 ms after a click. Mode 0 passes action 26 and any other mode
 * passes 27.
 */
public final class DelayedAdClickListener implements View.OnClickListener {
    public final int mode;
    public final AudioConverter converter;

    public DelayedAdClickListener(AudioConverter converter, int mode) {
        this.mode = mode;
        this.converter = converter;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 26), 50);
                break;
            }
            default: {
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 27), 50);
            }
        }
    }
}
