/*
 * Serves a mediation custom-event interstitial by starting a RevMob session with the Config ID and
 * showing a full-screen ad straight away, and telling mediation whether it did.
 */
package com.dorvaro.ads;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.dorvaro.talkingnikitoninjafree.Config;
import com.revmob.RevMobAds;

/*
 * Full screen ad
 */
public class RevmobAd implements CustomEventInterstitial {

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest) {
		
		// A NullPointerException from either call is reported to mediation as a failed request,
		// with no ad shown.
		try {
			RevMobAds.startSession(activity, Config.REVMOB_ID);
			RevMobAds.showFullscreenAd(activity);
			listener.onReceivedAd();
		} catch(NullPointerException e) {
			listener.onFailedToReceiveAd();
		}
		
	}
	
	@Override
	public void showInterstitial() { }

}
