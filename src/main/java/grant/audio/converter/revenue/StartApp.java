/*
 * Shows StartApp banner and interstitial ads as a Revenue.AdHandler. initialize skips all SDK work
 * when the AdMob purchase flag says ads are removed; otherwise it starts the SDK, records consent,
 * disables the splash, places a banner in the ad layout and preloads an interstitial. Each ad step
 * rechecks both the AdMob and Amazon flags and acts only when neither reports a purchase.
 * setRevenue must run before initialize, because banner creation reads the Revenue's banner flag.
 */
package grant.audio.converter.revenue;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartApp implements Revenue.AdHandler {
    
    ////////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    ////////////////////////////////////////////////////////////////////////////////////
    
    Activity context = null;
    LinearLayout adLayout = null;
    Revenue revenue = null;
    private StartAppAd interstitialAd = null;
    
    ////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    ////////////////////////////////////////////////////////////////////////////////////
    
    public StartApp(Activity context, LinearLayout adLayout) {
        this.context = context;
        this.adLayout = adLayout;
    }
    
    public Revenue.AdHandler initialize() {
        // Returning this even when ads are removed still gives Revenue a handler to forward
        // lifecycle calls to; only the AdMob flag is checked at this point.
        if (!AdMobInAppBillingActivity.showAd(context)) {
            return this;
        }
        StartAppSDK.init(context, Keys.START_APP_ID, false);
        // Registers the consent setting with the current time as its timestamp.
        StartAppSDK.setUserConsent(context, "pas", System.currentTimeMillis(), false);
        StartAppAd.disableSplash();
        // banner
        createBannerAd();
        // interstitial
        createInterstitialAds();
        
        return this;
    }
    
    public void setRevenue(Revenue revenue) {
        this.revenue = revenue;
    }
    
    public void createBannerAd() {
        // Depends on setRevenue having run; a Revenue set to showBannerAds(false) gets no banner.
        if (!revenue.getShowBannerAds()) {
            return;
        }
        
        boolean showAdMob = AdMobInAppBillingActivity.showAd(context);
        boolean showAmazon = AmazonInAppBillingActivity.showAd(context);
        
        if (showAdMob && showAmazon) {
            Banner startAppBanner = new Banner(context, new BannerListener() {
                
                @Override
                public void onReceiveAd(View view) {
                    Log.d("StartApp", "banner - onReceiveAd");
                }
                
                @Override
                public void onFailedToReceiveAd(View view) {
                    Log.d("StartApp", "banner - onFailedToReceiveAd");
                }
                
                @Override
                public void onImpression(View view) {
                    Log.d("StartApp", "banner - onImpression");
                }
                
                @Override
                public void onClick(View view) {
                    Log.d("StartApp", "banner - onClick");
                }
            });
            
            // Clearing first keeps a single banner in the layout if this runs again.
            adLayout.removeAllViews();
            // add view to ad layout
            adLayout.addView(startAppBanner);
            // load Ad
            startAppBanner.loadAd();
        }
    }
    
    public void createInterstitialAds() {
        boolean showAdMob = AdMobInAppBillingActivity.showAd(context);
        boolean showAmazon = AmazonInAppBillingActivity.showAd(context);
        if (showAdMob && showAmazon) {
            // Loaded in advance so displayInterstitial can show it later; the listener only logs
            // the outcome.
            interstitialAd = new StartAppAd(context);
            interstitialAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    Log.d("StartApp", "interstitial - onReceiveAd");
                }
                
                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    Log.d("StartApp", "interstitial - onFailedToReceiveAd");
                }
            });
        }
    }
    
    /**
     * Repeats the check from createInterstitialAds because interstitialAd is assigned only when
     * that check passed; if either flag reports a purchase, nothing is shown.
     */
    public void displayInterstitial() {
        boolean showAdMob = AdMobInAppBillingActivity.showAd(context);
        boolean showAmazon = AmazonInAppBillingActivity.showAd(context);
        if (showAdMob && showAmazon) {
            // show interstitial ad
            interstitialAd.showAd();
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    // CALLBACK METHODS
    ////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void onStart() {
        
    }
    
    /**
     * The lifecycle callbacks here do nothing, so Revenue's forwarding has no effect on StartApp
     * ads.
     */
    @Override
    public void onStop() {
        
    }
    
    @Override
    public void onResume() {
    }
    
    @Override
    public void onPause() {
    }
    
    @Override
    public void onDestroy() {
        
    }
    
    @Override
    public void onBackPressed() {
    }
    
    /**
     * isActivityFinish is not consulted, so both overloads behave the same.
     */
    @Override
    public void onShowInterstitial(boolean isActivityFinish) {
        displayInterstitial();
    }
    
    @Override
    public void onShowInterstitial() {
        displayInterstitial();
    }
}
