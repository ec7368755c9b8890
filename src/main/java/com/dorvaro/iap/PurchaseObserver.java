/*
 * Hears the answers of the billing service. The app subclasses it; each callback runs on the
 * thread of the Handler given to the constructor.
 */
package com.dorvaro.iap;

import android.app.Activity;
import android.os.Handler;

import com.dorvaro.iap.BillingService.RequestPurchase;
import com.dorvaro.iap.BillingService.RestoreTransactions;
import com.dorvaro.iap.Consts.PurchaseState;
import com.dorvaro.iap.Consts.ResponseCode;

public abstract class PurchaseObserver {

	private final Handler mHandler;

	/**
	 * @param activity the activity whose purchases these are
	 * @param handler runs the callbacks
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	/** Whether billing is supported; type is the item type that was asked about, or null. */
	public abstract void onBillingSupported(boolean supported, String type);

	/** An order changed state; quantity is how many of the item are now purchased. */
	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request,
			ResponseCode responseCode);

	void postBillingSupported(final boolean supported, final String type) {
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported, type);
			}
		});
	}

	void postPurchaseStateChange(final PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final RequestPurchase request, final ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postRestoreTransactionsResponse(final RestoreTransactions request,
			final ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRestoreTransactionsResponse(request, responseCode);
			}
		});
	}
}
