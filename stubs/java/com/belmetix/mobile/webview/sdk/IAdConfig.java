/*
 * Stand-in for the Belmetix ad SDK's part that is not in this app (an ad service, not rebuilt
 * here): how an ad looks and behaves.
 */
package com.belmetix.mobile.webview.sdk;

public interface IAdConfig {

	void setWithRegistration(boolean withRegistration);

	void setRegistrationMode(IAdManager.RegistrationMode registrationMode);
}
