// Stand-in for the User Messaging Platform (consent) SDK, which no registry serves and whose service
// is not reached here (README, "Stand-ins"). It answers as for a user whose consent is not
// required: the update succeeds, no form is shown and ads may be requested.
package com.google.android.ump;

import android.app.Activity;

/** The consent state: not required, so ads may be requested. */
public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        success.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return true;
    }
}
