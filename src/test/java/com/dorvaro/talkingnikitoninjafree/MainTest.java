package com.dorvaro.talkingnikitoninjafree;

import static com.dorvaro.talkingnikitoninjafree.HostSupport.mediaPlayed;
import static com.dorvaro.talkingnikitoninjafree.HostSupport.sound;
import static com.dorvaro.talkingnikitoninjafree.HostSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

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
import com.google.ads.AdView;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Sample value written to loud buffers. The talk-back test looks for the same value in the
	 * bytes played back.
	 */
	private static final short LOUD = 20000;

	/**
	 * Number of microphone reads still to come back loud.
	 */
	private final AtomicInteger loudReads = new AtomicInteger();
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void setUp() {
		HostSupport.install(RuntimeEnvironment.getApplication());
		// the microphone: silence, but for the buffers a test asks to be loud
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				// getAndUpdate lowers the count but never below 0, and the old value decides the
				// level. Starting at 4, reads one to four are loud and every later read is silent.
				short level = loudReads.getAndUpdate(n -> Math.max(0, n - 1)) > 0 ? LOUD : 0;
				for (int i = 0; i < size; i++) {
					// Alternating signs give a square wave of amplitude LOUD instead of a constant
					// offset.
					buffer[offset + i] = (short) (i % 2 == 0 ? level : -level);
				}
				return size;
			}
		});
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private int meter(String name) {
		// Reads a private int field of Main by name, such as loveMeter.
		return ReflectionHelpers.getField(main, name);
	}

	private int imageOf(int viewId) {
		// Returns the resource id the view's drawable was created from, so a meter picture can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) main.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	private void touch(int action, float x360, float y576) {
		// Positions are given on a 360 x 576 grid and scaled to the display. On a 720 x 1152
		// display, (180, 60) lands at (360, 120).
		float x = main.getWindowManager().getDefaultDisplay().getWidth() * x360 / 360;
		float y = main.getWindowManager().getDefaultDisplay().getHeight() * y576 / 576;
		long now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(float x360, float y576) {
		touch(MotionEvent.ACTION_DOWN, x360, y576);
		touch(MotionEvent.ACTION_UP, x360, y576);
	}

	private void expectSound(int resId) throws InterruptedException {
		waitFor(() -> mediaPlayed.contains(sound(main, resId)));
		// Clears the list so the next expectSound cannot be satisfied by a sound played earlier.
		mediaPlayed.clear();
	}

	@Test
	public void startShowsTheCharacterWithBannerAndInterstitial() {
		VideoView video = main.findViewById(R.id.videoview);
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/raw/talkingnikitoninja"));
		ViewGroup ads = main.findViewById(R.id.mainLayout);
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertTrue(ads.getChildAt(0) instanceof AdView);
		// ShadowLog keeps each logged line, so these checks find the calls that startup logged
		// under each tag.
		assertTrue(logged("FlurryAgent", "onStartSession"));
		assertTrue(logged("AdMob", "show interstitial"));
		assertTrue(logged("SponsorPay", "requestUnlockItemsStatus"));
	}

	static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void talkBackPlaysTheRecordingAtOnePointEightTimesItsRate() throws InterruptedException {
		AtomicInteger playbackRate = new AtomicInteger();
		AtomicBoolean playedLoud = new AtomicBoolean();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			playbackRate.set(track.getSampleRate());
			for (int i = 0; i + 1 < data.length; i += 2) {
				// Samples are 16-bit little-endian: the low byte is masked, and the high byte is
				// shifted and cut back to short. compareAndSet only moves the flag from false to
				// true, so one LOUD sample is enough.
				playedLoud.compareAndSet(false, (short) ((data[i] & 0xff) | (data[i + 1] << 8)) == LOUD);
			}
		});
		loudReads.set(4);
		waitFor(playedLoud::get);
		AudioRecord microphone = ReflectionHelpers.getField(main, "audioRecord");
		// The playback rate is the recording rate times 1.8, truncated; 8000 Hz would play back at
		// 14400.
		assertEquals((int) (microphone.getSampleRate() * 1.8), playbackRate.get());
		VideoView video = main.findViewById(R.id.videoview);
		waitFor(() -> video.getCurrentPosition() == 9000);
	}

	@Test
	public void touchesPlayTheirSoundsAndABellyStrokeRaisesLove() throws InterruptedException {
		// Heights 60, 230, 400 and 520 of 576 hit four regions from top to bottom, each with its
		// own sound.
		tap(180, 60);
		expectSound(R.raw.salute);
		tap(180, 230);
		expectSound(R.raw.headtouch);
		tap(180, 400);
		expectSound(R.raw.punch);
		tap(180, 520);
		expectSound(R.raw.magicfly);

		int love = meter("loveMeter");
		// A down at (100, 300) followed by a move to (160, 360) forms a stroke. The tolerance of 1
		// covers a decay tick that might land in between.
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		touch(MotionEvent.ACTION_MOVE, 160, 360);
		assertEquals(love + 15, meter("loveMeter"), 1);
		expectSound(R.raw.laughing);
	}

	@Test
	public void actionButtonsPlayTheirSoundsAndEatingFeeds() throws InterruptedException {
		main.findViewById(R.id.button01Button).performClick();
		expectSound(R.raw.ballhit);
		int hunger = meter("hungryMeter");
		main.findViewById(R.id.button02Button).performClick();
		// Eating raises hunger by 15; the tolerance of 1 again covers a decay tick.
		assertEquals(hunger + 15, meter("hungryMeter"), 1);
		expectSound(R.raw.eating);
		main.findViewById(R.id.button03Button).performClick();
		expectSound(R.raw.action);
		main.findViewById(R.id.button04Button).performClick();
		expectSound(R.raw.salute);
	}

	@Test
	public void metersFallOnePointEveryThreeSeconds() throws InterruptedException {
		long start = System.currentTimeMillis();
		// Both meters are expected to start at 50 and fall to exactly 49, later than 2 s but
		// within the 5 s that waitFor allows.
		waitFor(() -> meter("loveMeter") < 50 && meter("hungryMeter") < 50);
		assertTrue(System.currentTimeMillis() - start > 2000);
		assertEquals(49, meter("loveMeter"));
		assertEquals(49, meter("hungryMeter"));
	}

	@Test
	public void meterImagesFollowTheThresholds() throws InterruptedException {
		// Each row sets both meters and expects the heart and meter pictures: below 50 the first
		// pair, 50 to 79 the second, 80 and above the third. The rows 49/50 and 79/80 pin both
		// edges.
		int[][] cases = { { 49, R.drawable.heartangry, R.drawable.meter1 }, { 50, R.drawable.heartmedium, R.drawable.meter2 },
				{ 79, R.drawable.heartmedium, R.drawable.meter2 }, { 80, R.drawable.hearthappy, R.drawable.meter3 } };
		for (int[] c : cases) {
			ReflectionHelpers.setField(main, "loveMeter", c[0]);
			ReflectionHelpers.setField(main, "hungryMeter", c[0]);
			waitFor(() -> imageOf(R.id.lovemeter) == c[1] && imageOf(R.id.hungrymeter) == c[2]);
		}
	}

	@Test
	public void rateOpensTheMarketPageAndHelpShowsTheHelpText() {
		shadowOf(main).clickMenuItem(R.id.rate);
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.dorvaro.talkingnikitoninjafree", rate.getDataString());

		shadowOf(main).clickMenuItem(R.id.help);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		// The help dialog's content holds a scroll view, and its first child shows the help text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(main.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void buyDialogClosesAndItsFreeButtonOpensTheOfferWall() {
		main.findViewById(R.id.buyAppButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.closeButton).performClick();
		assertFalse(dialog.isShowing());

		main.findViewById(R.id.buyAppButton).performClick();
		View free = ShadowDialog.getLatestDialog().findViewById(R.id.freeButton);
		assertEquals(View.VISIBLE, free.getVisibility());
		free.performClick();
		// The free button starts the offer wall for a result, asking it to unlock UPGRADE_PACK.
		Intent offerWall = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("UPGRADE_PACK", offerWall.getStringExtra("UNLOCK_ITEM_ID"));
	}

	@Test
	public void freeIsHiddenWhenBillingIsNotSupported() {
		// With the bind action unbindable, bindService fails, so the billing check returns false
		// and the free button is expected to be GONE.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.MarketBillingService.BIND");
		main.findViewById(R.id.buyAppButton).performClick();
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.freeButton).getVisibility());
	}

	@Test
	public void pauseStopsTheWorkAndResumeStartsItAgain() throws InterruptedException {
		AudioRecord microphone = ReflectionHelpers.getField(main, "audioRecord");
		Thread meterDecay = ReflectionHelpers.getField(main, "valuesThread");
		controller.pause();
		// Pause is expected to release the microphone and to set the stop flag that ends the
		// meter-decay thread.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone.getState());
		assertTrue(ReflectionHelpers.<Boolean>getField(main, "stop"));

		controller.resume();
		// The field is read again because resume is expected to replace the released recorder with
		// an initialized one.
		AudioRecord reopened = ReflectionHelpers.getField(main, "audioRecord");
		assertEquals(AudioRecord.STATE_INITIALIZED, reopened.getState());
		main.findViewById(R.id.button01Button).performClick();
		expectSound(R.raw.ballhit);
		waitFor(() -> reopened.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);
		// The decay thread from before the pause must have ended once the stop flag was set.
		waitFor(() -> !meterDecay.isAlive());
	}

	@Test
	public void bannerCustomEventsPutTheirViewsInMainLayout() {
		ViewGroup layout = main.findViewById(R.id.mainLayout);
		for (CustomEventBanner banner : new CustomEventBanner[] { new AppLiftBannerAd(), new RevmobBannerAd(), new TapForTapBannerAd() }) {
			banner.requestBannerAd(null, main, null, null, AdSize.BANNER, new MediationAdRequest());
		}
		// The AdView added at startup plus the three banners makes 4 children; the banner added
		// last sits at index 3.
		assertEquals(4, layout.getChildCount());
		View tapForTap = layout.getChildAt(3);
		int width = main.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, tapForTap.getLayoutParams().width);
		// The last banner takes the full width and a height scaled from 320 x 50. On a
		// 480-pixel-wide screen, that gives 75.
		assertEquals(50 * width / 320, tapForTap.getLayoutParams().height);
		assertTrue(logged("TapForTap", "initialize " + Config.TAPFORTAP_ID));
	}

	@Test
	public void interstitialCustomEventsTellMediationOfTheirAdAndChartboostUsesTheConfigCredentials() {
		AtomicInteger received = new AtomicInteger();
		CustomEventInterstitialListener mediation = new CustomEventInterstitialListener() {
			public void onReceivedAd() {
				received.incrementAndGet();
			}

			public void onFailedToReceiveAd() {
			}
		};
		for (CustomEventInterstitial ad : new CustomEventInterstitial[] { new AppLiftAd(), new BelmetixAd(), new ChartboostAd(),
				new LeadboltAd(), new MobclixAd(), new RevmobAd(), new SendDroidAd() }) {
			ad.requestInterstitialAd(mediation, main, null, null, new MediationAdRequest());
		}
		// Checked without waiting, so each of the 7 custom events is expected to call onReceivedAd
		// once, synchronously.
		assertEquals(7, received.get());
		assertTrue(logged("ChartBoost", "install appId=" + Config.CHARTBOOST_APPID + " appSignature=" + Config.CHARTBOOST_APPSIGNATURE));
		assertTrue(logged("ChartBoost", "showInterstitial"));
	}
}
