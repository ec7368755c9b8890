/*
 * Stand-in for the AdMob SDK's mediation (an ad service, not rebuilt here): what a custom
 * interstitial reports to mediation.
 */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {

	void onReceivedAd();

	void onFailedToReceiveAd();
}
