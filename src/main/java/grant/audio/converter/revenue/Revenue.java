/*
 * Coordinates ads and ad removal for an activity. A Revenue holds the activity, the banner layout
 * and display flags; initialize creates an AdMob helper, links it back to this object and keeps
 * the AdHandler it returns, after which the lifecycle and interstitial methods forward to that
 * handler. The static helpers choose the AdMob or Amazon billing activity by whether Google Play
 * services report success, both when reading the purchase flag and when opening the purchase
 * screen.
 */
package grant.audio.converter.revenue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import grant.audio.converter.R;

public class Revenue {
    
    ////////////////////////////////////////////////////////////////////////////////////
    // enum
    ////////////////////////////////////////////////////////////////////////////////////
    
    public enum AdAgent {ADMOB, AMAZON}
    
    ////////////////////////////////////////////////////////////////////////////////////
    //// VARIABLES
    ////////////////////////////////////////////////////////////////////////////////////
    
    AdHandler adHandler = null;
    AdMob adMob = null;
    
    Activity context = null;
    LinearLayout adLayout = null;
    LinearLayout adSpace = null;
    
    /**
     * Starts as ADMOB, and initialize sets ADMOB again; setAdAgent is the only other writer.
     */
    AdAgent adAgent = AdAgent.ADMOB;
    
    /**
     * Read by StartApp.createBannerAd through getShowBannerAds; false there skips banner creation.
     */
    boolean showBannerAds = true;
    boolean initializeAdMobSDK = true;
    
    ////////////////////////////////////////////////////////////////////////////////////
    // INTERFACES
    ////////////////////////////////////////////////////////////////////////////////////
    
    public interface AdHandler {
        
        void onStart();
        void onStop();
        void onResume();
        void onPause();
        void onDestroy();
        
        void onBackPressed();
        
        void onShowInterstitial();
        void onShowInterstitial(boolean isActivityFinish);
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    ////////////////////////////////////////////////////////////////////////////////////
    
    public Revenue(Activity context) {
        this.context = context;
    }
    
    /**
     * Unlike the one-argument constructor, this one empties the ad layout and starts the StartApp
     * SDK with its splash disabled; the one-argument form leaves adLayout null.
     */
    public Revenue(Activity context, LinearLayout adLayout) {
        this.context = context;
        this.adLayout = adLayout;
        if (this.adLayout != null) {
            this.adLayout.removeAllViews();
        }
        // Instantiate the StartApp SDK.
        StartAppSDK.init(context, Keys.START_APP_ID, false);
        StartAppAd.disableSplash();
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    // METHODS
    ////////////////////////////////////////////////////////////////////////////////////
    
    public void setAdSpace(LinearLayout adSpace) {
        this.adSpace = adSpace;
    }
    
    public LinearLayout getAdSpace() {
        return this.adSpace;
    }
    
    public void showBannerAds(boolean show) {
        this.showBannerAds = show;
    }
    
    public boolean getShowBannerAds() {
        return this.showBannerAds;
    }
    
    public void initializeAdMobSDK(boolean initialize) {
        this.initializeAdMobSDK = initialize;
    }
    
    public boolean getShouldInitializeAdMobSDK() {
        return this.initializeAdMobSDK;
    }
    
    /**
     * The back reference is set before the helper's initialize runs, so it is already available
     * during that setup.
     */
    public void initialize() {
        adMob = new AdMob(context, adLayout);
        adMob.setRevenue(Revenue.this);
        adHandler = adMob.initialize();
        setAdAgent(AdAgent.ADMOB);
    }
    
    public void setAdHandler(AdHandler adHandler) {
        this.adHandler = adHandler;
    }
    
    public AdHandler getAdHandler() {
        return adHandler;
    }
    
    public void setAdAgent(AdAgent agent) {
        this.adAgent = agent;
    }
    
    public AdAgent getAdAgent() {
        return this.adAgent;
    }
    
    /**
     * Hides the remove_ads item once the store chosen by Play services availability reports the
     * purchase, and leaves it unchanged otherwise; the menu must contain R.id.remove_ads, since
     * findItem returns null for a missing id.
     */
    public static void manageMenuList(Context context, Menu menu) {
        if (Revenue.isGooglePlayServicesAvailable(context)) {
            if (!AdMobInAppBillingActivity.showAd(context)) {
                // hide revenue button
                menu.findItem(R.id.remove_ads).setVisible(false);
            }
        } else {
            if (!AmazonInAppBillingActivity.showAd(context)) {
                // hide revenue button
                menu.findItem(R.id.remove_ads).setVisible(false);
            }
        }
    }
    
    /**
     * Same check as the static form, using the activity passed to the constructor.
     */
    public void manageMenuList(Menu menu) {
        if (Revenue.isGooglePlayServicesAvailable(context)) {
            if (!AdMobInAppBillingActivity.showAd(context)) {
                // hide revenue button
                menu.findItem(R.id.remove_ads).setVisible(false);
            }
        } else {
            if (!AmazonInAppBillingActivity.showAd(context)) {
                // hide revenue button
                menu.findItem(R.id.remove_ads).setVisible(false);
            }
        }
    }
    
    /**
     * Only the flag of the store picked by Play availability counts: with Play services present, a
     * purchase recorded by the Amazon activity alone still returns true.
     */
    public static boolean showAds(Context context) {
        if (Revenue.isGooglePlayServicesAvailable(context)) {
            if (!AdMobInAppBillingActivity.showAd(context)) {
                return false;
            }
        } else {
            if (!AmazonInAppBillingActivity.showAd(context)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Opens the purchase screen for the store chosen by Play availability, launching from the
     * stored activity.
     */
    public void removeAds() {
        if (Revenue.isGooglePlayServicesAvailable(context)) {
            context.startActivity(new Intent(context, AdMobInAppBillingActivity.class));
        } else {
            context.startActivity(new Intent(context, AmazonInAppBillingActivity.class));
        }
    }
    
    public static void removeAds(Context context) {
        if (Revenue.isGooglePlayServicesAvailable(context)) {
            context.startActivity(new Intent(context, AdMobInAppBillingActivity.class));
        } else {
            context.startActivity(new Intent(context, AmazonInAppBillingActivity.class));
        }
    }
    
    /**
     * Any result other than SUCCESS, such as missing, outdated or disabled services, counts as
     * unavailable and routes callers to the Amazon path.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) ==
            ConnectionResult.SUCCESS;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    // CALLBACK METHODS
    ////////////////////////////////////////////////////////////////////////////////////
    
    public void onStart() {
        // Throws NullPointerException if neither initialize nor setAdHandler has supplied a
        // handler; every forwarder below shares this requirement.
        adHandler.onStart();
    }
    
    public void onResume() {
        adHandler.onResume();
    }
    
    public void onPause() {
        adHandler.onPause();
    }
    
    public void onStop() {
        adHandler.onStop();
    }
    
    public void onDestroy() {
        adHandler.onDestroy();
    }
    
    public void onBackPressed() {
        adHandler.onBackPressed();
    }
    
    public void onShowInterstitial() {
        adHandler.onShowInterstitial();
    }
    
    /**
     * The flag passes straight through, and its meaning is left to the handler.
     */
    public void onShowInterstitial(boolean result) {
        adHandler.onShowInterstitial(result);
    }
}
