/*
 * Stand-in for the Belmetix ad SDK's part that is not in this app (an ad service, not rebuilt
 * here): the publisher's ids. None is configured here, so both are unset (null).
 */
package com.belmetix.mobile.webview.utilities;

public class AppInfo {

	public String getSubSourceId() {
		return null;
	}

	public String getPid() {
		return null;
	}
}
