/*
 * Reasons an ad load can fail, each reported as one of these constants.
 */
package com.revmob.ads;

/** Enumeration to be used in case of any possible error that can happen
 * during ad loading.
 */
public enum LoadError {
    DEVICE_NOT_IDENTIFIED,
    DOWNLOAD_ERROR,
    PARSE_FAILED,
    INVALID_ACTIVITY,
    NOT_STARTED_SESSION
}
