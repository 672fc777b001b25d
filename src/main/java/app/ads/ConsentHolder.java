package app.ads;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/** Contains the consent which can be accessed by other classes. */
public final class ConsentHolder {

    /**
     * Shared by all AdManagers; the first AdManager creates it from its own activity, and later
     * ones reuse it.
     */
    public static ConsentHolder instance = null;
    public final ConsentInformation consentInfo;

    public ConsentHolder(final Context context) {
        // create a ConsentInformation
        consentInfo = UserMessagingPlatform.getConsentInformation(context);
    }
}
