package app.mds.privatetasksfree.billing.util;

/**
 * Stand-in for the store's billing service: told when BillingHelper setup ends
 */
public interface OnSetupFinishedListener {

	void onSetupFinished(BillingResult result);

}
