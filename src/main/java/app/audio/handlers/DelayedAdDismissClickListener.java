/*
 * Defers a click on the finder screen. The view is hidden through Helpers.withVisibility, then a
 * ClickActionRunnable holding this listener and the view runs 50 ms later. Mode 0 gives it action
 * 28 and any other mode 29.
 */
package app.audio.handlers;

import android.view.View;

import billing.ClickActionRunnable;

import grant.audio.converter.fragment.AudioFinder;
import app.util.Helpers;

public final class DelayedAdDismissClickListener implements View.OnClickListener {
    public final int mode;
    public final AudioFinder finder;

    public DelayedAdDismissClickListener(AudioFinder finder, int mode) {
        this.mode = mode;
        this.finder = finder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 28), 50);
                break;
            default:
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 29), 50);
        }

    }
}
