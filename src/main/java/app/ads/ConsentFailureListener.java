package app.ads;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Consent callbacks of AdManager.requestConsent. Kind 8 only holds the AdManager in owner; kind 7
 * holds such a holder and logs a failed consent update, after which requestConsent's own loadAds
 * call stands.
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Object owner;
    public final int kind;

    public ConsentFailureListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        Log.w("AdManager", "consent update failed: " + (error == null ? "" : error.getMessage()));
    }
}
