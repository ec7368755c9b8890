/*
 * Stand-in for the RevMob SDK (an ad service, not rebuilt here): starting a session and showing a
 * full-screen ad are logged.
 */
package com.revmob;

import android.app.Activity;
import android.util.Log;

public final class RevMobAds {

	private RevMobAds() {
	}

	public static void startSession(Activity activity, String appId) {
		Log.i("RevMob", "startSession " + appId);
	}

	public static void showFullscreenAd(Activity activity) {
		Log.i("RevMob", "showFullscreenAd in " + activity.getClass().getSimpleName());
	}
}
