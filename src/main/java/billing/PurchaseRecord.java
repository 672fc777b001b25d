/*
 * Mutable record of one purchase: its acknowledged and auto-renewing flags, order id, package
 * name, a raw list of SKUs, optional RequestInfo details and an extra value.
 */
package billing;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

public
final
class PurchaseRecord {

	public                  boolean acknowledged;
	public                  boolean autoRenewing;
	public                  String  orderId;
	public                  String  packageName;
	public                  ArrayList skus;
	@Nullable public        RequestInfo details;
	public                  zzu     extras;

	public PurchaseRecord() {
		super();
	}
}
