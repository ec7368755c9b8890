/*
 * Stand-in for the Belmetix ad SDK's part that is not in this app (an ad service, not rebuilt
 * here): one ad manager per application, holding the publisher's app info. Showing an ad logs the
 * config it was given.
 */
package com.belmetix.mobile.webview.sdk;

import android.app.Application;
import android.util.Log;

import com.belmetix.mobile.webview.utilities.AppInfo;

import java.util.Map;
import java.util.WeakHashMap;

public class AdManager implements IAdManager {

	private static final Map<Application, AdManager> instances = new WeakHashMap<Application, AdManager>();

	private final AppInfo appInfo = new AppInfo();

	private AdManager() {
	}

	public static synchronized AdManager getAdManagerInstance(Application application) {
		AdManager adManager = instances.get(application);
		if (adManager == null) {
			adManager = new AdManager();
			instances.put(application, adManager);
		}
		return adManager;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	@Override
	public IAdConfig getAdConfig() {
		return new AdConfig();
	}

	@Override
	public void showAd(IAdConfig adConfig) {
		Log.i("Belmetix SDK", "showAd " + adConfig);
	}

	private static final class AdConfig implements IAdConfig {

		private boolean withRegistration;
		private RegistrationMode registrationMode;

		@Override
		public void setWithRegistration(boolean withRegistration) {
			this.withRegistration = withRegistration;
		}

		@Override
		public void setRegistrationMode(RegistrationMode registrationMode) {
			this.registrationMode = registrationMode;
		}

		@Override
		public String toString() {
			return "withRegistration=" + withRegistration + " registrationMode=" + registrationMode;
		}
	}
}
