// Stand-in for the Google Mobile Ads SDK: ad services are not rebuilt (README, "Stand-ins"). No ad
// network answers here, so every load fails with a no-fill error and nothing is shown.
package com.google.android.gms.ads;

/** Banner events. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
