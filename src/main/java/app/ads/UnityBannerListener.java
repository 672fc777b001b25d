package app.ads;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

/**
 * Only failures are acted on; loaded, click and leave events are ignored.
 */
public final class UnityBannerListener implements BannerView.IListener {

    /** {@link UnityAdsController} class. */
    public final UnityAdsController owner;

    /**
     * Constructor of this class.
     *
     * @param pointer  Represents a pointer to this listener's owner.
     */
    public UnityBannerListener(final UnityAdsController pointer) {
        owner = pointer;
    }

    @Override
    public final void onBannerLoaded(final BannerView banner) {
        // nothing for now
    }

    /**
     * Every load failure calls loadBanner again, with no limit or delay here, so repeated failures
     * keep retrying.
     */
    @Override
    public final void onBannerFailedToLoad(final BannerView banner, final BannerErrorInfo errorInfo) {
        // handle fail cases
        owner.loadBanner();
    }

    @Override
    public final void onBannerClick(final BannerView banner) {
        // nothing for now
    }

    @Override
    public final void onBannerLeftApplication(final BannerView banner) {
        // nothing for now
    }
}
