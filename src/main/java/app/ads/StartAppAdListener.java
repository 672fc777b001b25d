/*
 * Logs StartApp interstitial load success and failure under the "StartApp" debug tag; neither
 * event triggers any other action.
 */
package app.ads;

import android.util.Log;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public final class StartAppAdListener implements AdEventListener {

    @Override
    public final void onReceiveAd(final Ad ad) {
        Log.d("StartApp", "interstitial - onReceiveAd");
    }

    @Override
    public final void onFailedToReceiveAd(final Ad ad) {
        Log.d("StartApp", "interstitial - onFailedToReceiveAd");
    }
}
