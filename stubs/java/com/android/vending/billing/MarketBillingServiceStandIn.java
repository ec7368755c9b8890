/*
 * Stand-in for the Market (Google Play) billing service, a billing service not rebuilt here. It
 * answers unpaid: billing is supported, a purchase request ends with RESULT_USER_CANCELED and no
 * purchase, and a restore answers RESULT_OK with no purchases.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class MarketBillingServiceStandIn extends IMarketBillingService.Stub {

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString(BILLING_REQUEST);
		Log.i("Market", method + " from " + request.getString(PACKAGE_NAME) + " " + request.getString(ITEM_ID, ""));
		Bundle response = new Bundle();
		response.putInt(RESPONSE_CODE, REQUEST_PURCHASE.equals(method) ? RESULT_USER_CANCELED : RESULT_OK);
		response.putParcelableArrayList(PURCHASES, new ArrayList<Bundle>());
		return response;
	}
}
