/*
 * Handles a click by making the clicked view invisible at once, then posting a DelayedAction on it
 * about 50 ms later.
 */
package app.ads;

import android.view.View;

import app.audio.handlers.DelayedAction;

import app.util.Helpers;

import grant.audio.converter.revenue.AdMobInAppBillingActivity;

public final class DelayedClickListener implements View.OnClickListener {

    // Fields
    public final AdMobInAppBillingActivity activity;
    public final int what;

    public DelayedClickListener(
            final AdMobInAppBillingActivity the_activity, final int kind
    ) {
        what = kind;
        activity = the_activity;
    }

    @Override
    public final void onClick(final View v) {
        // Kind 0 gives the action code 2; every other kind gives code 3.
        switch (what) {
            case 0:
                // postDelayed runs the action on the view's message queue after at least 50 ms,
                // and the view stays invisible meanwhile.
                Helpers.withVisibility(v, View.INVISIBLE).postDelayed(
                        new DelayedAction(this, v, 2),
                        50
                );
                break;

            default:
                Helpers.withVisibility(v, View.INVISIBLE).postDelayed(
                        new DelayedAction(this, v, 3),
                        50
                );
        }
    }
}
