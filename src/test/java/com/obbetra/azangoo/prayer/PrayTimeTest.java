/*
 * Checks PrayTime's six daily times and its next-time index against expected minutes, for fixed
 * places and dates. Each test sets the default Java time zone first, because Places.persian reads
 * that zone to turn a wall-clock time into a moment. Some tests also write the "PTF" or
 * "dayLightOffset" preference before calling PrayTime. Every time comes back as an "HH:mm" string,
 * which assertNear converts to minutes with Places.minutes.
 */
package com.obbetra.azangoo.prayer;

import android.content.Context;
import android.location.Location;

import com.obbetra.azangoo.widget.prayerTimes.PrayTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static com.obbetra.azangoo.prayer.Places.at;
import static com.obbetra.azangoo.prayer.Places.persian;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Expected values (minutes after local 00:00) come from the NOAA solar calculator's formulas
 * (Meeus: apparent longitude, corrected obliquity, equation of time), independent of the
 * calculator's low-precision solar coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayTimeTest {

    private final TimeZone saved = TimeZone.getDefault();
    private Context context;
    private PrayTime prayTime;
    private Location tehran;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prayTime = new PrayTime(context);
        tehran = at(35.6892, 51.3890);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    private static void assertNear(double expectedMinutes, String actual) {
        double diff = Math.abs(Places.minutes(actual) - expectedMinutes);
        // Takes the shorter way round the clock, so a time that wraps past midnight still matches.
        // Expected 1439.5 against "00:00" gives a diff of 1439.5, then 1440 - 1439.5 = 0.5, which
        // passes.
        assertTrue("expected " + expectedMinutes + " min, got " + actual, Math.min(diff, 1440 - diff) <= 1);
    }

    @Test
    public void solarNoonAtGreenwichAndSunriseAtTheEquatorOnTheEquinox() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Index 2 is dhuhr and index 1 is sunrise, the same order as the six-name comment in the
        // Tehran test. At longitude 0 in UTC, noon is 720 - 16.5 = 703.5 minutes, which is 11:43.
        List<String> greenwich = prayTime.getDailyPryTime(context, persian(2024, 11, 3, 9, 0), at(51.4779, 0));
        assertNear(703.51, greenwich.get(2)); // equation of time +16.5 min
        assertNear(417.67, greenwich.get(1));
        // At 0°, 0° on the March equinox the times are sunrise near 06:04, dhuhr near 12:07 and
        // sunset (index 3) near 18:10.
        List<String> equator = prayTime.getDailyPryTime(context, persian(2024, 3, 20, 12, 0), at(0, 0));
        assertNear(727.29, equator.get(2));
        assertNear(364.03, equator.get(1));
        assertNear(1090.55, equator.get(3));
    }

    @Test
    public void tehranAtTheSolsticeGivesSixTimesInOrderByTheDefaultTehranMethod() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        List<String> times = prayTime.getDailyPryTime(context, persian(2024, 6, 21, 12, 0), tehran);
        // The "PTF" preference is not written here, so this case runs under the default formula.
        assertEquals(6, times.size());
        // fajr 17.7 deg, sunrise, dhuhr, sunset, maghrib 4.5 deg, midnight between sunset and fajr
        double[] expected = {182.23, 288.98, 726.34, 1163.69, 1184.90, 1392.96};
        // Each time must match the HH:mm pattern, lie within a minute of its expected value, and
        // be strictly later than the one before it. Index 0 has no time before it to compare.
        for (int i = 0; i < 6; i++) {
            assertTrue(times.get(i), times.get(i).matches("[0-2][0-9]:[0-5][0-9]"));
            assertNear(expected[i], times.get(i));
            assertTrue(times.toString(), i == 0 || Places.minutes(times.get(i - 1)) < Places.minutes(times.get(i)));
        }
    }

    @Test
    public void formulaRowZeroIsMuslimWorldLeagueWithMaghribAtSunset() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        Places.setInt(context, "PTF", 0);
        List<String> times = prayTime.getDailyPryTime(context, persian(2024, 6, 21, 12, 0), tehran);
        assertNear(180.02, times.get(0));
        // Under row 0, maghrib (index 4) is the same string as sunset (index 3).
        assertEquals(times.get(3), times.get(4));
        // Sunset is 1163.69 and the next sunrise is 288.98 + 1440 = 1728.98. Their mean is
        // 1446.33, and 1446.33 mod 1440 = 6.33. In the default-method test, midnight is the mean
        // of sunset and fajr instead: (1163.69 + 1622.23) / 2 = 1392.96.
        assertNear(6.33, times.get(5)); // halfway from sunset to sunrise, after 00:00
    }

    @Test
    public void nearPrayCalculatorGivesTheNextTimeAndFajrAfterMidnight() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        // fajr 03:02, sunrise 04:49, dhuhr 12:06, sunset 19:24, maghrib 19:45, midnight 23:13
        assertEquals(0, prayTime.nearPrayCalculator(context, persian(2024, 6, 21, 2, 0), tehran));
        // At 15:00 dhuhr has passed, so the next time is sunset, index 3.
        assertEquals(3, prayTime.nearPrayCalculator(context, persian(2024, 6, 21, 15, 0), tehran));
        assertEquals(5, prayTime.nearPrayCalculator(context, persian(2024, 6, 21, 23, 0), tehran));
        // At 23:30 every time of the day has passed, so the index wraps round to fajr, 0.
        assertEquals(0, prayTime.nearPrayCalculator(context, persian(2024, 6, 21, 23, 30), tehran));
    }

    @Test
    public void daylightOffsetMovesEveryTimeAnHourAndAMidnightPastZeroStaysNext() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        List<String> before = prayTime.getDailyPryTime(context, persian(2024, 6, 21, 12, 0), tehran);
        // The offset is stored as an hour count. Each time moves by 60 minutes mod 1440, so
        // midnight goes from 23:13 to 00:13.
        Places.setInt(context, "dayLightOffset", 1);
        List<String> after = prayTime.getDailyPryTime(context, persian(2024, 6, 21, 12, 0), tehran);
        for (int i = 0; i < 6; i++) {
            assertEquals(after.toString(), (Places.minutes(before.get(i)) + 60) % 1440, Places.minutes(after.get(i)));
        }
        // midnight is now 00:13: next at 00:05 and at 23:30; at 00:30 fajr is
        assertEquals(5, prayTime.nearPrayCalculator(context, persian(2024, 6, 21, 0, 5), tehran));
        // Midnight now falls after 00:00, but at 23:30 it is still treated as the next time rather
        // than wrapping to fajr.
        assertEquals(5, prayTime.nearPrayCalculator(context, persian(2024, 6, 21, 23, 30), tehran));
        assertEquals(0, prayTime.nearPrayCalculator(context, persian(2024, 6, 21, 0, 30), tehran));
    }

    @Test
    public void noLocationGivesSixPlaceholdersAndFajr() {
        // With a null location no time can be worked out: every slot holds the placeholder and the
        // index falls back to 0.
        assertEquals(Arrays.asList("--:--", "--:--", "--:--", "--:--", "--:--", "--:--"),
                prayTime.getDailyPryTime(context, persian(2024, 6, 21, 12, 0), null));
        assertEquals(0, prayTime.nearPrayCalculator(context, persian(2024, 6, 21, 12, 0), null));
    }
}
