/*
 * Stand-in for the TapForTap SDK (an ad service, not rebuilt here): a banner, a real View that
 * shows its network's name; loading ads is logged.
 */
package com.tapfortap;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("TapForTap banner");
	}

	public void loadAds() {
		Log.i("TapForTap", "loadAds");
	}
}
