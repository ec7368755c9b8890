/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): the callbacks of an ad's life.
 */
package com.google.ads;

import com.google.ads.AdRequest.ErrorCode;

public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
