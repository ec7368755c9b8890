/*
 * Serves a mediation custom-event interstitial by creating a Mobclix full-screen view that
 * requests and displays an ad in one step, and telling mediation whether it did.
 */
package com.dorvaro.ads;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.mobclix.android.sdk.MobclixFullScreenAdView;

/*
 * Full Screen ad
 */
public class MobclixAd implements CustomEventInterstitial {

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener arg0,
			Activity arg1, String arg2, String arg3,
			MediationAdRequest arg4) {
		
		// A NullPointerException from the SDK is reported to mediation as a failed request; any
		// other exception still propagates.
		try {
			MobclixFullScreenAdView adview = new MobclixFullScreenAdView(arg1);
			adview.requestAndDisplayAd();
			arg0.onReceivedAd();
		} catch(NullPointerException e) {
			arg0.onFailedToReceiveAd();
		}
		
	}
	
	@Override
	public void showInterstitial() { }

}
