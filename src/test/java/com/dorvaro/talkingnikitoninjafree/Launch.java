package com.dorvaro.talkingnikitoninjafree;

import com.dorvaro.ads.AppLiftAd;
import com.dorvaro.ads.AppLiftBannerAd;
import com.dorvaro.ads.BelmetixAd;
import com.dorvaro.ads.ChartboostAd;
import com.dorvaro.ads.LeadboltAd;
import com.dorvaro.ads.MobclixAd;
import com.dorvaro.ads.RevmobAd;
import com.dorvaro.ads.RevmobBannerAd;
import com.dorvaro.ads.SendDroidAd;
import com.dorvaro.ads.TapForTapBannerAd;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, with Robolectric as the host: run by
 * mvn test -Dtest=Launch [-Dseconds=N]. The host's part: media info for the app's sounds and
 * video, and the Market stand-in as the bound billing service. Main then runs through
 * create/start/resume for a few seconds, and AdMob mediation's part follows: each custom event
 * in com.dorvaro.ads is called on that Main, and what the interstitials tell mediation is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws InterruptedException {
		ShadowLog.stream = System.out;
		HostSupport.install(RuntimeEnvironment.getApplication());
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		for (int i = 10 * Integer.getInteger("seconds", 3); i > 0; i--) {
			HostSupport.runFor(100);
		}

		MediationAdRequest request = new MediationAdRequest();
		CustomEventInterstitialListener mediation = new CustomEventInterstitialListener() {
			public void onReceivedAd() {
				System.out.println("mediation: received an ad");
			}

			public void onFailedToReceiveAd() {
				System.out.println("mediation: failed to receive an ad");
			}
		};
		for (CustomEventInterstitial ad : new CustomEventInterstitial[] { new AppLiftAd(), new BelmetixAd(),
				new ChartboostAd(), new LeadboltAd(), new MobclixAd(), new RevmobAd(), new SendDroidAd() }) {
			System.out.println("mediation: " + ad.getClass().getSimpleName() + ".requestInterstitialAd");
			ad.requestInterstitialAd(mediation, main, null, null, request);
		}
		for (CustomEventBanner ad : new CustomEventBanner[] { new AppLiftBannerAd(), new RevmobBannerAd(),
				new TapForTapBannerAd() }) {
			System.out.println("mediation: " + ad.getClass().getSimpleName() + ".requestBannerAd");
			ad.requestBannerAd(null, main, null, null, AdSize.BANNER, request);
		}
		HostSupport.runFor(1000);
		System.out.println("mainLayout holds " + ((android.view.ViewGroup) main.findViewById(R.id.mainLayout)).getChildCount() + " banners");
		controller.pause().stop().destroy();
	}
}
