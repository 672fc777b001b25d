package app.ads;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;


/**
 * Kind 6: once the consent information is up to date, shows the consent form if one is required;
 * its dismissal loads the ads.
 */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Activity activity;
    public final ConsentFailureListener holder;
    public final int kind;

    public ConsentUpdateListener(Activity activity, ConsentFailureListener holder, int kind) {
        this.activity = activity;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentDismissListener(holder));
    }
}
