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
        // On failure nothing is stored and the purchase object is not read.
        if (result.isFailure()) {
            mainActivity.showError("Error purchasing: " + result);
            return;
        }
        // Only the remove-ads SKU sets the flag; it is saved to preferences before the UI update
        // is posted.
        if (purchase.getSku().equals("app.mds.privatetasksfree.goods.removeads")) {
            AppConstants.isNoAds = true;
            main.editor.putBoolean("IsNoAds", AppConstants.isNoAds);
            main.editor.commit();
            mainActivity.runOnUiThread(new MainPurchaseUiRunnable(this));
        }
    }

}
