/*
 * Stand-in for the AppBrain SDK (an ad service, not rebuilt here): a banner, a real View that
 * shows its network's name; requesting an ad is logged.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

public class AppBrainBanner extends TextView {

	public AppBrainBanner(Context context) {
		super(context);
		setText("AppBrain banner");
	}

	public void requestAd() {
		Log.i("AppBrain", "requestAd banner");
	}
}
