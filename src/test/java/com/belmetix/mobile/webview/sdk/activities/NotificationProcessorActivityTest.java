/*
 * Taps a notification by starting the activity with extras for a package, its displayed offers, an
 * oid and a store URL, then reads what reached StatsListener. The test expects a click event at
 * once and the store page to open. It then expects an install event only when that same package is
 * installed, and nothing once the activity is destroyed.
 */
package com.belmetix.mobile.webview.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belmetix.mobile.webview.cpi.StatsListener;
import com.belmetix.mobile.webview.cpi.StatsListener.Request;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationProcessorActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final StatsListener stats = new StatsListener();

	private void installed(String packageName) {
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		// Idles the main looper so the broadcast reaches its receivers before the test reads the
		// queue.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aNotificationTapFiresClksdkOpensTheAppAndFiresInspubOnItsInstall() throws Exception {
		Intent tap = new Intent(app, NotificationProcessorActivity.class).putExtra("packageName", "com.example.game")
				.putExtra("displayedoffers", "[{\"oid\":\"o7\"}]").putExtra("oid", "o7")
				.putExtra("appurl", "market://details?id=com.example.game");
		ActivityController<NotificationProcessorActivity> controller = Robolectric.buildActivity(NotificationProcessorActivity.class, tap).create();
		NotificationProcessorActivity activity = controller.get();

		Request click = stats.next();
		// Segment 3 is the event type, and segment 4 is the JSON placement, whose appid names the
		// tapped package.
		assertEquals("clksdk", click.segment(3));
		assertEquals("com.example.game", new JSONObject(click.segment(4)).getString("appid"));
		assertEquals("[{\"oid\":\"o7\"}]", click.segment(5));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=com.example.game", opened.getDataString());

		// An install of another package must fire nothing; more() returns null after waiting half
		// a second.
		installed("com.example.other");
		assertNull(stats.more());
		installed("com.example.game");
		Request install = stats.next();
		assertEquals("inspub", install.segment(3));
		// The install event's oids name the tapped oid o7.
		assertEquals("[\"o7\"]", new JSONObject(install.segment(6)).getJSONArray("oids").toString());

		controller.destroy();
		// After destroy, a second install of the same package sends nothing, so the listening is
		// expected to end with the activity.
		installed("com.example.game");
		assertNull(stats.more());
	}
}
