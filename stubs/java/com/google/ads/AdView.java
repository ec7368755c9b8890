/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): a banner, a real View that can sit
 * in a layout. Loading tells the listener on the main thread that an ad was received.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

	private final String adUnitId;
	private AdListener listener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		setText("AdMob banner " + adSize);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdLoader.load(this, listener, adUnitId);
	}
}
