/*
 * Click handler for the store dialog's two options. One starts the in-app purchase of the
 * remove-ads product; the other opens the market page for AppConstants.packagePrefix. Either
 * choice then dismisses the main activity's dialog, and any other view id is ignored.
 */
package app.mds.privatetasksfree;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MainStoreClickListener implements View.OnClickListener {

    final main mainActivity;

    MainStoreClickListener(main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_consumable_google:
                // The purchase result is delivered to the activity's purchaseStateListener, and
                // the last argument is passed as an empty string.
                mainActivity.billing.launchPurchaseFlow(mainActivity, "app.mds.privatetasksfree.goods.removeads", mainActivity.purchaseStateListener, "");
                mainActivity.dialog.dismiss();
                break;
            case R.id.layout_consumable_google_full:
                String uriString = "market://details?id="+AppConstants.packagePrefix;
                Uri uri = Uri.parse(uriString);
                Intent googleMarket = new Intent(Intent.ACTION_VIEW, uri);
                mainActivity.startActivity(googleMarket);
                mainActivity.dialog.dismiss();
                break;
            default:
                break;
        }
    }

}
