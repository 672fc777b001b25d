/*
 * Load callback that writes the result into the controller's interstitial field. A successful load
 * replaces the field, and a failure sets it to null rather than keeping an earlier ad.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;


/**
 * Keeps the loaded interstitial in its controller, or none when the load fails.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialController controller;
    public final int kind;

    public InterstitialLoadCallback(InterstitialController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        controller.interstitial = ad;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // After a failure the controller holds null until a later load succeeds.
        controller.interstitial = null;
    }
}
