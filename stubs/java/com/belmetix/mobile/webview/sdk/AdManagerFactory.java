/*
 * Stand-in for the Belmetix ad SDK's part that is not in this app (an ad service, not rebuilt
 * here): hands out the application's ad manager.
 */
package com.belmetix.mobile.webview.sdk;

import android.app.Application;

public final class AdManagerFactory {

	private AdManagerFactory() {
	}

	public static IAdManager createInstance(Application application) {
		return AdManager.getAdManagerInstance(application);
	}
}
