package androidx.privacysandbox.ads.adservices.java.internal;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.ads.ConsentDismissListener;

/**
 * Kind 6: once the consent information is up to date, shows the consent form if one is required;
 * its dismissal loads the ads.
 */
public final class a_2 implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Activity activity;
    public final androidx.core.view.inputmethod.a_2 holder;
    public final int kind;

    public a_2(Activity activity, androidx.core.view.inputmethod.a_2 holder, int kind) {
        this.activity = activity;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentDismissListener(holder));
    }
}
