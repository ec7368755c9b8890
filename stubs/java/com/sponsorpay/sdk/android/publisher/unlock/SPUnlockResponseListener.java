/*
 * Stand-in for the SponsorPay SDK (an ad and offer service, not rebuilt here): hears the answer to
 * an unlock status request.
 */
package com.sponsorpay.sdk.android.publisher.unlock;

import com.sponsorpay.sdk.android.publisher.AbstractResponse;

public interface SPUnlockResponseListener {

	void onSPUnlockItemsStatusResponseReceived(UnlockedItemsResponse response);

	void onSPUnlockRequestError(AbstractResponse response);
}
