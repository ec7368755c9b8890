/*
 * Stand-in for the Leadbolt SDK (an ad service, not rebuilt here): loading an ad is logged with
 * the section id it was given.
 */
package com.Leadbolt;

import android.app.Activity;
import android.util.Log;

public class AdController {

	private final String sectionId;

	public AdController(Activity activity, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadAd() {
		Log.i("Leadbolt", "loadAd " + sectionId);
	}
}
