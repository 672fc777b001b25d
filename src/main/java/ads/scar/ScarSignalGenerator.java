/*
 * Requests a Google Mobile Ads query-info signal for the interstitial or rewarded format, using an
 * ad request built from the bidding configuration given at construction. querySignalForFormat
 * picks the signal key from the same boolean and calls querySignal. querySignal passes that key
 * and the caller's listener to the callback that QueryInfo.generate reports to.
 */
package ads.scar;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import bidding.ScarBiddingConfig;

import billing.AppHelper;
import billing.ReflectiveCall;
import billing.SignalSuccessListener;

import query.QueryInfoCallback;

import signals.SignalCollector;

public final class ScarSignalGenerator extends SignalCollector {

    public final ScarBiddingConfig biddingConfig;

    public ScarSignalGenerator(ScarBiddingConfig scarBiddingConfig) {
        this.biddingConfig = scarBiddingConfig;
    }

    @Override // signals.SignalCollector
    public final void querySignal(Context context, String str, boolean z2, SignalSuccessListener signalSuccessListener, AppHelper appHelper) {
        AdRequest adRequestBuild = this.biddingConfig.createAdRequestBuilder().build();
        QueryInfo.generate(context, z2 ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, adRequestBuild, new QueryInfoCallback(str, new ReflectiveCall(signalSuccessListener, null, appHelper), 3));
    }

    @Override // signals.SignalCollector
    public final void querySignalForFormat(Context context, boolean z2, SignalSuccessListener signalSuccessListener, AppHelper appHelper) {
        // The flag sets both the key and the AdFormat chosen in querySignal, so the two always
        // agree: true gives the interstitial key with INTERSTITIAL, and false gives the rewarded
        // key with REWARDED.
        querySignal(context, z2 ? "gmaScarBiddingInterstitialSignal" : "gmaScarBiddingRewardedSignal", z2, signalSuccessListener, appHelper);
    }
}
