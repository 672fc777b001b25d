package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentRequestParameters;
import com.startapp.sdk.adsbase.StartAppSDK;

import grant.audio.converter.revenue.AdMobInAppBillingActivity;

import app.util.AppTask;

/**
 * Sets up consent, StartApp and the AdMob controller for one activity. Ads load only once consent
 * allows requests, and loadAds builds the controller at most once per manager.
 */
public final class AdManager {

    // Fields
    public Activity activity = null;
    public LinearLayout bannerContainer = null;
    public LinearLayout hiddenContainer = null;
    public AdController controller = null;
    public InterstitialController interstitialController = null;
    public boolean useThread = true;
    public ConsentHolder consentHolder = null;
    public int consentAttempts = 0;
    
    // Constructor
    public AdManager(final Activity the_activity, final LinearLayout bannerView) {
        // Created at most once per process, from the activity of the first AdManager.
        activity = the_activity;
        // if consent holder is null,
        if (ConsentHolder.instance == null) {
            // create new holder
            ConsentHolder.instance = new ConsentHolder(activity);
        }
        // assign consent holder
        consentHolder = ConsentHolder.instance;

        bannerContainer = bannerView;
        // if banner container is not null
        if (bannerContainer != null)
            bannerContainer.removeAllViews(); // clear ads

        // initialize StartApp with return ads turned off
        StartAppSDK.initParams(activity, "YOUR_STARTAPP_APP_ID")
                .setCallback(new StartAppInitCallback(1))
                .setReturnAdsEnabled(false)
                .init();
    }

    public final void requestConsent() {
        ++consentAttempts;

        // create listener to be notified when the loading
        // and content ads are initialized
        ConsentFailureListener dismissHolder = new ConsentFailureListener(this, 8);
        // create a debug settings
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .build();
        // create a consent request parameters
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();
        ConsentUpdateListener updateListener
                = new ConsentUpdateListener(activity, dismissHolder, 6);
        // The failure listener receives the same holder as the update listener.
        ConsentFailureListener failureListener = new ConsentFailureListener(dismissHolder, 7);
        // request consent information
        consentHolder.consentInfo.requestConsentInfoUpdate(activity,
                params,
                updateListener,
                failureListener
        );

        // load ads whether the consent information is not available
        loadAds();
    }

    /**
     * Called straight from requestConsent and again after the consent form is dismissed. Once the
     * controller exists, the null check makes repeat calls do nothing. While canRequestAds is
     * false nothing is built, so a later call can still succeed.
     */
    public final void loadAds() {
        // only if ads may be requested and the controller is not initialized
        if (consentHolder.consentInfo.canRequestAds() && interstitialController == null) {
            // initialize interstitial controller
            InterstitialController newController = new InterstitialController(activity, bannerContainer);
            interstitialController = newController;
            // manager must be set before the thread starts and before onResume, both of which read
            // it.
            newController.manager = this;

            Activity controllerActivity = newController.activity;
            // When ads are disabled nothing loads, but the controller is still stored, so its own
            // ads-enabled checks run on later show and onResume calls.
            if (AdMobInAppBillingActivity.isAdsEnabled(controllerActivity)) {
                // useThread defaults to true, so this thread starts unless a caller clears the
                // flag first.
                if (newController.manager.useThread)
                    new Thread(new AppTask(newController, 17)).start();

                // load the banner ad
                if (AdMobInAppBillingActivity.isAdsEnabled(controllerActivity)) {
                    newController.bannerView = new AdView(controllerActivity);
                    newController.bannerView.setAdSize(AdSize.SMART_BANNER);
                    newController.bannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    // The container is cleared first so only one banner view is ever attached.
                    ViewGroup container = newController.container;
                    if (container != null) {
                        container.removeAllViews();
                        container.addView(newController.bannerView);
                    }
                    AdRequest request = new AdRequest.Builder().build();
                    // The listener is set before loadAd so no load event is missed.
                    newController.bannerView.setAdListener(new BannerAdListener(newController, 2));
                    newController.bannerView.loadAd(request);
                }

                // load the interstitial ad
                newController.loadInterstitial();
            }

            // use it as the ad controller
            controller = newController;
        }
    }

    /**
     * Opens the purchase screen only when Play services reports SUCCESS; any other result does
     * nothing.
     */
    public final void checkPlayServices() {
        // check device for google play services
        boolean serviceAvailable = false;
        GoogleApiAvailabilityLight googleAPI
                = GoogleApiAvailabilityLight.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS)
            serviceAvailable = true;

        // if google play services is available,
        if (serviceAvailable) {
            // launch in-app purchase activity
            Intent iapIntent = new Intent(activity, AdMobInAppBillingActivity.class);
            activity.startActivity(iapIntent);
        }
    }
}
