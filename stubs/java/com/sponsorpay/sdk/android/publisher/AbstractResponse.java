/*
 * Stand-in for the SponsorPay SDK (an ad and offer service, not rebuilt here): an answer from the
 * SponsorPay server.
 */
package com.sponsorpay.sdk.android.publisher;

public abstract class AbstractResponse {
}
