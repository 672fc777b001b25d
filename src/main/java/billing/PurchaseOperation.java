/*
 * Abstract operation that reports readiness and runs against a ProductList, reporting through a
 * TaskCallback.
 */
package billing;

public abstract class PurchaseOperation {

    public abstract boolean isReady();

    public abstract void execute(final ProductList billingInfo, final TaskCallback callback);
}
