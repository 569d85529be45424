package app.mds.privatetasksfree.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's in-app billing service. It answers as for an unpaid user: setup
 * succeeds, the inventory owns nothing and a purchase ends as not bought. Only a test may make a
 * sku owned by adding it to {@link #owned}; callbacks run at once on the caller's thread.
 */
public final class BillingHelper {

	/** Skus the user owns; filled by tests only, nothing else sets it. */
	public static final Set<String> owned = new HashSet<String>();

	private boolean disposed;

	public BillingHelper(Context context, String key) {
	}

	public void enableDebugLogging() {
	}

	public void startSetup(OnSetupFinishedListener listener) {
		if (!disposed)
			listener.onSetupFinished(new BillingResult(true, "Setup successful."));
	}

	public void queryInventory(InventoryListener listener) {
		if (!disposed)
			listener.onQueryInventoryFinished(new BillingResult(true, "Inventory refresh successful."),
					new BillingInventory(owned));
	}

	public void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener, String extra) {
		if (disposed)
			return;
		if (owned.contains(sku))
			listener.onPurchaseFinished(new BillingResult(true, "Success."), new BillingPurchase(sku));
		else
			listener.onPurchaseFinished(new BillingResult(false, "User cancelled."), null);
	}

	/** No purchase is ever pending, so no result is handled here. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}

}
