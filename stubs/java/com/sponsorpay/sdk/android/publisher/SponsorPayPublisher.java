/*
 * Stand-in for the SponsorPay SDK (an ad and offer service, not rebuilt here): an unlock offer
 * wall where nothing is ever earned. The offer wall's Intent carries the unlock item's id and
 * name, and the wall keeps that item, locked. A status request answers on the main thread with the
 * items the wall keeps; nothing here unlocks one.
 */
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sponsorpay.sdk.android.publisher.unlock.SPUnlockResponseListener;
import com.sponsorpay.sdk.android.publisher.unlock.UnlockedItemsResponse;
import com.sponsorpay.sdk.android.publisher.unlock.UnlockedItemsResponse.Item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SponsorPayPublisher {

	public static final String EXTRA_UNLOCK_ITEM_ID = "UNLOCK_ITEM_ID";
	public static final String EXTRA_UNLOCK_ITEM_NAME = "UNLOCK_ITEM_NAME";

	/** The unlock items the offer wall has offered, by id. */
	static final Map<String, Item> offerWallItems = new LinkedHashMap<String, Item>();

	private SponsorPayPublisher() {
	}

	public static Intent getIntentForUnlockOfferWallActivity(Context context, String userId,
			String unlockItemId, String unlockItemName) {
		synchronized (offerWallItems) {
			offerWallItems.putIfAbsent(unlockItemId, new Item(false));
		}
		Intent intent = new Intent();
		intent.putExtra(EXTRA_UNLOCK_ITEM_ID, unlockItemId);
		intent.putExtra(EXTRA_UNLOCK_ITEM_NAME, unlockItemName);
		return intent;
	}

	public static void requestUnlockItemsStatus(Context context, String userId,
			final SPUnlockResponseListener listener, String securityToken, String appId,
			HashMap<String, String> customParameters) {
		Log.i("SponsorPay", "requestUnlockItemsStatus appId=" + appId);
		final Map<String, Item> items;
		synchronized (offerWallItems) {
			items = new LinkedHashMap<String, Item>(offerWallItems);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSPUnlockItemsStatusResponseReceived(new UnlockedItemsResponse(items));
			}
		});
	}
}
