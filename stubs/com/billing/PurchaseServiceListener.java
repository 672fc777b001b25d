// Stand-in for the listener type of the eggheadgames in-app payments library, which no registry
// serves: see README, "Stand-ins".
package com.billing;

import java.util.Map;

public interface PurchaseServiceListener {
    void onPricesUpdated(Map<String, String> iapKeyPrices);

    void onProductPurchased(String sku);

    void onProductRestored(String sku);
}
