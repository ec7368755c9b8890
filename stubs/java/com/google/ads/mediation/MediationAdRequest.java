/*
 * Stand-in for the AdMob SDK's mediation (an ad service, not rebuilt here): the request that
 * mediation hands to a custom event.
 */
package com.google.ads.mediation;

public class MediationAdRequest {
}
