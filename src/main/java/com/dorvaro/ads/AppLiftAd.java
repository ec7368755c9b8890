/*
 * Serves a mediation custom-event interstitial through AppBrain. The request call initializes the
 * SDK, shows the ad right away and tells mediation that it has one.
 */
package com.dorvaro.ads;

import android.app.Activity;

import com.appbrain.AppBrain;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

/*
 * ad
 */
public class AppLiftAd implements CustomEventInterstitial {

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest) {

		AppBrain.initApp(activity);
				
		AppBrain.getAds().showInterstitial(activity);
		listener.onReceivedAd();
		
		
	}

	/**
	 * Left empty because requestInterstitialAd has already displayed the ad, so a call here shows
	 * nothing.
	 */
	@Override
	public void showInterstitial() { }
}
