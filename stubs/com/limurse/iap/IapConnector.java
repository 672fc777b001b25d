// Stand-in for the limurse in-app billing wrapper (com.limurse.iap), which no registry serves: see
// README, "Stand-ins". No store is reached, so it answers unpaid: the connection fails, nothing is
// restored and no purchase completes.
package com.limurse.iap;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Connects to the store for the given products. The newest connector is kept in latest. */
public class IapConnector {
    /** The store's "billing unavailable" response code. */
    public static final int BILLING_UNAVAILABLE = 3;
    public static IapConnector latest;

    public final List<PurchaseServiceListener> purchaseListeners = new ArrayList<>();

    public IapConnector(Context context, List<String> nonConsumableKeys, List<String> consumableKeys,
                        List<String> subscriptionKeys, String key, boolean enableLogging) {
        latest = this;
    }

    /** The listener hears at once that no store could be reached. */
    public void addBillingClientConnectionListener(BillingClientConnectionListener listener) {
        listener.onConnected(false, BILLING_UNAVAILABLE);
    }

    public void addPurchaseListener(PurchaseServiceListener listener) {
        purchaseListeners.add(listener);
    }

    /** No store, no purchase: nothing completes and no listener is called. */
    public void purchase(Activity activity, String sku) {
    }
}
