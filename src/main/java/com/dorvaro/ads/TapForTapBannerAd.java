/*
 * Serves a mediation custom-event banner by initializing TapForTap and creating an ad view that
 * spans the full screen width at a 320x50 aspect ratio. The view is then added to mainLayout and
 * ads are loaded into it.
 */
package com.dorvaro.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.dorvaro.talkingnikitoninjafree.Config;
import com.dorvaro.talkingnikitoninjafree.R;
import com.tapfortap.AdView;
import com.tapfortap.TapForTap;

/*
 * Banner ad
 */
public class TapForTapBannerAd implements CustomEventBanner {

	@Override
	public void requestBannerAd(CustomEventBannerListener listener, Activity activity,
			String label, String serverParameter, AdSize adSize,
			MediationAdRequest mediationAdRequest) {
		
		TapForTap.initialize(activity, Config.TAPFORTAP_ID);
		
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.mainLayout);
		AdView adView = new AdView(activity);

		// full screen width, height scaled from a 320x50 banner
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		// Scales 50 by screenWidth/320 in floating point, then truncates. For example, 720 px wide
		// gives 50*2.25 = 112.5, stored as 112, and 480 px gives 75.
		int bannerHeight = (int) (50 * (screenWidth /(double) 320));

		LinearLayout.LayoutParams myLayoutParams = new LinearLayout.LayoutParams(
				screenWidth, bannerHeight);
		adView.setLayoutParams(myLayoutParams);

		layout.addView(adView);
		adView.loadAds();
		
		
		
	}

}
