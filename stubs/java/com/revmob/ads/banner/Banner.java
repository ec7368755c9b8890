/*
 * Stand-in for the RevMob SDK (an ad service, not rebuilt here): a banner, a real View that shows
 * its network's name.
 */
package com.revmob.ads.banner;

import android.content.Context;
import android.widget.TextView;

public class Banner extends TextView {

	public Banner(Context context) {
		super(context);
		setText("RevMob banner");
	}
}
