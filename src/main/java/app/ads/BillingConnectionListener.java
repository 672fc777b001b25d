/*
 * Forwards the billing client's connection result into a Boolean LiveData, and a kind code given
 * at construction chooses where that value goes.
 */
package app.ads;

import androidx.lifecycle.MutableLiveData;

import com.limurse.iap.BillingClientConnectionListener;

import grant.audio.converter.revenue.AdMobInAppBillingActivity;

public final class BillingConnectionListener implements BillingClientConnectionListener {

    public final int what; // 0 = billing activity, otherwise a MutableLiveData
    public final Object ptr;

    public BillingConnectionListener(final Object target, final int kind) {
        what = kind;
        ptr = target;
    }

    @Override
    public final void onConnected(final boolean connected, final int responseCode) {
        // Kind 0 expects the billing activity and sets its billingConnected value; any other kind
        // casts the target to MutableLiveData<Boolean>, so the target must match the kind.
        switch (what) {
            case 0:
                ((AdMobInAppBillingActivity)ptr).billingConnected.setValue(connected);
                break;
            default:
                ((MutableLiveData<Boolean>)ptr).setValue(connected);
        }
    }
}
