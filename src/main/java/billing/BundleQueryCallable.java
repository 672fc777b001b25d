/*
 * Performs one remote query on a billing client's service. The constructor captures an API
 * version, a SKU, a page token and a Bundle. call() forwards them together with the client's own
 * package name.
 */
package billing;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class BundleQueryCallable implements Callable {
    public final BillingClient billingClient;
    public final int extra;
    public final Bundle object;
    public final String others;
    public final String property;

    public BundleQueryCallable(BillingClient billingClient, int apiVersion, String sku, String pageToken, PurchaseRecord purchaseRecord, Bundle bundle) {
        this.billingClient = billingClient;
        this.extra = apiVersion;
        this.others = sku;
        this.property = pageToken;
        this.object = bundle;
    }

    @Override
    public final Object call() throws RemoteException {
        BillingClient billingClient = this.billingClient;
        int apiVersion = this.extra;
        String sku = this.others;
        String pageToken = this.property;
        Bundle bundle = this.object;
        // The fifth argument is always null. A RemoteException from the service propagates out of
        // call().
        return billingClient.service.zzg(apiVersion, billingClient.context.getPackageName(), sku, pageToken, null, bundle);
    }
}
