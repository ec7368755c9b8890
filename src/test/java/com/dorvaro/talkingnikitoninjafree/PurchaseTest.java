/*
 * Drives the Main activity under Robolectric through its buy dialog and checks what each path
 * leaves behind: preferences, the button image, the ad layout and the purchase database. setUp
 * installs host support, clears offer wall earnings and launches a fresh activity. tearDown
 * destroys whatever controller remains. Tests that install PayingMarket expect purchases to
 * succeed and its request counts to match. Tests without it expect the app to stay unpaid.
 */
package com.dorvaro.talkingnikitoninjafree;

import static com.dorvaro.talkingnikitoninjafree.HostSupport.runFor;
import static com.dorvaro.talkingnikitoninjafree.HostSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.IMarketBillingService;
import com.sponsorpay.sdk.android.publisher.OfferWallEarnings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * JUnit builds a new test instance for each test, so these request counts start at zero every
	 * time.
	 */
	private final PayingMarket payingMarket = new PayingMarket();
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void setUp() {
		HostSupport.install(RuntimeEnvironment.getApplication());
		OfferWallEarnings.reset();
		launch();
	}

	@After
	public void tearDown() {
		// Null when a test has already destroyed the activity itself, so the activity is not
		// destroyed twice.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private void launch() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	private Dialog openBuyDialog() throws InterruptedException {
		main.findViewById(R.id.buyAppButton).performClick();
		runFor(100);
		// Returns whichever dialog was shown last, which is why a test that needs a fresh one
		// compares it with the earlier one.
		return ShadowDialog.getLatestDialog();
	}

	private boolean preference(String name) {
		// Reads the activity's own preferences, where a key that was never written counts as
		// false.
		return main.getPreferences(Context.MODE_PRIVATE).getBoolean(name, false);
	}

	private void assertPurchasedWithoutAds() {
		assertTrue(preference("purchased"));
		assertEquals(R.drawable.buyapp_ic_purchased_script,
				shadowOf(main.findViewById(R.id.buyAppButton).getBackground()).getCreatedFromResId());
		// A gone mainLayout is what this check takes as the ads being removed.
		assertEquals(View.GONE, main.findViewById(R.id.mainLayout).getVisibility());
	}

	@Test
	public void paidWithTheStandInMarketLeavesTheAppUnpaid() throws InterruptedException {
		Dialog dialog = openBuyDialog();
		dialog.findViewById(R.id.paidButton).performClick();
		runFor(200);
		assertFalse(preference("purchased"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.mainLayout).getVisibility());
		Dialog offeredAgain = openBuyDialog();
		// A new dialog that is showing proves the buy offer comes back after an unpaid attempt.
		assertNotSame(dialog, offeredAgain);
		assertTrue(offeredAgain.isShowing());
	}

	@Test
	public void paidWithAPayingMarketMakesTheAppPurchasedForGood() throws InterruptedException {
		HostSupport.installMarket(RuntimeEnvironment.getApplication(), payingMarket);
		openBuyDialog().findViewById(R.id.paidButton).performClick();
		waitFor(() -> preference("purchased"));
		assertPurchasedWithoutAds();
		// Opens the app's purchase.db read-only, and try-with-resources closes both the cursor and
		// the database.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("purchase.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY); Cursor history = db.rawQuery("SELECT productId, state FROM history", null)) {
			assertTrue(history.moveToFirst());
			assertEquals("upgrade_pack", history.getString(0));
			// The first history row must be upgrade_pack with state 0, the state PayingMarket
			// reports.
			assertEquals(0, history.getInt(1));
		}

		controller.pause().stop().destroy();
		// A relaunch checks that the purchase survives restart: the ad layout stays gone and is
		// never filled.
		launch();
		assertEquals(View.GONE, main.findViewById(R.id.mainLayout).getVisibility());
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.mainLayout)).getChildCount());
		main.findViewById(R.id.buyAppButton).performClick();
		waitFor(() -> HostSupport.mediaPlayed.contains(HostSupport.sound(main, R.raw.handtouch)));
		assertEquals(121000, ((android.widget.VideoView) main.findViewById(R.id.videoview)).getCurrentPosition());
	}

	@Test
	public void billingSupportRestoresTransactionsOnlyOnce() throws InterruptedException {
		HostSupport.installMarket(RuntimeEnvironment.getApplication(), payingMarket);
		openBuyDialog().dismiss();
		// Waiting for db_initialized makes sure the second opening comes after the first setup has
		// finished.
		waitFor(() -> preference("db_initialized"));
		openBuyDialog().dismiss();
		runFor(200);
		// Each opening checks billing support, giving 2 calls, but transactions are restored only
		// once.
		assertEquals(2, payingMarket.count(IMarketBillingService.CHECK_BILLING_SUPPORTED));
		assertEquals(1, payingMarket.count(IMarketBillingService.RESTORE_TRANSACTIONS));
	}

	@Test
	public void destroyUnbindsTheMarket() throws InterruptedException {
		openBuyDialog().dismiss();
		controller.pause().stop().destroy();
		// Cleared so tearDown does not destroy the activity a second time.
		controller = null;
		// Destroying must unbind exactly one service connection, the one the buy dialog opened.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void anUnlockedOfferWallItemMakesTheAppPurchased() throws InterruptedException {
		openBuyDialog().findViewById(R.id.freeButton).performClick();
		// Leaving and returning with nothing unlocked must not mark the app purchased.
		controller.pause().stop().restart().start().resume();
		runFor(200);
		assertFalse(preference("purchased"));

		controller.pause().stop();
		// The item is unlocked while the activity is stopped, so resuming is what finds it and
		// marks the app purchased.
		OfferWallEarnings.unlock("UPGRADE_PACK");
		controller.restart().start().resume();
		waitFor(() -> preference("purchased"));
		assertPurchasedWithoutAds();
	}
}
