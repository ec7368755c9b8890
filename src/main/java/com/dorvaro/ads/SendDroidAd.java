/*
 * Serves a mediation custom-event interstitial by building a SendDroid DialogAd with the Config ID
 * and showing it as a dialog during the request, and telling mediation whether it did.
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
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest) {
		
		// A NullPointerException from building or showing the dialog is reported to mediation as a
		// failed request.
		try {
			DialogAd dialogAd = new DialogAd(activity, Config.SENDDROID_ID);
			dialogAd.showDialog();
			listener.onReceivedAd();
		} catch(NullPointerException e) {
			listener.onFailedToReceiveAd();
		}
		
	}
	@Override
	public void showInterstitial() { }
}
