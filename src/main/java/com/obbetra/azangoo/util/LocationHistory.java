package com.obbetra.azangoo.util;

import android.location.Location;

/**
 * One saved place of the location history. Gson stores the name and the two coordinates; the
 * Location is built from them on demand.
 */
public class LocationHistory {

    private String locationName;
    private double latitude;
    private double longitude;

    public LocationHistory(String locationName, double latitude, double longitude) {
        this.locationName = locationName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public Location getLocation() {
        Location location = new Location(locationName);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
