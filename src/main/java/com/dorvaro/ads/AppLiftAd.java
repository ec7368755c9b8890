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
	public void requestInterstitialAd(CustomEventInterstitialListener arg0,
			Activity arg1, String arg2, String arg3,
			MediationAdRequest arg4) {

		AppBrain.initApp(arg1);
				
		AppBrain.getAds().showInterstitial(arg1);
		arg0.onReceivedAd();
		
		
	}

	/**
	 * Left empty because requestInterstitialAd has already displayed the ad, so a call here shows
	 * nothing.
	 */
	@Override
	public void showInterstitial() { }
}
