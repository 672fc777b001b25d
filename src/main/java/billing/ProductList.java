/*
 * Takes its product list from a BillingAdapter's target, which must be a zzu. getFirstProductType
 * reads the type of element 0.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzu;

public final class ProductList {
    public final zzu products;

    public ProductList(BillingAdapter billingAdapter){
        this.products = (zzu) billingAdapter.target;
    }

    public final String getFirstProductType() {
        return ((ProductItem) this.products.get(0)).getProductType();
    }

}
