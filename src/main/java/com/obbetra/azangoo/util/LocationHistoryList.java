package com.obbetra.azangoo.util;

import java.util.ArrayList;

/**
 * The location history as AzangooSharedPrefs stores it with Gson in "location_history". The list
 * is null after reading the default "{}".
 */
public class LocationHistoryList {

    private ArrayList<LocationHistory> locationHistories;

    public LocationHistoryList(ArrayList<LocationHistory> locationHistories) {
        this.locationHistories = locationHistories;
    }

    public ArrayList<LocationHistory> getLocationHistories() {
        return locationHistories;
    }
}
