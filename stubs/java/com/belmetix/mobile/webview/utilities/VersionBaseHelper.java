/*
 * Stand-in for the Belmetix ad SDK's part that is not in this app: the app's URI and the SDK's
 * user agent, computed from the app's package and version and the device.
 */
package com.belmetix.mobile.webview.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class VersionBaseHelper {

	private static VersionBaseHelper instance;

	private VersionBaseHelper() {
	}

	public static synchronized VersionBaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new VersionBaseHelper();
		}
		return instance;
	}

	public String getAppUri(Context context) {
		return "android-app://" + context.getPackageName() + "/" + versionName(context);
	}

	public String getUserAgent(Context context) {
		return "BelmetixSDK (" + context.getPackageName() + " " + versionName(context) + "; Android "
				+ Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
	}

	private String versionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "unknown";
		}
	}
}
