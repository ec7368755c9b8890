/*
 * Serves a mediation custom-event interstitial through Belmetix. An ad manager is built from the
 * Activity's Application, and its config is switched to registration mode with registration
 * required at launch. The ad is then shown with that config during the request, and mediation is
 * told that it has one.
 */
package com.dorvaro.ads;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.belmetix.mobile.webview.sdk.AdManagerFactory;
import com.belmetix.mobile.webview.sdk.IAdConfig;
import com.belmetix.mobile.webview.sdk.IAdManager;

/*
 * Ad
 * Belmetix
 */
public class BelmetixAd implements CustomEventInterstitial {

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest) {
		
		// Create an AdManager, which is used to manage and show ads.
		IAdManager adManager = AdManagerFactory.createInstance(activity.getApplication());
		
		// Get an IAdConfig. The config objects provide control over how ads look and behave.
		IAdConfig adConfig = adManager.getAdConfig();
		
		//Turn on Registration Mode
		adConfig.setWithRegistration(true);

		//Set the Registration Mode to require Registration at launch
		adConfig.setRegistrationMode(IAdManager.RegistrationMode.RegistrationAtLaunch);
		
		// Show the interstitial ad.              
		adManager.showAd(adConfig);
		listener.onReceivedAd();
		
		
		

	}
	
	/**
	 * Empty because the ad was already shown from requestInterstitialAd. The manager created there
	 * is a local variable, so nothing here could reach it anyway.
	 */
	@Override
	public void showInterstitial() { }

}
