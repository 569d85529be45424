package app.mds.privatetasksfree.billing.util;

import java.util.Set;

/**
 * Stand-in for the store's billing service: the items the user owns
 */
public final class BillingInventory {

	private final Set<String> skus;

	BillingInventory(Set<String> skus) {
		this.skus = skus;
	}

	/** Returns the purchase of sku, or null when it is not owned. */
	public BillingPurchase getPurchase(String sku) {
		return skus.contains(sku) ? new BillingPurchase(sku) : null;
	}

}
