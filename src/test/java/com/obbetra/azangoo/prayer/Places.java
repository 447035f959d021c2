package com.obbetra.azangoo.prayer;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;
import com.obbetra.azangoo.util.LocationHistory;
import com.obbetra.azangoo.util.LocationHistoryList;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Test data of the prayer area: places, moments in the default zone, "HH:mm" in minutes. */
final class Places {

    private Places() {
    }

    /** Saves one place as AzangooSharedPrefs.addLocation stores it, without its broadcasts. */
    static Location save(Context context, String name, double lat, double lng) {
        ArrayList<LocationHistory> list = new ArrayList<LocationHistory>();
        list.add(new LocationHistory(name, lat, lng));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("location_history", new Gson().toJson(new LocationHistoryList(list)))
                .putInt("current_location", 0).commit();
        return at(lat, lng);
    }

    /**
     * Makes the default zone (Java's and ICU's, which Azan's and the widget's calendars read) one
     * whose clock reads minuteOfDay now; saves a place on its meridian.
     */
    static Location onMeridianOfAZoneAt(Context context, int minuteOfDay) {
        int utcMinute = (int) ((System.currentTimeMillis() / 60000) % 1440);
        int offset = ((minuteOfDay - utcMinute) % 1440 + 1440) % 1440;
        if (offset >= 720) {
            offset -= 1440;
        }
        com.ibm.icu.util.TimeZone.setDefault(new com.ibm.icu.util.SimpleTimeZone(offset * 60000, "Test"));
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "Test"));
        return save(context, "Meridian", 10, offset / 4.0);
    }

    static Location at(double lat, double lng) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    static void setInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /** A Persian ICU calendar at the given wall-clock time of the default zone. */
    static Calendar persian(int year, int month, int day, int hour, int minute) {
        GregorianCalendar g = new GregorianCalendar(TimeZone.getDefault());
        g.clear();
        g.set(year, month - 1, day, hour, minute);
        return persian(g.getTime());
    }

    static Calendar persian(Date moment) {
        Calendar cal = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        cal.setTime(moment);
        return cal;
    }

    static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }
}
