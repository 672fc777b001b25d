/*
 * Immutable product id and type pair, copied from a ProductItemBuilder's fields when constructed.
 */
package billing;

public final class ProductItem {
    public final String productId;
    public final String productType;

    public ProductItem(ProductItemBuilder builder) {
        this.productId = builder.productId;
        this.productType = builder.productType;
    }
    public final String getProductType() {
        return this.productType;
    }

}
