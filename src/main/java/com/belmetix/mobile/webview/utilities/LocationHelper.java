/*
 * Keeps one shared helper that holds the best device location seen so far. startLocationListener
 * seeds the cache from a last known fix, then registers GPS and network listeners. Each update
 * goes through cacheBetterLocation, which asks isBetterLocation whether to replace the cached
 * value. Once a live GPS fix is cached, network updates are dropped. getCachedLocation reads
 * the cache, and stopUpdates unregisters the listeners held at that time.
 */
package com.belmetix.mobile.webview.utilities;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/** LocationHelper class to handle the location services of Android device
 */
public class LocationHelper {

	/**
	 * Created lazily on first use and kept for the life of the class, so it holds the Context from
	 * the first call; contexts passed in later calls are ignored.
	 */
	private static LocationHelper instance;

	private Context context;
    /**
     * Static, so the cached fix belongs to the class rather than to one instance.
     */
    private static Location cachedLocation = null;
    private LocationListener gpsLocationListener = null;
    private LocationListener networkLocationListener = null;
    /**
     * Set once a live GPS update is cached and never cleared in this class, so network updates are
     * ignored from then on.
     */
    private boolean gpsHasLock = false;

	private LocationHelper(Context context) {
		this.context = context;
	}

	public static LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = createInstance(context);
		}
		if (instance == null) {
			// instance is STILL null
			throw new IllegalStateException();
		}
		return instance;
	}

	/**
	 * Creates the instance of {@link LocationHelper} if none exists yet and returns the
	 * current instance.
	 */
	public static LocationHelper createInstance(Context context) {
		// Builds the instance only on the first call; later calls return the existing one
		// unchanged.
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}

    public LocationListener getGpsLocationListener() {
        return gpsLocationListener;
    }

    /**
     * stopUpdates removes whatever listener this field holds when it runs, so replacing it after
     * startLocationListener leaves the registered listener without a reference.
     */
    public void setGpsLocationListener(LocationListener gpsLocationListener) {
        this.gpsLocationListener = gpsLocationListener;
    }

    public LocationListener getNetworkLocationListener() {
        return networkLocationListener;
    }

    public void setNetworkLocationListener(LocationListener networkLocationListener) {
        this.networkLocationListener = networkLocationListener;
    }

    public void startLocationListener() {
        try {
            LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String NETWORK = LocationManager.NETWORK_PROVIDER;
            String GPS = LocationManager.GPS_PROVIDER;

            // Get the most recent location and provider of the device if available, and start the listeners
            Criteria accuracy = new Criteria();
            accuracy.setAccuracy(Criteria.ACCURACY_FINE);
            // Passing true limits the choice to enabled providers that meet fine accuracy; with none
            // enabled there is no best provider, and only the network's last fix is tried.
            String currentProvider = locManager.getBestProvider(accuracy, true);
            Location currentLocation = currentProvider == null ? null : locManager.getLastKnownLocation(currentProvider);
            if (currentLocation == null) {
                // Falls back to the network's last fix and labels it as network, so seeding from
                // it never sets the GPS lock.
                currentLocation = locManager.getLastKnownLocation(NETWORK);
                currentProvider = NETWORK;
            }
            if (currentLocation != null) {
                Log.d("Belmetix SDK", "We have the last known Location of latitude: " + currentLocation.getLatitude() + " and longitude: " + currentLocation.getLongitude());
                // Seeding uses the same comparison as live updates but never sets gpsHasLock: a
                // last known GPS fix may be hours old, and network updates must still replace it.
                boolean hadLock = gpsHasLock;
                cacheBetterLocation(currentLocation, currentProvider);
                gpsHasLock = hadLock;
            }

            // Define listeners to our location providers
            gpsLocationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    // Updates are labelled by which listener received them, not by
                    // location.getProvider().
                    cacheBetterLocation(location, GPS);
                }
                public void onStatusChanged(String provider, int status, Bundle extras) {}
                public void onProviderEnabled(String provider) {}
                public void onProviderDisabled(String provider) {}
            };
            networkLocationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    cacheBetterLocation(location, NETWORK);
                }
                public void onStatusChanged(String provider, int status, Bundle extras) {}
                public void onProviderEnabled(String provider) {}
                public void onProviderDisabled(String provider) {}
            };

            // Register the GPS and network providers; without a GPS provider or the permission for
            // it, the network listener is still registered.
            try {
                locManager.requestLocationUpdates(GPS, 0, 0, gpsLocationListener);
            } catch (Exception e) {
                Log.e("Belmetix SDK", "Failed to start the GPS LocationListener: " + e.getMessage());
            }
            // Both providers are registered with zero minimum time and distance, so every update
            // reaches cacheBetterLocation.
            locManager.requestLocationUpdates(NETWORK, 0, 0, networkLocationListener);
        }
        catch (Exception e) {
            // Any other failure, such as a missing network provider, skips the remaining steps;
            // the cache keeps whatever was stored before the failure.
            Log.e("Belmetix SDK", "Failed to start LocationListeners: " + e.getMessage());
        }
    }

    /**
     * Method used to receive a provider type and a location; check if that location is better
     * than the one being currently cached; and, if that is true, replace it.
     */
    protected void cacheBetterLocation(Location newLocation, String providerType) {
        try {
            // We don't want to use a network based Location for updates if we already got a Location based on GPS
            if (providerType == LocationManager.NETWORK_PROVIDER && gpsHasLock)
                return;
            // Returns true when nothing is cached yet, so the first location is always stored.
            if (isBetterLocation(newLocation, cachedLocation)) {
                // Our new Location is better than our current cached one
                Log.d("Belmetix SDK", "Provider: " + providerType + " - Replacing cachedLocation with new Location of latitude: " + newLocation.getLatitude() + " and longitude: " + newLocation.getLongitude());
                cachedLocation = newLocation;
                // Only a GPS-labelled replacement sets the lock; a rejected GPS fix leaves it
                // unset.
                if (providerType.equals(LocationManager.GPS_PROVIDER)) {
                    gpsHasLock = true;
                }
            }
        }
        catch (Exception e) {
            // For example, a null newLocation fails before assignment, leaving the cache
            // unchanged.
            Log.e("Belmetix SDK", "Failed to cache better location: " + e.getMessage());
        }
    }

    /**
     * Used to determine if the new Location is better than the current cached one
     */
    protected boolean isBetterLocation(Location newLocation, Location currentBestLocation) {
        // Starts as true so that an empty cache accepts any new location.
        boolean betterLocation = true;
        if (currentBestLocation != null) {
            try {
                long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
                // A timeDelta of 45000 ms is significantly newer and wins whatever its accuracy;
                // -45000 ms is significantly older and loses.
                boolean isSignificantlyNewer = timeDelta > 1000 * 30; // 30 seconds
                boolean isSignificantlyOlder = timeDelta < -1000 * 30; // 30 seconds
                boolean isNewer = timeDelta > 0;

                if (isSignificantlyNewer) {
                    betterLocation = true;
                }
                else if (isSignificantlyOlder) {
                    betterLocation = false;
                }
                else {
                    // Accuracy is a radius in meters, so smaller is better; the int cast
                    // truncates, so a difference of 0.5 becomes 0 and counts as neither more nor
                    // less accurate.
                    int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
                    boolean isLessAccurate = accuracyDelta > 0;
                    boolean isMoreAccurate = accuracyDelta < 0;
                    boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                    boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), currentBestLocation.getProvider());
                    // Checks are tried in order: more accurate wins; newer and not less accurate
                    // wins; newer, less accurate by 200 or less, and from the same provider wins.
                    // Example: a new accuracy of 50 against 20 gives 30 and passes only if newer
                    // and from the same provider; 300 against 20 gives 280 and is rejected.
                    betterLocation = isMoreAccurate || (isNewer && !isLessAccurate)
                            || (isNewer && !isSignificantlyLessAccurate && isFromSameProvider);
                }
            }
            catch (Exception e) {
                Log.e("Belmetix SDK", "Failed on isBetterLocation: " + e.getMessage());
                // Any failure in the comparison keeps the current cached location.
                betterLocation = false;
            }
        }
        return betterLocation;
    }

    /**
     * Null-safe equality: two nulls match, and one null never matches a non-null name.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        boolean isSame = false;
        if (provider1 == null) {
            if (provider2 == null)
                isSame = true;
        }
        else {
            try {
                isSame = provider1.equals(provider2);
            }
            catch (Exception e) {
                Log.e("Belmetix SDK", "Failed on isSameProvier: " + e.getMessage());
            }
        }
        return isSame;
    }

    /**
     * Method used to get the current cached device location, or null if none has been cached yet.
     */
    public Location getCachedLocation() {
        return cachedLocation;
    }

    /**
     * Method used to stop listening for location updates from the GPS and network listeners.
     */
    public void stopUpdates() {
        try {
            // Acts only when both listeners are set, as they are after startLocationListener has
            // run.
            if (gpsLocationListener != null && networkLocationListener != null) {
                LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                locManager.removeUpdates(gpsLocationListener);
                locManager.removeUpdates(networkLocationListener);
            }
        }
        catch (Exception e) {
            Log.e("Belmetix SDK", "Failure to stop updates for LocationHelper: " + e.getMessage());
        }
    }
}
