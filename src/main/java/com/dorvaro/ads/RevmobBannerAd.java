/*
 * Serves a mediation custom-event banner by starting RevMob with the Config ID, creating a banner
 * view for the Activity and adding it to the Activity's mainLayout.
 */
package com.dorvaro.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.dorvaro.talkingnikitoninjafree.Config;
import com.dorvaro.talkingnikitoninjafree.R;
import com.revmob.RevMob;
import com.revmob.ads.banner.Banner;

/*
 * Banner ad
 */
public class RevmobBannerAd implements CustomEventBanner {

	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter, AdSize adSize,
			MediationAdRequest mediationAdRequest) {
		
		RevMob revmob = RevMob.start(activity, Config.REVMOB_ID);
        final Banner banner = revmob.createBanner(activity);
        // each banner is a standard Android View
		
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.mainLayout);
           // The banner shows only because it is added here. This depends on mainLayout existing
           // as a LinearLayout in the current content view; otherwise the lookup is null and this
           // call throws.
           layout.addView(banner);
		
		

	}

}
