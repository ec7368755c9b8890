/*
 * Stand-in for the Chartboost SDK (an ad service, not rebuilt here): one shared instance holds the
 * app's credentials; installing and showing an interstitial are logged with them.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public final class ChartBoost {

	private static ChartBoost shared;

	private String appId;
	private String appSignature;

	private ChartBoost() {
	}

	public static synchronized ChartBoost getSharedChartBoost(Context context) {
		if (shared == null) {
			shared = new ChartBoost();
		}
		return shared;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSignature(String appSignature) {
		this.appSignature = appSignature;
	}

	public void install() {
		Log.i("ChartBoost", "install appId=" + appId + " appSignature=" + appSignature);
	}

	public void showInterstitial() {
		Log.i("ChartBoost", "showInterstitial appId=" + appId);
	}
}
