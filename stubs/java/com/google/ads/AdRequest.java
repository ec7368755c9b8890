/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): a request for an ad, with the
 * reasons a request can fail.
 */
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}
}
