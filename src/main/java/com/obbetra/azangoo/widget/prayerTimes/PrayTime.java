package com.obbetra.azangoo.widget.prayerTimes;

import android.content.Context;
import android.location.Location;

import com.ibm.icu.util.Calendar;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Astronomical prayer-time calculator. For the day of a calendar's moment (in the device's time
 * zone) it gives six times in the app's order: fajr, sunrise, dhuhr, sunset, maghrib and
 * midnight, as "HH:mm" (24 h, ASCII digits).
 * <p>
 * The sun's declination and the equation of time come from the usual low-precision solar
 * coordinates (accurate to about a minute of time between 1950 and 2050). Each time is dhuhr plus
 * or minus the hour angle at which the sun's centre stands the given angle below the horizon.
 * The method is the row of R.array.txt_string_1setting_formula stored in "PTF"; "dayLightOffset"
 * adds whole hours to every time.
 */
public class PrayTime {

    /** Sunrise and sunset: upper limb on the horizon, with refraction (0.833 degrees). */
    private static final double RISE_SET_ANGLE = 0.833;

    /**
     * One row per entry of R.array.txt_string_1setting_formula, in the same order:
     * fajr angle, maghrib angle (0: maghrib is at sunset), and 1 when midnight is the middle of
     * sunset..fajr (Jafari, Tehran) or 0 when it is the middle of sunset..sunrise.
     */
    private static final double[][] METHODS = {
            {18, 0, 0},     // 0 Muslim World League
            {15, 0, 0},     // 1 Islamic Society of North America
            {19.5, 0, 0},   // 2 Egyptian General Authority of Survey
            {18.5, 0, 0},   // 3 Umm al-Qura University, Makkah
            {18, 0, 0},     // 4 University of Islamic Sciences, Karachi
            {16, 4, 1},     // 5 Shia Ithna Ashari, Leva Institute, Qum
            {17.7, 4.5, 1}, // 6 Institute of Geophysics, University of Tehran
    };

    public static final int FAJR = 0;
    public static final int SUNRISE = 1;
    public static final int DHUHR = 2;
    public static final int SUNSET = 3;
    public static final int MAGHRIB = 4;
    public static final int MIDNIGHT = 5;

    private final Context context;
    private double latitude;
    private double longitude;
    private double julianDate;

    public PrayTime(Context context) {
        this.context = context;
    }

    /**
     * The six times for the day of cal's moment. Without a location (the widget before any place
     * is saved) each time is "--:--".
     */
    public ArrayList<String> getDailyPryTime(Context context, Calendar cal, Location location) {
        ArrayList<String> result = new ArrayList<String>();
        if (location == null) {
            for (int i = 0; i < 6; i++) {
                result.add("--:--");
            }
            return result;
        }
        for (int minutes : computeMinutes(context, cal.getTime(), location)) {
            result.add(String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60));
        }
        return result;
    }

    /**
     * Index 0..5 of the first of the day's times after cal's moment; 0 (fajr) once the last has
     * passed or without a location. A midnight that falls after 00:00 still counts as the next
     * time in the small hours before it.
     */
    public int nearPrayCalculator(Context context, Calendar cal, Location location) {
        if (location == null) {
            return 0;
        }
        Date moment = cal.getTime();
        int[] times = computeMinutes(context, moment, location);
        java.util.Calendar local = java.util.Calendar.getInstance();
        local.setTime(moment);
        double now = local.get(java.util.Calendar.HOUR_OF_DAY) * 60 + local.get(java.util.Calendar.MINUTE)
                + local.get(java.util.Calendar.SECOND) / 60.0;

        int midnight = times[MIDNIGHT];
        if (midnight < times[MAGHRIB]) {
            // Midnight after 00:00: in the small hours it is still to come.
            if (now < midnight) {
                return MIDNIGHT;
            }
            midnight += 24 * 60;
        }
        for (int i = 0; i < MIDNIGHT; i++) {
            if (times[i] > now) {
                return i;
            }
        }
        return midnight > now ? MIDNIGHT : FAJR;
    }

    /** The six times as minutes after local 00:00, rounded to the minute, each in 0..1439. */
    private int[] computeMinutes(Context context, Date moment, Location location) {
        AzangooSharedPrefs prefs = new AzangooSharedPrefs(context);
        double[] method = METHODS[prefs.getAzanFormulaNumber()];

        TimeZone zone = TimeZone.getDefault();
        GregorianCalendar day = new GregorianCalendar(zone);
        day.setTime(moment);
        double timeZone = zone.getOffset(moment.getTime()) / 3600000.0 + prefs.getDayLightOffset();

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        julianDate = julian(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                day.get(java.util.Calendar.DAY_OF_MONTH)) - longitude / (15 * 24);

        double[] times = computeTimes(method);
        int[] minutes = new int[times.length];
        for (int i = 0; i < times.length; i++) {
            double local = fixHour(times[i] + timeZone - longitude / 15);
            minutes[i] = (int) Math.round(local * 60) % (24 * 60);
        }
        return minutes;
    }

    /** Times in hours of local mean solar time at the place (noon near 12). */
    private double[] computeTimes(double[] method) {
        // First guesses, refined once with the sun's position at each of them.
        double[] t = {5, 6, 12, 18, 18};
        for (int pass = 0; pass < 2; pass++) {
            double fajr = sunAngleTime(method[0], t[0] / 24, true);
            double sunrise = sunAngleTime(RISE_SET_ANGLE, t[1] / 24, true);
            double dhuhr = midDay(t[2] / 24);
            double sunset = sunAngleTime(RISE_SET_ANGLE, t[3] / 24, false);
            double maghrib = method[1] > 0 ? sunAngleTime(method[1], t[4] / 24, false) : sunset;
            t = new double[]{fajr, sunrise, dhuhr, sunset, maghrib};
        }

        // Where the twilight angle is never reached (high latitudes in summer), fajr and
        // maghrib stay within angle/60 of the night from sunrise and sunset.
        double night = fixHour(t[1] - t[3]);
        double fajrPortion = method[0] / 60 * night;
        if (fixHour(t[1] - t[0]) > fajrPortion) {
            t[0] = t[1] - fajrPortion;
        }
        if (method[1] > 0) {
            double maghribPortion = method[1] / 60 * night;
            if (fixHour(t[4] - t[3]) > maghribPortion) {
                t[4] = t[3] + maghribPortion;
            }
        }

        double midnight = method[2] == 1
                ? t[3] + fixHour(t[0] - t[3]) / 2
                : t[3] + fixHour(t[1] - t[3]) / 2;
        return new double[]{t[0], t[1], t[2], t[3], t[4], midnight};
    }

    /** Solar noon (dhuhr) in hours, for the day fraction t. */
    private double midDay(double t) {
        double eqt = sunPosition(julianDate + t)[1];
        return fixHour(12 - eqt);
    }

    /**
     * The time at which the sun is angle degrees below the horizon, before noon when
     * beforeNoon. Where it never gets there the hour angle is clamped (noon or midnight).
     */
    private double sunAngleTime(double angle, double t, boolean beforeNoon) {
        double decl = sunPosition(julianDate + t)[0];
        double noon = midDay(t);
        double cos = (-dsin(angle) - dsin(decl) * dsin(latitude)) / (dcos(decl) * dcos(latitude));
        double hourAngle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
        return noon + (beforeNoon ? -hourAngle : hourAngle);
    }

    /** Declination (degrees) and equation of time (hours) for a Julian date. */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;

        double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15;
        // Taken modulo 24 h by midDay (q and the right ascension wrap at different moments).
        double eqt = q / 15 - fixHour(ra);
        double decl = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
        return new double[]{decl, eqt};
    }

    /** Julian date at 0h UT of a Gregorian date (month 1..12). */
    private static double julian(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    private static double dsin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double dcos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double h) {
        h = h - 24 * Math.floor(h / 24);
        return h < 0 ? h + 24 : h;
    }
}
