/*
 * Stand-in for the SponsorPay SDK (an ad and offer service, not rebuilt here): registering the
 * advertiser app is logged.
 */
package com.sponsorpay.sdk.android.advertiser;

import android.content.Context;
import android.util.Log;

public final class SponsorPayAdvertiser {

	private SponsorPayAdvertiser() {
	}

	public static void register(Context context) {
		Log.i("SponsorPay", "register " + context.getPackageName());
	}
}
