/*
 * Posted to the UI thread once the remove-ads product is found to be owned. It hides the main
 * activity's ad layout with GONE, so the layout takes no space.
 */
package app.mds.privatetasksfree;

import android.view.View;

final class MainHideAdsRunnable implements Runnable {

    final MainInventoryListener runnerOwner;

    MainHideAdsRunnable(MainInventoryListener runnerOwner) {
        this.runnerOwner = runnerOwner;
    }

    @Override
    public final void run() {
        runnerOwner.mainActivity.adsLayout.setVisibility(View.GONE);
    }

}
