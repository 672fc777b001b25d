package app.ads;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/**
 * Keeps owner.interstitialLoaded in step with the last load result. A failure clears it, so it is
 * true only after a successful load.
 */
public final class UnityInterstitialLoadListener implements IUnityAdsLoadListener {

    /** {@link UnityAdsController} class. */
    public final UnityAdsController owner;

    /**
     * Constructor of this class.
     *
     * @param pointer  Represents a pointer to this listener's owner.
     */
    public UnityInterstitialLoadListener(final UnityAdsController pointer) {
        owner = pointer;
    }

    @Override
    public final void onUnityAdsAdLoaded(final String placementId) {
        owner.interstitialLoaded = true;
    }

    @Override
    public final void onUnityAdsFailedToLoad(final String placementId,
                                             final UnityAds.UnityAdsLoadError error, final String message) {
        owner.interstitialLoaded = false;
    }
}
