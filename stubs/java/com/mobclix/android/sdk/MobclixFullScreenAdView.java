/*
 * Stand-in for the Mobclix SDK (an ad service, not rebuilt here): requesting and showing a
 * full-screen ad is logged.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.util.Log;

public class MobclixFullScreenAdView {

	private final Activity activity;

	public MobclixFullScreenAdView(Activity activity) {
		this.activity = activity;
	}

	public void requestAndDisplayAd() {
		Log.i("Mobclix", "requestAndDisplayAd in " + activity.getClass().getSimpleName());
	}
}
