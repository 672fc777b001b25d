package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.sdk.adsbase.StartAppAd;

import grant.audio.converter.revenue.AdMobInAppBillingActivity;

/**
 * Lifecycle methods do nothing; only show has behavior.
 */
public final class StartAppController implements AdController {

    // Fields
    public Activity activity = null;
    public LinearLayout container = null;
    public AdManager manager = null;
    public StartAppAd startAppAd = null;

    // Constructor
    public StartAppController(
            final Activity activity,
            final LinearLayout container
    ) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Prefers a loaded AdMob interstitial and falls back to StartApp. manager must be set before
     * this is called, because it is read without a null check.
     */
    @Override
    public final void show() {
        // if not supposed to show ads
        if (!AdMobInAppBillingActivity.isAdsEnabled(activity))
            return; // do no more

        // if the AdMob interstitial is loaded
        InterstitialController interstitialController = manager.interstitialController;
        if (interstitialController != null
                && interstitialController.interstitial != null)
            // show AdMob interstitial
            interstitialController.showInterstitial();
        // else if StartApp interstitial is not null
        else if (startAppAd != null)
            startAppAd.showAd(); // show the interstitial
    }

    @Override
    public final void onStart() {
        // nothing for now
    }

    @Override
    public final void onStop() {
        // nothing for now
    }

    @Override
    public final void onDestroy() {
        // nothing for now
    }

    @Override
    public final void onPause() {
        // nothing for now
    }

    @Override
    public final void onResume() {
        // nothing for now
    }
}
