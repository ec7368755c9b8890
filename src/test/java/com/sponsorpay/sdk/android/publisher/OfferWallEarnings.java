package com.sponsorpay.sdk.android.publisher;

import com.sponsorpay.sdk.android.publisher.unlock.UnlockedItemsResponse.Item;

/** Test code alone: what a player earns on the offer wall, which the stand-in never grants. */
public final class OfferWallEarnings {

	public static void unlock(String itemId) {
		synchronized (SponsorPayPublisher.offerWallItems) {
			SponsorPayPublisher.offerWallItems.put(itemId, new Item(true));
		}
	}

	public static void reset() {
		synchronized (SponsorPayPublisher.offerWallItems) {
			SponsorPayPublisher.offerWallItems.clear();
		}
	}
}
