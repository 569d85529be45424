package app.mds.privatetasksfree.billing.util;

/**
 * Stand-in for the store's billing service: told how a purchase flow ended; the purchase is null
 * on failure
 */
public interface PurchaseListener {

	void onPurchaseFinished(BillingResult result, BillingPurchase purchase);

}
