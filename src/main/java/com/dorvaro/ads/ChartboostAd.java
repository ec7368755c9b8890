/*
 * Serves a mediation custom-event interstitial through the shared Chartboost instance. It sets
 * that instance up with the app credentials from Config and shows the ad during the request
 * itself, then tells mediation that it has one.
 */
package com.dorvaro.ads;

import android.app.Activity;

import com.chartboost.sdk.ChartBoost;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.dorvaro.talkingnikitoninjafree.Config;

/*
 * Ad
 */
public class ChartboostAd implements CustomEventInterstitial {

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest) {
		
		ChartBoost _cb = ChartBoost.getSharedChartBoost(activity);
		
		// These Config fields are static and non-final and are read again on each request, so a
		// value changed at runtime is used by the next request.
		_cb.setAppId(Config.CHARTBOOST_APPID);
		_cb.setAppSignature(Config.CHARTBOOST_APPSIGNATURE);
		
		_cb.install();
		_cb.showInterstitial();
		listener.onReceivedAd();
		
		
		
	}

	@Override
	public void showInterstitial() { }
}
