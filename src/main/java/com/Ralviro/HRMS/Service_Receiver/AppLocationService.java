package com.Ralviro.HRMS.Service_Receiver;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Gives screens the device's last known position from one provider ("gps" or "network"). Asking
 * for a provider also registers for its updates, so the last known position keeps getting fresher
 * while a screen polls it (the callers ask again every 10 seconds).
 */
public class AppLocationService implements LocationListener {

    protected LocationManager locationManager;
    Location location;

    /**
     * Ten metres and 1000 * 60 * 2 = 120000 ms (two minutes) between updates.
     */
    private static final long MIN_DISTANCE_FOR_UPDATE = 10;
    private static final long MIN_TIME_FOR_UPDATE = 1000 * 60 * 2;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the provider's last known position, or null when the provider is off, has no fix yet
     * or location permission is not granted.
     */
    public Location getLocation(String provider) {
        try {
            if (locationManager.isProviderEnabled(provider)) {
                // Updates are delivered on the main thread, so callers on worker threads need no
                // Looper of their own.
                locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE, this, Looper.getMainLooper());
                // Right after registering, this can still be an old fix or null. The fresh fix
                // only shows up on a later call.
                location = locationManager.getLastKnownLocation(provider);
                return location;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // One fresh fix is enough; the next getLocation call registers again.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
