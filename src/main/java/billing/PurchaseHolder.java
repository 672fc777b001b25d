/*
 * Pairs a Purchase with a token, taken from an AppHelper's data and owner slots.
 */
package billing;

public
final
class PurchaseHolder extends Object {

	public final Purchase  purchase;
	public final String    token;

	/**
	 * The helper must hold a Purchase in data and a String in owner, or the casts throw.
	 */
	public PurchaseHolder(AppHelper contextHelper) {
		super();
		purchase = (Purchase) contextHelper.data;
		token = (String) contextHelper.owner;
	}
}
