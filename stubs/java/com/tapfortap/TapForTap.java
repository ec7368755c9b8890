/*
 * Stand-in for the TapForTap SDK (an ad service, not rebuilt here): initializing is logged with
 * the API key it was given.
 */
package com.tapfortap;

import android.app.Activity;
import android.util.Log;

public final class TapForTap {

	private TapForTap() {
	}

	public static void initialize(Activity activity, String apiKey) {
		Log.i("TapForTap", "initialize " + apiKey);
	}
}
