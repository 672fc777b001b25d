package app.audio.handlers;

import android.view.View;

import app.ads.DelayedClickListener;

/**
 * Runs a delayed click once its view shows again. Kind 2 is the purchase screen's buy button,
 * kind 3 its cancel button; any other kind only shows the view again.
 */
public final class DelayedAction implements Runnable {
    public final Object listener;
    public final View view;
    public final int kind;

    public DelayedAction(Object listener, View view, int kind) {
        this.listener = listener;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        view.setVisibility(View.VISIBLE);
        switch (kind) {
            case 2:
                ((DelayedClickListener) listener).activity.purchase();
                break;
            case 3:
                ((DelayedClickListener) listener).activity.finish();
                break;
            default:
                break;
        }
    }
}
