/*
 * Handles the end of billing setup for the main screen. A failed setup shows the result in a
 * message and returns. A successful one queries the inventory, with results going to the
 * activity's purchase listener, but only while the static AppConstants.noAds flag is false.
 */
package app.mds.privatetasksfree;

import app.mds.privatetasksfree.billing.util.BillingResult;
import app.mds.privatetasksfree.billing.util.OnSetupFinishedListener;

/** Queries purchases once in-app billing setup has finished. */
final class BillingSetupListener implements OnSetupFinishedListener {
	
	final main activity;	
	
	BillingSetupListener(main activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSetupFinished(BillingResult result) {
		
		if (!result.isSuccess()) {
			
			activity.showMessage("Error: Problem setting up in-app billing: " + result);
			
			return;				
			
		}
		
        if (!AppConstants.noAds){
	
        	activity.billing.queryInventory(activity.purchaseListener);
        	
        }
		
	}	
	
}
