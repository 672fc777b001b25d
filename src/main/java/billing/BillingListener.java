/*
 * Callbacks for the billing connection: one for a disconnect and one for when setup finishes with
 * a BillingResult.
 */
package billing;

public interface BillingListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult result);
}
