package app.ads;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import grant.audio.converter.revenue.AdMobInAppBillingActivity;

public final class UnityInitListener implements IUnityAdsInitializationListener {

    /** {@link UnityAdsController} class. */
    public final UnityAdsController owner;

    /**
     * Constructor of this class.
     *
     * @param pointer  Represents a pointer to this listener's owner.
     */
    public UnityInitListener(final UnityAdsController pointer) {
        owner = pointer;
    }

    @Override
    public final void onInitializationComplete() {

        // get parent's reference to activity
        final Activity activity = owner.activity;

        // if ads are to be shown
        if (AdMobInAppBillingActivity.isAdsEnabled(activity)) {
            // get the screen width and density
            float screenWidth;
            float density;
            // getDefaultDisplay is deprecated from API 30 on; the window metrics give the current
            // window's bounds in pixels.
            if (Build.VERSION.SDK_INT >= 30) {
                screenWidth = activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
                density = activity.getResources().getDisplayMetrics().density;
            } else {
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                screenWidth = metrics.widthPixels;
                density = metrics.density;
            }

            // recompute width and height, keeping the aspect ratio
            int width = (int) (screenWidth / density);
            // Width becomes dp and height is scaled to keep the old ratio. For example, 1080 px at
            // density 3 gives 360 dp, and a stored 320x50 becomes 360x56, with 56.25 truncated. A
            // bannerWidth of 0 gives an infinite or NaN height.
            int oldWidth = owner.bannerWidth;
            double height = (double) width * owner.bannerHeight / oldWidth;

            // update sizes
            owner.bannerWidth = width;
            // The sizes are stored back, so each initialization rescales from the previous result.
            owner.bannerHeight = (int) height;

            // show banner
            BannerView banner = new BannerView(activity,
                    "Banner_Android",
                    new UnityBannerSize(owner.bannerWidth, owner.bannerHeight)
            );
            banner.setListener(new UnityBannerListener(owner));
            banner.load();

            // if banner container is not null,
            ViewGroup container = owner.bannerContainer;
            // Clearing first keeps a single banner in the container.
            if (container != null) {
                container.removeAllViews(); // clear existing ads
                container
                        .addView(banner); // add view
            }
        }

        // load interstitial if not ad free
        if (AdMobInAppBillingActivity.isAdsEnabled(activity)) {
            UnityAds.load("Interstitial_Android",
                    new UnityInterstitialLoadListener(owner)
            );
        }
    }

    /**
     * Retries through loadBanner on any error; the error and message are not inspected.
     */
    @Override
    public final void onInitializationFailed(final UnityAds.UnityAdsInitializationError error,
                                             final String message) {
        // retry loading a banner
        owner.loadBanner();
    }
}
