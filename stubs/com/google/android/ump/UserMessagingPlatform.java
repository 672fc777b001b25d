// Stand-in for the User Messaging Platform (consent) SDK, which no registry serves and whose service
// is not reached here (README, "Stand-ins"). It answers as for a user whose consent is not
// required: the update succeeds, no form is shown and ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static ConsentInformation information;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) {
            information = new ConsentInformation();
        }
        return information;
    }

    /** No form is required, so the listener hears at once that none was dismissed with an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
