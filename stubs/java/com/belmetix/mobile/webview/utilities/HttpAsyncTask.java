/*
 * Stand-in for the Belmetix ad SDK's part that is not in this app: fires a stats URL. Run as
 * execute(url, followRedirects, headers), it sends a GET with those headers off the main thread
 * and logs the response code.
 */
package com.belmetix.mobile.webview.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpAsyncTask extends AsyncTask<Object, Void, Integer> {

	/** The caller's context; sending a GET needs none. */
	public HttpAsyncTask(Context context) {
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Integer doInBackground(Object... params) {
		String url = (String) params[0];
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setInstanceFollowRedirects((Boolean) params[1]);
			for (Map.Entry<String, String> header : ((Map<String, String>) params[2]).entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			int code = connection.getResponseCode();
			connection.disconnect();
			Log.i("Belmetix SDK", "GET " + url + " -> " + code);
			return code;
		} catch (IOException e) {
			Log.e("Belmetix SDK", "GET " + url + " failed: " + e.getMessage());
			return null;
		}
	}
}
