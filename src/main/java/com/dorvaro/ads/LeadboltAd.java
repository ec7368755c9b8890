/*
 * Serves a mediation custom-event interstitial by building a Leadbolt AdController for the
 * request's Activity with the Config ID and loading an ad at once; mediation is told that it has
 * one.
 */
package com.dorvaro.ads;

import android.app.Activity;

import com.Leadbolt.AdController;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.dorvaro.talkingnikitoninjafree.Config;

public class LeadboltAd implements CustomEventInterstitial {

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest) {
		
		// A new controller is created on each request and is not stored, so every call starts a
		// separate load.
		AdController myController = new AdController(activity, Config.LEADBOLT_ID);
		
		myController.loadAd();		
		listener.onReceivedAd();

	}

	@Override
	public void showInterstitial() { }
}
