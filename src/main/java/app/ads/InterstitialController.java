package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.limurse.iap.IapConnector;


import grant.audio.converter.revenue.AdMobInAppBillingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AdMob controller that owns the banner view and the current interstitial. Every ad action first
 * checks isAdsEnabled, so ad-free users load nothing.
 */
public final class InterstitialController implements AdController {

    // Fields
    public Activity activity = null;
    public LinearLayout container = null;
    public AdManager manager = null;
    public AdView bannerView = null;
    public InterstitialAd interstitial = null;

    // Constructor
    public InterstitialController(
            final Activity activity,
            final LinearLayout container
    ) {
        this.activity = activity;
        this.container = container;
    }

    public final void loadInterstitial() {
        // if not supposed to show ads
        if (!AdMobInAppBillingActivity.isAdsEnabled(activity))
            return; // do no more

        // set ad unit id and ad request
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous. Until an ad is stored in interstitial, showInterstitial does
        // nothing.
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialLoadCallback(this, 2));
    }

    public final void showInterstitial() {
        // if not supposed to show ads
        if (!AdMobInAppBillingActivity.isAdsEnabled(activity))
            return; // do no more

        // After one ad is shown, the next load starts so another ad is ready for the following
        // show call.
        if (interstitial != null) {
            // show the interstitial
            interstitial.show(activity);
            // load next interstitial
            loadInterstitial();
        }
    }

    @Override
    public final void show() {
        // show AdMob interstitial
        showInterstitial();
    }

    @Override
    public final void onDestroy() {
        // if the bannerView is not null
        if (bannerView != null)
            bannerView.destroy(); // destroy
    }

    @Override
    public final void onPause() {
        // if the bannerView is not null
        if (bannerView != null)
            bannerView.pause(); // pause the view
    }

    /**
     * Runs on every resume. It builds a new IapConnector each time and reports its connection
     * state into a local LiveData that starts as true.
     */
    @Override
    public final void onResume() {
        // if the bannerView is not null
        if (bannerView != null)
            bannerView.resume(); // resume the view

        // start IAP connector for in-app-billing
        MutableLiveData<Boolean> connected = new MutableLiveData<>();
        connected.setValue(Boolean.TRUE);
        // This product id must match the SKU that PurchaseListener compares in onProductRestored.
        List<String> nonConsumableKeys = Collections.singletonList("remove_ads.2016");
        ArrayList<String> consumableKeys = new ArrayList<>();
        ArrayList<String> subscriptionKeys = new ArrayList<>();
        IapConnector iapConnector = new IapConnector(activity, nonConsumableKeys, consumableKeys, subscriptionKeys,
                "YOUR_LICENSE_KEY",
                true);
        iapConnector.addBillingClientConnectionListener(new BillingConnectionListener(connected, 1));
        iapConnector.addPurchaseListener(new PurchaseListener(activity));

        // if the activity is in ad free mode
        if (!AdMobInAppBillingActivity.isAdsEnabled(activity)) {
            // if the container is not null
            if (container != null) {
                // remove all views
                container.removeAllViews();
                // invalidate
                container.invalidate();
            }

            // invalidate the options menu
            activity.invalidateOptionsMenu();
            // if the manager is set
            if (manager != null) {
                // if the hidden container is set
                View hiddenContainer = manager.hiddenContainer;
                // Hiding it removes the space kept for ads once the user is ad-free.
                if (hiddenContainer != null)
                    hiddenContainer.setVisibility(View.GONE); // go to visibility: gone
            }
        }
    }

    @Override
    public final void onStart() {
        // nothing for now
    }

    @Override
    public final void onStop() {
        // nothing for now
    }
}
