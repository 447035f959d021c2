package com.obbetra.azangoo.widget.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Holds the last known fix when it is built: the GPS provider's, else the network provider's.
 * It registers no listener, so there is nothing to stop. Latitude and longitude are 0/0 when
 * there is no fix or no location permission.
 */
public class GPSTracker {
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
