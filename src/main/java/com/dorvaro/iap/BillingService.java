/*
 * Sends the app's billing requests to the Market's billing service, bound through the Context
 * given to setContext. A request made while the service is not bound yet waits for the binding.
 * Each purchase the Market reports is recorded in PurchaseDatabase, then handed, like each
 * response code, to the registered PurchaseObserver through ResponseHandler.
 */
package com.dorvaro.iap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.dorvaro.iap.Consts.PurchaseState;
import com.dorvaro.iap.Consts.ResponseCode;

import java.util.ArrayList;
import java.util.LinkedList;

public class BillingService implements ServiceConnection {

	private static final String TAG = "BillingService";
	private static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	private static final String MARKET_PACKAGE = "com.android.vending";

	private Context mContext;
	private IMarketBillingService mService;
	private boolean mBound;
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	/** A request to the Market, sent as a Bundle naming its method. */
	abstract class BillingRequest {

		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		/**
		 * Sends the request now if the service is bound, else binds and sends it once connected.
		 * Returns false when the service cannot be bound.
		 */
		boolean runRequest() {
			if (mService != null) {
				run();
				return true;
			}
			if (bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		void run() {
			Bundle request = new Bundle();
			request.putString(IMarketBillingService.BILLING_REQUEST, mMethod);
			request.putString(IMarketBillingService.PACKAGE_NAME, mContext.getPackageName());
			addParams(request);
			Bundle response = mService.sendBillingRequest(request);
			ArrayList<Bundle> purchases = response.getParcelableArrayList(IMarketBillingService.PURCHASES);
			if (purchases != null) {
				for (Bundle purchase : purchases) {
					purchaseStateChanged(purchase);
				}
			}
			responseCodeReceived(ResponseCode.valueOf(response.getInt(IMarketBillingService.RESPONSE_CODE)));
		}

		void addParams(Bundle request) {
		}

		abstract void responseCodeReceived(ResponseCode responseCode);
	}

	class CheckBillingSupported extends BillingRequest {

		CheckBillingSupported() {
			super(IMarketBillingService.CHECK_BILLING_SUPPORTED);
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.checkBillingSupportedResponse(responseCode == ResponseCode.RESULT_OK, null);
		}
	}

	/** A purchase of one item; handed back to the observer with its response code. */
	public class RequestPurchase extends BillingRequest {

		public final String mProductId;
		public final String mItemType;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String itemType, String developerPayload) {
			super(IMarketBillingService.REQUEST_PURCHASE);
			mProductId = productId;
			mItemType = itemType;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(IMarketBillingService.ITEM_ID, mProductId);
			request.putString(IMarketBillingService.ITEM_TYPE, mItemType);
			request.putString(IMarketBillingService.DEVELOPER_PAYLOAD, mDeveloperPayload);
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	/** Asks the Market for every purchase already made; handed back with its response code. */
	public class RestoreTransactions extends BillingRequest {

		RestoreTransactions() {
			super(IMarketBillingService.RESTORE_TRANSACTIONS);
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/** Returns true when the request went out (or waits for the binding). */
	public boolean checkBillingSupported() {
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		return new RequestPurchase(productId, itemType, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	public void unbind() {
		if (mBound) {
			mContext.unbindService(this);
			mBound = false;
		}
		mService = null;
	}

	private boolean bindToMarketBillingService() {
		if (!mBound) {
			try {
				mBound = mContext.bindService(new Intent(MARKET_BILLING_SERVICE_ACTION).setPackage(MARKET_PACKAGE),
						this, Context.BIND_AUTO_CREATE);
			} catch (SecurityException e) {
				Log.e(TAG, "Security exception: " + e);
			}
		}
		return mBound;
	}

	private void purchaseStateChanged(Bundle purchase) {
		PurchaseState state = PurchaseState.valueOf(purchase.getInt(IMarketBillingService.PURCHASE_STATE));
		String productId = purchase.getString(IMarketBillingService.ITEM_ID);
		long purchaseTime = purchase.getLong(IMarketBillingService.PURCHASE_TIME);
		String developerPayload = purchase.getString(IMarketBillingService.DEVELOPER_PAYLOAD);
		PurchaseDatabase db = new PurchaseDatabase(mContext);
		int quantity = db.updatePurchase(purchase.getString(IMarketBillingService.ORDER_ID), productId,
				state, purchaseTime, developerPayload);
		db.close();
		ResponseHandler.purchaseResponse(state, productId, quantity, purchaseTime, developerPayload);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = IMarketBillingService.Stub.asInterface(service);
		while (mService != null && !mPendingRequests.isEmpty()) {
			mPendingRequests.removeFirst().run();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}
}
