/*
 * Stand-in for the AdMob SDK's mediation (an ad service, not rebuilt here): an interstitial that
 * an app serves through its own code.
 */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {

	void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity,
			String label, String serverParameter, MediationAdRequest mediationAdRequest);

	void showInterstitial();
}
