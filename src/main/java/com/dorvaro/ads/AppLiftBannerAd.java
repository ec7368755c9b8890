/*
 * Serves a mediation custom-event banner by putting an AppBrain banner view straight into the
 * Activity's own layout and then requesting its ad.
 */
package com.dorvaro.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.appbrain.AppBrainBanner;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.dorvaro.talkingnikitoninjafree.R;

/*
 * banner ad
 */
public class AppLiftBannerAd implements CustomEventBanner {
	
	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest) {
		
		AppBrainBanner banner = new AppBrainBanner(activity);
		
    	// Needs a LinearLayout with id mainLayout in the Activity's content view; if none is
    	// found, the lookup yields null and addView throws.
    	LinearLayout layout = (LinearLayout) activity.findViewById(R.id.mainLayout);
    	
    	layout.addView(banner);
    	
		banner.requestAd();
		
		
	}

}
