/*
 * Serves a mediation custom-event interstitial by starting a RevMob session with the Config ID and
 * showing a full-screen ad straight away.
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
		
		// A NullPointerException from either call is swallowed, so the request ends quietly with
		// no ad shown.
		try {
			RevMobAds.startSession(arg1, Config.REVMOB_ID);
			RevMobAds.showFullscreenAd(arg1);
		} catch(NullPointerException e) {
			
		}
		
	}
	
	@Override
	public void showInterstitial() { }

}
