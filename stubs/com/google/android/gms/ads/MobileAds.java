// Stand-in for the Google Mobile Ads SDK: ad services are not rebuilt (README, "Stand-ins"). No ad
// network answers here, so every load fails with a no-fill error and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** SDK set-up: completes at once, with no adapter ready. */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
