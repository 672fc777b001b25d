package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


/**
 * Banner events of an InterstitialController: a banner that fails to load leaves the ad space
 * empty.
 */
public final class BannerAdListener extends AdListener {
    public final InterstitialController controller;
    public final int kind;

    public BannerAdListener(InterstitialController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.d("AdMob", "banner - onAdFailedToLoad: " + error.getMessage());
    }
}
