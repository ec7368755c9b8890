/*
 * Hands the billing service's answers to the PurchaseObserver that is registered at the time;
 * with none registered, an answer is dropped.
 */
package com.dorvaro.iap;

import com.dorvaro.iap.BillingService.RequestPurchase;
import com.dorvaro.iap.BillingService.RestoreTransactions;
import com.dorvaro.iap.Consts.PurchaseState;
import com.dorvaro.iap.Consts.ResponseCode;

/**
 * The observer is held statically, so it is shared across the whole process. Every method takes
 * the class lock, so a register or unregister cannot interleave with a delivery.
 */
public class ResponseHandler {

	/**
	 * Holds one observer at a time; register() replaces any earlier one without notice.
	 */
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// Clears the field only if the caller is still the registered observer. An observer
		// unregistering late therefore leaves in place one that was registered after it.
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(boolean supported, String type) {
		// With no observer, the answer is lost rather than queued. The post methods move the
		// callback onto the observer's Handler thread.
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postBillingSupported(supported, type);
		}
	}

	static synchronized void purchaseResponse(PurchaseState purchaseState, String productId,
			int quantity, long purchaseTime, String developerPayload) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, quantity,
					purchaseTime, developerPayload);
		}
	}

	static synchronized void responseCodeReceived(RequestPurchase request, ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	static synchronized void responseCodeReceived(RestoreTransactions request,
			ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRestoreTransactionsResponse(request, responseCode);
		}
	}
}
