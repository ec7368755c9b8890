/*
 * Serves a mediation custom-event interstitial by building a SendDroid DialogAd with the Config ID
 * and showing it as a dialog during the request.
 */
package com.dorvaro.ads;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.dorvaro.talkingnikitoninjafree.Config;
import com.senddroid.DialogAd;

/*
 * Full screen / pop-up ad
 */
public class SendDroidAd implements CustomEventInterstitial {

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener arg0,
			Activity arg1, String arg2, String arg3,
			MediationAdRequest arg4) {
		
		// A NullPointerException from building or showing the dialog is swallowed, so the request
		// returns without an ad instead of failing.
		try {
			DialogAd dAd = new DialogAd(arg1, Config.SENDDROID_ID);
			dAd.showDialog();
		} catch(NullPointerException e) {
			
		}
		
	}
	@Override
	public void showInterstitial() { }
}
