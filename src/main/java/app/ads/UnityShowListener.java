/*
 * Implements the Unity Ads show callbacks with empty bodies, so show failures, starts, clicks and
 * completions are all accepted and ignored.
 */
package app.ads;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public final class UnityShowListener implements IUnityAdsShowListener {

    /**
     * A failed show is neither logged nor retried.
     */
    @Override
    public final void onUnityAdsShowFailure(final String placementId,
                                            final UnityAds.UnityAdsShowError error, final String message) {

    }

    @Override
    public final void onUnityAdsShowStart(final String placementId) {

    }

    @Override
    public final void onUnityAdsShowClick(final String placementId) {

    }

    @Override
    public final void onUnityAdsShowComplete(final String placementId,
                                             final UnityAds.UnityAdsShowCompletionState state) {

    }
}
