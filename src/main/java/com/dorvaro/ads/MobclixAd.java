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
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest) {
		
		// A NullPointerException from the SDK is reported to mediation as a failed request; any
		// other exception still propagates.
		try {
			MobclixFullScreenAdView adview = new MobclixFullScreenAdView(activity);
			adview.requestAndDisplayAd();
			listener.onReceivedAd();
		} catch(NullPointerException e) {
			listener.onFailedToReceiveAd();
		}
		
	}
	
	@Override
	public void showInterstitial() { }

}
