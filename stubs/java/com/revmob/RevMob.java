/*
 * Stand-in for the RevMob SDK (an ad service, not rebuilt here): a started session that makes
 * banners.
 */
package com.revmob;

import android.app.Activity;
import android.util.Log;

import com.revmob.ads.banner.Banner;

public final class RevMob {

	private RevMob() {
	}

	public static RevMob start(Activity activity, String appId) {
		Log.i("RevMob", "start " + appId);
		return new RevMob();
	}

	public Banner createBanner(Activity activity) {
		return new Banner(activity);
	}
}
