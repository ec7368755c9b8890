/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): an ad that an AdListener hears of.
 */
package com.google.ads;

public interface Ad {
}
