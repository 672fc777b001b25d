package androidx.core.view.inputmethod;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Consent callbacks of AdManager.requestConsent. Kind 8 only holds the AdManager in b; kind 7
 * holds such a holder and logs a failed consent update, after which requestConsent's own loadAds
 * call stands.
 */
public final class a_2 implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Object b;
    public final int kind;

    public a_2(Object b, int kind) {
        this.b = b;
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        Log.w("AdManager", "consent update failed: " + (error == null ? "" : error.getMessage()));
    }
}
