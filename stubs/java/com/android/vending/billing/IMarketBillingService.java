/*
 * Stand-in for the interface that the Market (Google Play) billing service serves; the Market
 * itself is a billing service and is not rebuilt here. A request is a Bundle naming its method;
 * the answer is a Bundle with a response code and the purchases the Market reports. Stub binds
 * in-process only (queryLocalInterface): no cross-process proxy is written.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface IMarketBillingService extends IInterface {

	String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

	// request keys and methods
	String BILLING_REQUEST = "BILLING_REQUEST";
	String CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	String REQUEST_PURCHASE = "REQUEST_PURCHASE";
	String RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";
	String PACKAGE_NAME = "PACKAGE_NAME";
	String ITEM_ID = "ITEM_ID";
	String ITEM_TYPE = "ITEM_TYPE";
	String DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";

	// response keys: the code, and a list of purchase Bundles (ORDER_ID, ITEM_ID,
	// PURCHASE_STATE, PURCHASE_TIME, DEVELOPER_PAYLOAD)
	String RESPONSE_CODE = "RESPONSE_CODE";
	String PURCHASES = "PURCHASES";
	String ORDER_ID = "ORDER_ID";
	String PURCHASE_STATE = "PURCHASE_STATE";
	String PURCHASE_TIME = "PURCHASE_TIME";

	// response codes, as numbered by the Market
	int RESULT_OK = 0;
	int RESULT_USER_CANCELED = 1;

	Bundle sendBillingRequest(Bundle request);

	abstract class Stub extends Binder implements IMarketBillingService {

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMarketBillingService asInterface(IBinder binder) {
			return binder == null ? null : (IMarketBillingService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
