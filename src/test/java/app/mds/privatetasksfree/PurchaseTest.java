package app.mds.privatetasksfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.mds.privatetasksfree.billing.util.BillingHelper;
import app.mds.privatetasksfree.billing.util.BillingResult;

/** Billing and ads as main reaches them, through the unpaid stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	static final String SKU = "app.mds.privatetasksfree.goods.removeads";

	@After
	public void tearDown() {
		BillingHelper.owned.clear();
		AppConstants.noAds = false;
	}

	static String message(AlertDialog d) {
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	/** Taps the buy button in main's ad area and returns the store dialog it opens. */
	static AlertDialog openStore(main m) {
		m.adsLayout.getChildAt(0).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertTrue(d == m.dialog);
		return d;
	}

	@Test
	public void startQueriesInventoryAndFailedSetupShowsError() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		assertNotNull(m.billing);
		assertEquals(View.VISIBLE, m.adsLayout.getVisibility());
		assertFalse(m.preferences.contains("IsNoAds"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		new BillingSetupListener(m).onSetupFinished(new BillingResult(false, "no service"));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertTrue(message(error).contains("Problem setting up in-app billing"));
		assertTrue(message(error).contains("no service"));

		// Only when the test gives the item does the start-up query store it and hide the ads.
		BillingHelper.owned.add(SKU);
		main owner = Robolectric.buildActivity(main.class).setup().get();
		assertEquals(View.GONE, owner.adsLayout.getVisibility());
		assertTrue(owner.preferences.getBoolean("IsNoAds", false));
		// The next start reads the stored flag and hides the ad area itself.
		BillingHelper.owned.clear();
		assertEquals(View.GONE, Robolectric.buildActivity(main.class).setup().get().adsLayout.getVisibility());
	}

	@Test
	public void removeAdsRowBuysOnlyWhenTheItemIsGiven() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		AlertDialog store = openStore(m);
		assertEquals("$0.99", ((TextView) store.findViewById(R.id.TextViewPrice)).getText().toString());
		assertEquals("$1.99", ((TextView) store.findViewById(R.id.TextViewPriceFull)).getText().toString());

		// Unpaid: the flow ends as not bought, main shows the error and the ads stay.
		store.findViewById(R.id.layout_consumable_google).performClick();
		assertFalse(store.isShowing());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertTrue(message(error).startsWith("Error purchasing"));
		assertEquals(View.VISIBLE, m.adsLayout.getVisibility());
		assertFalse(m.preferences.contains("IsNoAds"));
		assertNull(ShadowToast.getTextOfLatestToast());

		BillingHelper.owned.add(SKU);
		store = openStore(m);
		store.findViewById(R.id.layout_consumable_google).performClick();
		assertFalse(store.isShowing());
		assertTrue(m.preferences.getBoolean("IsNoAds", false));
		assertEquals(View.GONE, m.adsLayout.getVisibility());
		assertEquals("Successfully purchased", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fullVersionRowOpensMarketPage() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		AlertDialog store = openStore(m);
		store.findViewById(R.id.layout_consumable_google_full).performClick();
		Intent market = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=app.mds.privatetasks", market.getDataString());
		assertFalse(store.isShowing());
		assertFalse(m.preferences.contains("IsNoAds"));
	}

	@Test
	public void resultsGoToBillingFirstAndDestroyDisposesIt() {
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		main m = controller.get();
		Intent flow = new Intent(Intent.ACTION_VIEW);
		m.startActivityForResult(flow, 7);
		shadowOf(m).receiveResult(flow, Activity.RESULT_OK, null);

		// The helper is asked before anything else: without it a result cannot be handled.
		BillingHelper helper = m.billing;
		m.billing = null;
		m.startActivityForResult(flow, 8);
		assertThrows(NullPointerException.class, () -> shadowOf(m).receiveResult(flow, Activity.RESULT_OK, null));
		m.billing = helper;

		controller.destroy();
		assertNull(m.billing);
		// The released helper no longer completes a purchase, even of a given item.
		BillingHelper.owned.add(SKU);
		helper.launchPurchaseFlow(m, SKU, m.purchaseStateListener, "");
		assertFalse(m.preferences.contains("IsNoAds"));
	}
}
