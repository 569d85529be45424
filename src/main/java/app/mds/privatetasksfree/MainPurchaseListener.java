/*
 * Receives the result of a purchase flow. A failure shows an error and returns. A remove-ads
 * purchase sets the global noAds flag, persists IsNoAds and runs PurchaseSuccessTask on the UI
 * thread. Purchases of any other product are ignored.
 */
package app.mds.privatetasksfree;

import app.mds.privatetasksfree.billing.util.BillingPurchase;
import app.mds.privatetasksfree.billing.util.BillingResult;
import app.mds.privatetasksfree.billing.util.PurchaseListener;

final class MainPurchaseListener implements PurchaseListener {

    final main mainActivity;

    MainPurchaseListener(main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
        if (result.isFailure()) {
            mainActivity.showMessage("Error purchasing: " + result);
            return;
        }
        // This product id must match the one launched in MainStoreClickListener and the one
        // queried in MainInventoryListener.
        if (purchase.getSku().equals("app.mds.privatetasksfree.goods.removeads")) {
            AppConstants.noAds = true;
            main.editor.putBoolean("IsNoAds", AppConstants.noAds);
            main.editor.commit();
            mainActivity.runOnUiThread(new PurchaseSuccessTask(this));
        }
    }

}
