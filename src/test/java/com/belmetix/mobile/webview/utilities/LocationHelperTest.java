/*
 * Tests LocationHelper's fix cache against Robolectric's LocationManager. Fixes are injected with
 * simulateLocation, and the main looper is idled so the listeners receive them. The helper's
 * singleton and its static cached fix are cleared before each test, so neither carries over
 * between tests. isBetterLocation is also checked directly against one reference fix.
 */
package com.belmetix.mobile.webview.utilities;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	private LocationHelper helper;

	@Before
	public void setUp() {
		// Without this reset, getInstance would return the previous test's helper, and
		// getCachedLocation its old fix.
		ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(LocationHelper.class, "cachedLocation", null);
		helper = LocationHelper.getInstance(context);
	}

	/**
	 * Time is in milliseconds and accuracy in metres; a smaller accuracy value means a better fix.
	 */
	private static Location fix(String provider, long time, float accuracy) {
		Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	private void report(Location location) {
		shadowOf(locationManager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listenersCacheTheBestFixIgnoreNetworkOnceGpsHasOneAndStop() {
		helper.startLocationListener();
		report(fix(NETWORK_PROVIDER, 1000, 50));
		// The first fix is cached even at 50 m accuracy.
		assertEquals(1000, helper.getCachedLocation().getTime());
		report(fix(GPS_PROVIDER, 2000, 10));
		assertEquals(2000, helper.getCachedLocation().getTime());
		// A network fix 98 s newer and more accurate is still ignored once a GPS fix is held.
		report(fix(NETWORK_PROVIDER, 100000, 5));
		assertEquals(2000, helper.getCachedLocation().getTime());

		helper.stopUpdates();
		// stopUpdates must remove every listener that startLocationListener registered.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void aStaleLastGpsFixDoesNotLockOutNetworkUpdates() {
		// A last-known GPS fix at time 1000 must not count as a held GPS fix: a later network fix
		// at time 100000 still replaces it.
		shadowOf(locationManager).setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 1000, 5));
		helper.startLocationListener();
		report(fix(NETWORK_PROVIDER, 100000, 50));
		assertEquals(100000, helper.getCachedLocation().getTime());
	}

	@Test
	public void isBetterLocationRules() {
		// Reference fix at time 100000 with accuracy 20. A fix 31 s newer wins whatever its
		// accuracy, and one 31 s older loses. A smaller accuracy wins; a newer fix that is equally
		// accurate wins. A newer fix 30 less accurate wins only from the same provider, and one
		// 230 less accurate loses.
		Location best = fix(GPS_PROVIDER, 100000, 20);
		assertTrue(helper.isBetterLocation(best, null));
		assertTrue("significantly newer", helper.isBetterLocation(fix(NETWORK_PROVIDER, 131000, 900), best));
		assertFalse("significantly older", helper.isBetterLocation(fix(GPS_PROVIDER, 69000, 1), best));
		assertTrue("more accurate", helper.isBetterLocation(fix(NETWORK_PROVIDER, 90000, 10), best));
		assertTrue("newer, as accurate", helper.isBetterLocation(fix(NETWORK_PROVIDER, 110000, 20), best));
		assertTrue("newer, a little less accurate, same provider", helper.isBetterLocation(fix(GPS_PROVIDER, 110000, 50), best));
		assertFalse("newer, a little less accurate, other provider", helper.isBetterLocation(fix(NETWORK_PROVIDER, 110000, 50), best));
		assertFalse("newer, far less accurate", helper.isBetterLocation(fix(GPS_PROVIDER, 110000, 250), best));
		assertFalse("older, less accurate", helper.isBetterLocation(fix(GPS_PROVIDER, 90000, 30), best));
	}
}
