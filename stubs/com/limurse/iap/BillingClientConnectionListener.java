// Stand-in for the limurse in-app billing wrapper (com.limurse.iap), which no registry serves: see
// README, "Stand-ins". No store is reached, so it answers unpaid: the connection fails, nothing is
// restored and no purchase completes.
package com.limurse.iap;

public interface BillingClientConnectionListener {
    void onConnected(boolean status, int billingResponseCode);
}
