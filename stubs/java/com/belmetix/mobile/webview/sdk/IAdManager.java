/*
 * Stand-in for the Belmetix ad SDK's part that is not in this app (an ad service, not rebuilt
 * here): manages and shows ads.
 */
package com.belmetix.mobile.webview.sdk;

public interface IAdManager {

	enum RegistrationMode {
		RegistrationAtLaunch
	}

	IAdConfig getAdConfig();

	void showAd(IAdConfig adConfig);
}
