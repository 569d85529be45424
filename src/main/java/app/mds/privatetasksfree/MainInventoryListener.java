/*
 * Receives the result of the billing inventory query. On failure it shows the result text.
 * Otherwise it sets the global noAds flag from whether the remove-ads product is owned and, when
 * it is, stores IsNoAds and hides the ads on the UI thread.
 */
package app.mds.privatetasksfree;

import app.mds.privatetasksfree.billing.util.BillingInventory;
import app.mds.privatetasksfree.billing.util.BillingResult;
import app.mds.privatetasksfree.billing.util.InventoryListener;

final class MainInventoryListener implements InventoryListener {

    final main mainActivity;

    MainInventoryListener(main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onQueryInventoryFinished(BillingResult result, BillingInventory inv) {
        if (result.isFailure())
            mainActivity.showMessage("Failed to query inventory: " + result);
        else {
            AppConstants.noAds = (inv.getPurchase("app.mds.privatetasksfree.goods.removeads") != null);
            if (AppConstants.noAds) {
                // Only a true value is ever written here. When the purchase is absent, noAds
                // becomes false but any stored IsNoAds is left as it was.
                main.editor.putBoolean("IsNoAds", AppConstants.noAds);
                main.editor.commit();
                mainActivity.runOnUiThread(new MainHideAdsRunnable(this));
            }
        }
    }

}
