package com.belmetix.mobile.webview.cpi;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.belmetix.mobile.webview.utilities.HttpAsyncTask;
import com.belmetix.mobile.webview.utilities.VersionBaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics utils to format data as required by the CPI backend.
 *
 */
public class PflexAnalyticsUtils {

    /**
     * Creates a analytics json and fires the install event to the stats backend.
     */
    public void trackInstall(String referrer, Context context) throws JSONException {
        this.trackInstallWithEnv(referrer, context, PflexCPIManager.PflxEnvironment.ProductionEnvironment);
    }

    /**
     * Creates a analytics json and fires the install event to the stats backend.
     */
    public void trackInstallWithEnv(String referrer, Context context, PflexCPIManager.PflxEnvironment environment) throws JSONException {
        logReferrerString(referrer, context, environment);

        String utmSource = parseURLParameters(urlDecode(referrer)).get("utm_source");
        if (utmSource != null && !"".equals(utmSource)) {

            JSONObject referrerObject = new JSONObject(utmSource);

            if ("belmetix".equalsIgnoreCase((String)referrerObject.get("ref"))) {
                String urlToFire = getStatsUrlWithEnv(referrerObject, context, environment);
                fireCpiStatsUrl(urlToFire, getHeaders(context));
            }
        } else {
            Log.i("Belmetix SDK", "utm_source string is empty");
        }
    }

    private void logReferrerString(String referrer, Context context, PflexCPIManager.PflxEnvironment environment) {

        if (referrer != null && !"".equals(referrer)) {
            String statsUrl = getEnvUrl(environment);
            String urlToFire = statsUrl + "/event/referrer/" + urlEncode(referrer);
            fireCpiStatsUrl(urlToFire, getHeaders(context));
        }

    }

    /**
     * Returns the stats url.
     */
    public String getStatsUrl(JSONObject referrerObject, Context context)
    throws JSONException
    {
        return this.getStatsUrlWithEnv(referrerObject, context, PflexCPIManager.PflxEnvironment.ProductionEnvironment);
    }

    /**
     * Returns the stats url.
     */
    public String getStatsUrlWithEnv(JSONObject referrerObject, Context context, PflexCPIManager.PflxEnvironment environment)
            throws JSONException
    {
        String statsUrl = getEnvUrl(environment);

        String uuid = getJsonString(referrerObject, "uuid");
        String urlToFire = null;
        if (uuid != null && !"".equals(uuid)) {
            urlToFire = statsUrl + "/event/ins?uuid="
                    + uuid
                    + "&network=belmetix"
                    + "&appid="
                    + context.getPackageName();
        } else {

            String srcId = getJsonString(referrerObject, "srcid");
            String srcType = getJsonString(referrerObject, "srctype");
            String ssid = getJsonString(referrerObject, "ssid");

            // add etype
            JSONObject placementJson = new JSONObject();
            placementJson.put("etype", "ins");

            // add srctype
            placementJson.put("srctype", srcType);

            // add appid
            placementJson.put("appid", context.getPackageName());

            // add eparent
            placementJson.put("eparent", "install");

            if (ssid != null) {
                placementJson.put("ssid", ssid);
            }

            if (!"appymail".equalsIgnoreCase(srcType)) {
                String pid = getJsonString(referrerObject, "pid");
                if (pid != null) {
                    placementJson.put("pid", pid);
                }
            }

            // create the diplayedoffers json
            JSONArray diplayedJsonArray = new JSONArray();

            JSONObject displayedJson = new JSONObject();
            displayedJson.put("oid", srcId);
            diplayedJsonArray.put(displayedJson);

            if (!"appymail".equalsIgnoreCase(srcType) &&
                    getJsonValue(referrerObject, "displayedoffers") != null) {
                diplayedJsonArray = (JSONArray)getJsonValue(referrerObject, "displayedoffers");
            }

            // add the selected offers json
            JSONArray selectedJsonArray = new JSONArray();
            selectedJsonArray.put(srcId);

            if (!"appymail".equalsIgnoreCase(srcType) &&
                    getJsonString(referrerObject, "oid") != null) {
                selectedJsonArray = new JSONArray();
                selectedJsonArray.put(getJsonString(referrerObject, "oid"));
            }

            JSONObject selectedJson = new JSONObject();
            selectedJson.put("oids", selectedJsonArray);

            // create the url to fire
            urlToFire = statsUrl + "/event/ins/"
                    + urlEncode(placementJson.toString())
                    + "/"
                    + urlEncode(diplayedJsonArray.toString())
                    + "/"
                    + urlEncode(selectedJson.toString());
        }
        return urlToFire;
    }
    /**
     * Get the url parameters.
     */
    private Map<String, String> parseURLParameters(String parameters) {

        // Create a hashmap for retrieving URL parameters.
        //
        HashMap<String, String> requestParameters = new HashMap<String, String>();

        // Split the string into an array where & exists; a null string (no referrer) has none.
        //
        String[] pairs = parameters == null ? new String[0] : parameters.split("&");

        // Then, split each element of the array where = exists.
        // This will result in an array that has a name-value pair in each index.
        //
        for(String param : pairs) {
            String[] kvPair = param.split("=");

            // If an array index is empty, don't use it.
            //
            if (kvPair.length > 1) {
                requestParameters.put(kvPair[0], kvPair[1]);
            } else if (kvPair.length == 1) {
                requestParameters.put(kvPair[0], null);
            }
        }

        // Answer the collection of request parameters.
        //
        return requestParameters;
    }

    public String getEnvUrl(PflexCPIManager.PflxEnvironment environment) {
        PflexCPIManager pflxCPIManager = new PflexCPIManager();
        pflxCPIManager.setEnvironment(environment);
        return pflxCPIManager.getCPIStatsUrl();
    }

    public Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        VersionBaseHelper vh = VersionBaseHelper.getInstance(context);
        headers.put("X-Pflex-Referer", vh.getAppUri(context));
        headers.put("X-Pflex-Agent", vh.getUserAgent(context));

        WebView webView = new WebView(context);
        String uaStr = webView.getSettings().getUserAgentString();
        headers.put("User-Agent", uaStr);

        return headers;
    }

    public void fireCpiStatsUrl(String urlToFire, Map<String, String> headers) {
        try {
            new HttpAsyncTask(null).execute(urlToFire, true, headers);
        } catch (RejectedExecutionException e) {}
    }

    /**
     * Perform required url encoding.
     */
    public String urlEncode(String str) {

        // Return null if the string passed is null.
        //
        if (str == null) return str;

        try {
            str = URLEncoder.encode(str, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            Log.e("Belmetix SDK", "UTF-8 encoding not supported on device");
        }

        return str;
    }

    /**
     * Perform required url decoding.
     */
    protected String urlDecode(String str) {

        // Return null if the string passed is null.
        //
        if (str == null) return str;

        try {
            str = URLDecoder.decode(str, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            Log.e("Belmetix SDK", "UTF-8 encoding not supported on device");
        }

        return str;
    }

    /**
     * Get the object from the json object.
     */
    protected Object getJsonValue(JSONObject jsonObj, String key) {
        Object value = null;
        try {
            value = jsonObj.get(key);
        }
        catch(JSONException ex) {
            Log.e("Belmetix SDK", "Not able to found key in json object. Key : " + key);
        }

        return value;
    }

    /**
     * Get the str value from the json object, or null if it has no such key.
     */
    protected String getJsonString(JSONObject jsonObj, String key) {
        return jsonObj.optString(key, null);
    }


}
