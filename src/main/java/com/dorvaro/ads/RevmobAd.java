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
	public void requestInterstitialAd(CustomEventInterstitialListener arg0,
			Activity arg1, String arg2, String arg3,
			MediationAdRequest arg4) {
		
		// A NullPointerException from either call is reported to mediation as a failed request,
		// with no ad shown.
		try {
			RevMobAds.startSession(arg1, Config.REVMOB_ID);
			RevMobAds.showFullscreenAd(arg1);
			arg0.onReceivedAd();
		} catch(NullPointerException e) {
			arg0.onFailedToReceiveAd();
		}
		
	}
	
	@Override
	public void showInterstitial() { }

}
