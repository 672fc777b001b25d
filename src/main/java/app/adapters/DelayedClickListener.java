/*
 * Click listener for AudioPickAdapter rows that defers the click's work. It passes the clicked
 * view and INVISIBLE to Helpers.withVisibility, then posts a ClickActionRunnable on the returned
 * view 50 ms later. The runnable receives this listener, so it can read owner, path and position.
 * The only thing kind changes is the action code.
 */
package app.adapters;

import android.view.View;

import billing.ClickActionRunnable;
import app.util.Helpers;

/**
 * Each kind posts a ClickActionRunnable 50 ms after the click. Kinds 0, 1 and 2 give codes 16,
 * 17 and 18. Any other kind gives 19.
 */
public final class DelayedClickListener implements View.OnClickListener {

    public final int kind;
    public final AudioPickAdapter owner;
    public final String path;
    public final int position;

    public DelayedClickListener(AudioPickAdapter adapter, String path, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.path = path;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Any kind outside 0 to 2 falls through to code 19. For example, kind 5 posts code 19.
        switch (kind) {
            case 0:
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 16), 50L);
                return;
            case 1:
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 17), 50L);
                return;
            case 2:
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 18), 50L);
                return;
            default:
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 19), 50L);
                return;
        }
    }
}
