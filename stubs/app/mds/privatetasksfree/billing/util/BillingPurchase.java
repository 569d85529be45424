package app.mds.privatetasksfree.billing.util;

/**
 * Stand-in for the store's billing service: one bought item
 */
public final class BillingPurchase {

	private final String sku;

	BillingPurchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

}
