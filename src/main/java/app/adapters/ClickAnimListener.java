/*
 * Click listener whose kind field picks the action code handed to ClickActionRunnable. The
 * listener itself and the view travel with the runnable, and onClick reads only kind.
 */
package app.adapters;

import android.view.View;

import billing.ClickActionRunnable;
import app.util.Helpers;

/**
 * On click, posts a ClickActionRunnable after 50 ms: action 10 for kind 0, and 13 for any other
 * kind.
 */
public final class ClickAnimListener implements View.OnClickListener {

    public final Object target;

    public final int kind;

    public ClickAnimListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // postDelayed queues the runnable on the view's message queue 50 ms later instead of
        // running it inside the click.
        switch (this.kind) {
            case 0: {
                Helpers.withVisibility(v, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, v, 10), 50L);
                return;
            }
            default: {
                Helpers.withVisibility(v, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, v, 13), 50L);
                return;
            }
        }
    }
}
