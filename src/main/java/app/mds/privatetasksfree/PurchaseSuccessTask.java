/*
 * Runnable run after a successful purchase: it hides the main screen's ad layout, reached through
 * the owning listener's activity, and shows a short confirmation toast.
 */
package app.mds.privatetasksfree;

import android.view.View;
import android.widget.Toast;

final class PurchaseSuccessTask implements Runnable
{
	final MainPurchaseListener owner;
	
	PurchaseSuccessTask(MainPurchaseListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.mainActivity.adsLayout.setVisibility(View.GONE); 
		Toast.makeText(owner.mainActivity, String.format("Successfully purchased"), Toast.LENGTH_SHORT).show();
	}
}
