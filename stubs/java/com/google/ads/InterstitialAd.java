/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): a full-screen ad. Loading tells the
 * listener on the main thread that an ad was received; showing it is logged.
 */
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {

	private final String adUnitId;
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdLoader.load(this, listener, adUnitId);
	}

	public void show() {
		Log.i("AdMob", "show interstitial " + adUnitId);
	}
}
