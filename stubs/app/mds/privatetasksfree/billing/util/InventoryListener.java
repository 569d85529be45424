package app.mds.privatetasksfree.billing.util;

/**
 * Stand-in for the store's billing service: told the owned items after queryInventory
 */
public interface InventoryListener {

	void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);

}
