/*
 * Holds app-wide settings read by the ad adapters: SDK identifiers and credentials, plus the app
 * name and a video name.
 */
package com.dorvaro.talkingnikitoninjafree;

/**
 * All fields are static and non-final, so any code can reassign them at runtime, and later reads
 * see the new value.
 */
public class Config {
	
	public static String APP_NAME = "Talking Nikito Ninja";
	public static String MEDIATION_ID = "YOUR_MEDIATION_ID";
	public static String MEDIATION_BANNERID = "YOUR_MEDIATION_BANNER_ID";
	public static String REVMOB_ID = "YOUR_REVMOB_ID";
	public static String LEADBOLT_ID = "YOUR_LEADBOLT_ID";
	public static String SENDDROID_ID = "YOUR_SENDDROID_ID";
	public static String FLURRY_ID = "YOUR_FLURRY_ID";
	public static String TAPFORTAP_ID = "YOUR_TAPFORTAP_ID";
	
	public static String CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
	public static String CHARTBOOST_APPSIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";

	
	public static String VIDEO_NAME = "talkingnikitoninja";

}
