/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): what AdView and InterstitialAd
 * share. Loading logs the request and tells the listener on the main thread that an ad was
 * received; no ad network is asked.
 */
package com.google.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class AdLoader {

	private AdLoader() {
	}

	static void load(final Ad ad, final AdListener listener, String adUnitId) {
		Log.i("AdMob", "loadAd " + ad.getClass().getSimpleName() + " " + adUnitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onReceiveAd(ad);
				}
			}
		});
	}
}
