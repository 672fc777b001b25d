/*
 * Receives in-app purchase events for the held activity and turns restores and price updates into
 * asynchronous app notifications; new purchases send nothing here.
 */
package app.ads;

import android.app.Activity;

import com.limurse.iap.DataWrappers;
import com.limurse.iap.PurchaseServiceListener;

import java.util.Map;

import app.util2.AppLinks;

public final class PurchaseListener implements PurchaseServiceListener {

    // Fields
    public final Activity activity;

    // Constructor
    public PurchaseListener(final Activity the_activity) {
        activity = the_activity;
    }

    @Override
    public final void onProductPurchased(final DataWrappers.PurchaseInfo info) {
        // nothing for now
    }

    @Override
    public final void onProductRestored(final DataWrappers.PurchaseInfo info) {
        // The SKU is compared exactly against the remove-ads product ID, and both branches send
        // notification code 1.
        boolean removeAds = info.getSku().equals("remove_ads.2016");
        if (removeAds)
            AppLinks.notifyAppAsync(activity, 1);
        else
            AppLinks.notifyAppAsync(activity, 1);
    }

    @Override
    public final void onPricesUpdated(final Map prices) {
        // update menu prices if possible
        AppLinks.notifyAppAsync(activity, 0);
    }
}
