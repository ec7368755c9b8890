package com.dorvaro.talkingnikitoninjafree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.MarketBillingServiceStandIn;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, as a device provides it: media info for the app's sounds and video (each one
 * given is remembered in mediaPlayed), and the Market stand-in as the bound billing service.
 */
final class HostSupport {

	static final List<DataSource> mediaPlayed = new CopyOnWriteArrayList<>();

	static void install(Application app) {
		mediaPlayed.clear();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			mediaPlayed.add(dataSource);
			return new ShadowMediaPlayer.MediaInfo(400, 0);
		});
		installMarket(app, new MarketBillingServiceStandIn());
	}

	static void installMarket(Application app, IBinder market) {
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"), market);
	}

	/** Runs the main looper and real time together until the condition holds (at most 5 s). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			runFor(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	static void runFor(int millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Thread.sleep(millis);
	}

	static DataSource sound(Context context, int resId) {
		return DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));
	}
}
