package com.belmetix.mobile.webview.sdk.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.belmetix.mobile.webview.cpi.PflexAnalyticsUtils;
import com.belmetix.mobile.webview.cpi.PflexCPIManager;
import com.belmetix.mobile.webview.sdk.AdManager;
import com.belmetix.mobile.webview.utilities.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle events related to the notification.
 */
public class NotificationProcessorActivity extends Activity {

    class PflexBroadcastReceiver extends BroadcastReceiver {

        private String packageName = null;
        private String oid = null;
        private String displayedOffersJson = null;

        public PflexBroadcastReceiver(String packageName, String oid, String displayedOffersJson) {
            this.packageName = packageName;
            this.oid = oid;
            this.displayedOffersJson = displayedOffersJson;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = getPackageName(intent);

            // Check if the intent is of same app as the app selected in the notification.
            //
            if (this.packageName.equals(packageName)) {
                Log.i("Belmetix SDK", "Received the message with package name: " + packageName);

                PflexAnalyticsUtils analyticsUtils = new PflexAnalyticsUtils();
                String insPubEventUrl = createInsPubEventUrl(context, packageName, analyticsUtils);
                Map<String, String> headers = analyticsUtils.getHeaders(context);
                if (insPubEventUrl != null && headers != null) {
                    analyticsUtils.fireCpiStatsUrl(insPubEventUrl, headers);
                }
            }
        }

        /**
         * Create the json url for inspub and return it.
         */
        private String createInsPubEventUrl(Context context, String packageName,
                                            PflexAnalyticsUtils analyticsUtils) {
            // Create the inspub event stats url.
            //
            String urlToFire = null;
            try {
                String statsUrl = analyticsUtils.getEnvUrl(PflexCPIManager.PflxEnvironment.ProductionEnvironment);

                AdManager adMgr = AdManager.getAdManagerInstance(getApplication());
                AppInfo appInfo = adMgr.getAppInfo();

                // add etype
                JSONObject placementJson = new JSONObject();
                placementJson.put("etype", "inspub");

                // add srctype
                placementJson.put("srctype", "notification");

                // add appid
                placementJson.put("appid", packageName);

                // add eparent
                placementJson.put("eparent", "install");

                // add the ssid and pid.
                placementJson.put("ssid", appInfo.getSubSourceId());
                placementJson.put("pid", appInfo.getPid());

                // create the diplayedoffers json
                JSONArray diplayedJsonArray = new JSONArray(displayedOffersJson);

                // add the selected offers json
                JSONArray selectedJsonArray = new JSONArray();
                selectedJsonArray.put(this.oid);
                JSONObject selectedJson = new JSONObject();
                selectedJson.put("oids", selectedJsonArray);

                // create the url to fire
                urlToFire = statsUrl + "/event/inspub/"
                        + analyticsUtils.urlEncode(placementJson.toString())
                        + "/"
                        + analyticsUtils.urlEncode(diplayedJsonArray.toString())
                        + "/"
                        + analyticsUtils.urlEncode(selectedJson.toString());

            } catch (JSONException ex) {
                Log.e("Belmetix SDK", "Not able to create json url for inspub " + ex.getMessage());
                urlToFire = null;
            }

            return urlToFire;
        }
    }

    /**
     * List of packages for which we need to track the package installation done.
     */
    private List<String> trackedAppsFromIntent;

    /**
     * The install receiver that registerReceiver() registers; onDestroy unregisters it.
     */
    private BroadcastReceiver installReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 1. when the notification is clicked track the event to the belmetix stats url using clksdk.
         * 2. broadcast receivers for app installations.
         * 3. as soon as the broadcast receiver is fired fire the stats url using inspub
         */

        trackedAppsFromIntent = new ArrayList<String>();
        sendClickSdkTrackEvent();
        registerReceiver();
        launchAppMarketPage();
    }

    /**
     * Send clksdk event.
     */
    protected void sendClickSdkTrackEvent()
    {
        String packageName = getIntent().getExtras().getString("packageName");
        trackedAppsFromIntent.add(packageName);
        String displayedoffersJson = getIntent().getExtras().getString("displayedoffers");
        String oid = getIntent().getExtras().getString("oid");

        PflexAnalyticsUtils analyticsUtils = new PflexAnalyticsUtils();
        String urlToFire = createSendClickSdkEventUrl(getApplicationContext(), packageName,
                displayedoffersJson, oid, analyticsUtils);
        Map<String, String> headers = analyticsUtils.getHeaders(getApplicationContext());
        if (urlToFire != null && headers != null) {
            analyticsUtils.fireCpiStatsUrl(urlToFire, headers);
        }
    }

    /**
     * Create the json url for clksdk and return it.
     */
    private String createSendClickSdkEventUrl(Context context, String packageName,
                                              String displayedoffersJson, String oid, PflexAnalyticsUtils analyticsUtils) {
        // Create the clksdk event stats url.
        //
        String urlToFire = null;
        try {
            String statsUrl = analyticsUtils.getEnvUrl(PflexCPIManager.PflxEnvironment.ProductionEnvironment);

            AdManager adMgr = AdManager.getAdManagerInstance(getApplication());
            AppInfo appInfo = adMgr.getAppInfo();

            // add etype
            JSONObject placementJson = new JSONObject();
            placementJson.put("etype", "clksdk");

            // add srctype
            placementJson.put("srctype", "notification");

            // add appid
            placementJson.put("appid", packageName);

            // add eparent
            placementJson.put("eparent", "install");

            // add the ssid and pid.
            placementJson.put("ssid", appInfo.getSubSourceId());
            placementJson.put("pid", appInfo.getPid());

            // create the diplayedoffers json
            JSONArray diplayedJsonArray = new JSONArray(displayedoffersJson);

            // add the selected offers json
            JSONArray selectedJsonArray = new JSONArray();
            selectedJsonArray.put(oid);
            JSONObject selectedJson = new JSONObject();
            selectedJson.put("oids", selectedJsonArray);

            // create the url to fire
            urlToFire = statsUrl + "/event/clksdk/"
                    + analyticsUtils.urlEncode(placementJson.toString())
                    + "/"
                    + analyticsUtils.urlEncode(diplayedJsonArray.toString())
                    + "/"
                    + analyticsUtils.urlEncode(selectedJson.toString());

        } catch (JSONException ex) {
            Log.e("Belmetix SDK", "Not able to create json url for clksdk " + ex.getMessage());
            urlToFire = null;
        }

        return urlToFire;
    }


    /**
     * Launch the market page for the app.
     */
    protected void launchAppMarketPage() {
        String appurl = getIntent().getExtras().getString("appurl");
        if(appurl!=null && !"".equals(appurl)) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(appurl));
            startActivity(marketIntent);

        }
        else {
            Log.i("Belmetix SDK", "Not able to launch market page for app as appurl is empty");
        }
    }

    /**
     * Register broadcast receiver.
     */
    protected void registerReceiver()
    {
        String packageName = getIntent().getExtras().getString("packageName");
        trackedAppsFromIntent.add(packageName);
        String displayedoffersJson = getIntent().getExtras().getString("displayedoffers");
        String oid = getIntent().getExtras().getString("oid");

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        installReceiver = new PflexBroadcastReceiver(packageName, oid, displayedoffersJson);
        registerReceiver(installReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    /**
     * Gets the package name.
     */
    protected String getPackageName(Intent intent) {
        String packageName = null;
        Uri uri = intent.getData();
        if (uri != null) {
            packageName = uri.getSchemeSpecificPart();
        }
        return packageName;
    }
}
