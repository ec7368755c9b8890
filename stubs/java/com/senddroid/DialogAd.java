/*
 * Stand-in for the SendDroid SDK (an ad service, not rebuilt here): showing a pop-up ad is logged
 * with the zone id it was given.
 */
package com.senddroid;

import android.app.Activity;
import android.util.Log;

public class DialogAd {

	private final String zoneId;

	public DialogAd(Activity activity, String zoneId) {
		this.zoneId = zoneId;
	}

	public void showDialog() {
		Log.i("SendDroid", "showDialog " + zoneId);
	}
}
