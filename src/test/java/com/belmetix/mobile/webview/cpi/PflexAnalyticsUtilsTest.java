/*
 * Checks install tracking against the StatsListener backend. Each test builds a URL-encoded
 * install referrer whose utm_source holds JSON, hands it to PflexAnalyticsUtils, and takes the
 * requests that reached the backend in arrival order. trackInstall expects the referrer event
 * first and returns the next request, the install event, whose URL form depends on whether the
 * JSON carries a uuid. The last test checks the other environment and the cases that must send
 * less.
 */
package com.belmetix.mobile.webview.cpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.belmetix.mobile.webview.cpi.StatsListener.Request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PflexAnalyticsUtilsTest {

	private static final String APP = "com.dorvaro.talkingnikitoninjafree";

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Before each test, the rule starts the loopback backend and points the production stats URL
	 * at it. After each test, it stops the server.
	 */
	@Rule
	public final StatsListener stats = new StatsListener();

	/** An install referrer as the Market hands it on: URL-encoded, utm_source holding JSON. */
	private static String referrer(String utmSource) {
		// Encoding happens once here. The referrer event carries the result encoded a second time,
		// as trackInstall checks.
		return URLEncoder.encode("utm_source=" + utmSource + "&utm_medium=cpi", StandardCharsets.UTF_8);
	}

	/** Tracks an install and returns the install event after checking the referrer event. */
	private Request trackInstall(String utmSource) throws Exception {
		String referrer = referrer(utmSource);
		new PflexAnalyticsUtils().trackInstall(referrer, context);
		Request referrerEvent = stats.next();
		// The path holds the referrer encoded twice, once by referrer() and once here, so each %
		// from the first encoding appears as %25.
		assertEquals("/stats/event/referrer/" + URLEncoder.encode(referrer, StandardCharsets.UTF_8), referrerEvent.uri());
		return stats.next();
	}

	@Test
	public void installWithAUuidFiresTheUuidFormWithTheSdkHeaders() throws Exception {
		Request install = trackInstall("{\"ref\":\"belmetix\",\"uuid\":\"u-42\"}");
		// With a uuid, the install is a query-string URL: the uuid, the ref in lower case as
		// network, and the package name as appid.
		assertEquals("/stats/event/ins?uuid=u-42&network=belmetix&appid=" + APP, install.uri());
		assertEquals("android-app://" + APP + "/1.0", install.headers().getFirst("X-Pflex-Referer"));
		assertNotNull(install.headers().getFirst("X-Pflex-Agent"));
		assertNotNull(install.headers().getFirst("User-Agent"));
	}

	@Test
	public void installWithoutAUuidFiresThePlacementForm() throws Exception {
		// The ref is capitalised here, yet an install event still follows, so the network match is
		// expected to ignore case.
		Request install = trackInstall("{\"ref\":\"Belmetix\",\"srcid\":\"s1\",\"srctype\":\"feed\",\"ssid\":\"ss\",\"pid\":\"p1\","
				+ "\"displayedoffers\":[{\"oid\":\"o1\"},{\"oid\":\"o2\"}],\"oid\":\"o2\"}");
		// Without a uuid, the install uses the path form: segment 3 is the event type, 4 a JSON
		// placement, 5 the displayed offers as given, and 6 a JSON object whose oids name the
		// chosen oid.
		assertEquals("ins", install.segment(3));
		JSONObject placement = new JSONObject(install.segment(4));
		assertEquals("ins", placement.getString("etype"));
		assertEquals("feed", placement.getString("srctype"));
		assertEquals(APP, placement.getString("appid"));
		assertEquals("install", placement.getString("eparent"));
		assertEquals("ss", placement.getString("ssid"));
		assertEquals("p1", placement.getString("pid"));
		assertEquals("[{\"oid\":\"o1\"},{\"oid\":\"o2\"}]", install.segment(5));
		assertEquals("[\"o2\"]", new JSONObject(install.segment(6)).getJSONArray("oids").toString());

		// With no ssid, displayedoffers or oid in the referrer, the placement omits ssid and oids
		// falls back to the srcid s1.
		install = trackInstall("{\"ref\":\"belmetix\",\"srcid\":\"s1\",\"srctype\":\"feed\"}");
		assertFalse(new JSONObject(install.segment(4)).has("ssid"));
		assertEquals("[\"s1\"]", new JSONObject(install.segment(6)).getJSONArray("oids").toString());
	}

	@Test
	public void appymailPlacementKeepsOnlyTheSourceOffer() throws Exception {
		Request install = trackInstall("{\"ref\":\"belmetix\",\"srcid\":\"s1\",\"srctype\":\"appymail\",\"pid\":\"p1\","
				+ "\"displayedoffers\":[{\"oid\":\"o1\"}],\"oid\":\"o1\"}");
		// For srctype appymail, pid is dropped, and both the offer list and oids name the srcid s1
		// in place of the given oid o1.
		assertFalse(new JSONObject(install.segment(4)).has("pid"));
		assertEquals("s1", new JSONArray(install.segment(5)).getJSONObject(0).getString("oid"));
		assertEquals("[\"s1\"]", new JSONObject(install.segment(6)).getJSONArray("oids").toString());
	}

	@Test
	public void anotherNetworksReferrerFiresOnlyTheReferrerEventToTheChosenEnvironmentAndNoneFiresNothing() throws Exception {
		// Points the staging URL at the same listener under /staging, so segment 1 of the path
		// shows which environment received the request.
		PflexCPIManager.StagingCPIStatsUrlString = stats.url("/staging");
		new PflexAnalyticsUtils().trackInstallWithEnv(referrer("{\"ref\":\"othernet\",\"uuid\":\"u-1\"}"), context,
				PflexCPIManager.PflxEnvironment.StagingEnvironment);
		assertEquals("staging", stats.next().segment(1));
		new PflexAnalyticsUtils().trackInstall(null, context);
		// Only the referrer event arrived: another network's ref fires no install event, and a
		// null referrer fires nothing. more() waits half a second and returns null.
		assertNull(stats.more());
	}
}
