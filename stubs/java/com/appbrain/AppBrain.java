/*
 * Stand-in for the AppBrain SDK (an ad service, not rebuilt here): initializing and showing an
 * interstitial are logged.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public final class AppBrain {

	private static final Ads ADS = new Ads();

	private AppBrain() {
	}

	public static void initApp(Context context) {
		Log.i("AppBrain", "initApp " + context.getPackageName());
	}

	public static Ads getAds() {
		return ADS;
	}

	public static final class Ads {

		private Ads() {
		}

		public void showInterstitial(Context context) {
			Log.i("AppBrain", "showInterstitial in " + context.getClass().getSimpleName());
		}
	}
}
