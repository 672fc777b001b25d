/*
 * Single-method callback through which a BillingResult is delivered to its implementer.
 */
package billing;

public interface AcknowledgePurchaseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
