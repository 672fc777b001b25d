// Stand-in for the eggheadgames in-app payments library (com.eggheadgames.inapppayments), which no
// registry serves: see README, "Stand-ins". No store is reached, so it answers unpaid: the price
// list it hands on is empty, nothing is restored and no purchase completes.
package com.eggheadgames.inapppayments;

import android.app.Activity;
import android.content.Context;

import com.billing.PurchaseServiceListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IAPManager {
    private static final List<PurchaseServiceListener> listeners = new ArrayList<>();

    private IAPManager() {
    }

    public static void build(Context context, List<String> skuList, List<String> subscriptions) {
        listeners.clear();
    }

    public static void addPurchaseListener(PurchaseServiceListener listener) {
        listeners.add(listener);
    }

    /** Asks the store for prices: with no store reached, the listeners get an empty price list. */
    public static void init(String key, boolean debug) {
        for (PurchaseServiceListener listener : new ArrayList<>(listeners)) {
            listener.onPricesUpdated(Collections.<String, String>emptyMap());
        }
    }

    /** No store, no purchase: nothing completes and no listener is called. */
    public static void buy(Activity activity, String sku) {
    }
}
