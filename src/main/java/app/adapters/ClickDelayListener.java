package app.adapters;

import android.view.View;

import billing.ClickActionRunnable;
import app.audio.handlers.DelayedAction;
import app.util.Helpers;

public final class ClickDelayListener implements View.OnClickListener {

    public final int mode;
    public final Object owner;
    public final Object value;
    public final Object extra;

    public ClickDelayListener(final Object owner, final int mode, final Object value, final Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void onClick(final View v) {
        // The action is posted 50 ms after the click rather than run inside it. Mode 0 posts
        // ClickActionRunnable with code 7, and every other mode posts DelayedAction.
        switch (mode) {

            case 0:
                Helpers.withVisibility(v, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, v, 7), 50L);
                break;

            default:
                Helpers.withVisibility(v, View.INVISIBLE).postDelayed(new DelayedAction(this, v, 1), 50L);
                break;
        }
    }
}
