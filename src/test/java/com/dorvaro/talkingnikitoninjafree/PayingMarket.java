/*
 * Answers billing requests in-process for tests. Each request's method name is recorded in order,
 * and the reply always carries RESULT_OK and a purchase list.
 */
package com.dorvaro.talkingnikitoninjafree;

import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.List;

/** Test code alone: a Market where every purchase goes through; it keeps the methods asked for. */
class PayingMarket extends IMarketBillingService.Stub {

	private final List<String> requests = new ArrayList<>();

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString(BILLING_REQUEST);
		requests.add(method);
		Bundle response = new Bundle();
		response.putInt(RESPONSE_CODE, RESULT_OK);
		ArrayList<Bundle> purchases = new ArrayList<>();
		// Only a purchase request gets a purchase, which echoes the requested ITEM_ID with state
		// 0. Any other method gets an empty list.
		if (REQUEST_PURCHASE.equals(method)) {
			Bundle purchase = new Bundle();
			purchase.putString(ORDER_ID, "order-1");
			purchase.putString(ITEM_ID, request.getString(ITEM_ID));
			purchase.putInt(PURCHASE_STATE, 0);
			purchase.putLong(PURCHASE_TIME, System.currentTimeMillis());
			purchases.add(purchase);
		}
		response.putParcelableArrayList(PURCHASES, purchases);
		return response;
	}

	int count(String method) {
		// Counts exact matches, so a method never asked for gives 0.
		return (int) requests.stream().filter(method::equals).count();
	}
}
