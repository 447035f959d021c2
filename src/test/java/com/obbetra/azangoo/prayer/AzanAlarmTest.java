/*
 * Robolectric tests for prayer alarms. Azan's receiver computes the day's prayer times for the
 * saved place and schedules one AlarmManager alarm per enabled switch, each identified by its
 * PendingIntent request code. Alarm's receiver then starts the Athan screen with the sound for its
 * code and refreshes placed widgets, and Athan either plays that sound or only vibrates, depending
 * on the ringer mode. Places sets the default time zone and a saved location, and the expected
 * times come from PrayTime for the same place and date, so the checks hold on any day. Both the
 * java.util and ICU default zones are restored after each test.
 */
package com.obbetra.azangoo.prayer;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Athan;
import com.obbetra.azangoo.activity.AzangoWidget;
import com.obbetra.azangoo.widget.prayerTimes.Alarm;
import com.obbetra.azangoo.widget.prayerTimes.Azan;
import com.obbetra.azangoo.widget.prayerTimes.PrayTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AzanAlarmTest {

    /**
     * JUnit makes a new instance for each test, so these fields capture the zones in force before
     * that test runs.
     */
    private final TimeZone saved = TimeZone.getDefault();
    private final com.ibm.icu.util.TimeZone savedIcu = com.ibm.icu.util.TimeZone.getDefault();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        com.ibm.icu.util.TimeZone.setDefault(savedIcu);
        TimeZone.setDefault(saved);
    }

    /**
     * Keys the scheduled alarms by request code, in sorted order; if two alarms shared a code,
     * only the later would stay in the map.
     */
    private Map<Integer, ScheduledAlarm> alarmsByCode() {
        Map<Integer, ScheduledAlarm> byCode = new TreeMap<Integer, ScheduledAlarm>();
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        return byCode;
    }

    private static long today(String hhmm, int minutesAdded) {
        return day(0, hhmm, minutesAdded);
    }

    /**
     * Builds a time in milliseconds on a calendar in the default zone. The calendar is lenient, so
     * a minute count above 59 or below 0 rolls into hours and days: minute 750 becomes 12:30, and
     * daysAdded 1 reaches tomorrow even at the end of a month.
     */
    private static long day(int daysAdded, String hhmm, int minutesAdded) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(cal.get(GregorianCalendar.YEAR), cal.get(GregorianCalendar.MONTH), cal.get(GregorianCalendar.DATE) + daysAdded,
                0, Places.minutes(hhmm) + minutesAdded, 0);
        // Clears the leftover milliseconds of now so the values compare equal to the scheduled
        // trigger times.
        cal.set(GregorianCalendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    @Test
    public void azanSchedulesTheEnabledAlarmsAndCancelsOneSwitchedOff() {
        // A zone whose clock reads 01:00 now and a place on its meridian: all of today's times
        // are still ahead.
        Location place = Places.onMeridianOfAZoneAt(app, 60);
        // Times for today's Persian date at this place; entries 1 and 2 are used below for the
        // qaza and dhuhr alarms.
        List<String> times = new PrayTime(app).getDailyPryTime(app, Places.persian(new Date()), place);

        new Azan().onReceive(app, new Intent(app, Azan.class));

        // default switches: azan fajr, dhuhr, maghrib; qaza fajr and midnight; remind dhuhr
        Map<Integer, ScheduledAlarm> alarms = alarmsByCode();
        // The six request codes of the default switches.
        assertEquals(new HashSet<Integer>(Arrays.asList(92, 110, 111, 112, 114, 115)), alarms.keySet());
        // 112, the dhuhr azan, fires at times[2]; 111 fires 30 minutes before times[1]; 92, the
        // dhuhr reminder, fires 30 minutes before times[2].
        assertEquals(today(times.get(2), 0), alarms.get(112).triggerAtTime);
        assertEquals(today(times.get(1), -30), alarms.get(111).triggerAtTime);
        assertEquals(today(times.get(2), -30), alarms.get(92).triggerAtTime);
        // The alarm's intent targets Alarm and carries the text that Athan later shows.
        Intent toAlarm = shadowOf(alarms.get(112).operation).getSavedIntent();
        assertEquals(Alarm.class.getName(), toAlarm.getComponent().getClassName());
        assertEquals(app.getString(R.string.txtAzanZohrSwitch) + " " + app.getString(R.string.on_Horizon) + " Meridian",
                toAlarm.getStringExtra("message"));

        // Switching dhuhr off and running Azan again cancels 112 and keeps the other five alarms.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("azanSwitchzohr", false).commit();
        new Azan().onReceive(app, new Intent(app, Azan.class));

        assertEquals(new HashSet<Integer>(Arrays.asList(92, 110, 111, 114, 115)), alarmsByCode().keySet());
    }

    @Test
    public void anUnreadableLocationHistorySetsNoAlarmInsteadOfCrashing() {
        // A saved location history that does not parse.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_history", "not json").commit();

        new Azan().onReceive(app, new Intent(app, Azan.class));

        // No alarm is scheduled at all.
        assertEquals(0, alarmsByCode().size());
    }

    @Test
    public void afterTheEveningQazaAlarmTomorrowsEnabledAlarmsAreAllSet() {
        // A zone whose clock reads 20:00 now, and a place on its meridian.
        Location place = Places.onMeridianOfAZoneAt(app, 1200);
        // Tomorrow at 00:01 as a Persian date, so the expected times are tomorrow's.
        List<String> times = new PrayTime(app).getDailyPryTime(app,
                Places.persian(new Date(day(1, "00:01", 0))), place);

        // tomorrowMode makes Azan schedule for the next day.
        new Azan().onReceive(app, new Intent(app, Azan.class).putExtra("tomorrowMode", true));

        Map<Integer, ScheduledAlarm> alarms = alarmsByCode();
        assertEquals(new HashSet<Integer>(Arrays.asList(92, 110, 111, 112, 114, 115)), alarms.keySet());
        // 110 fires at tomorrow's times[0] and 112 at tomorrow's times[2].
        assertEquals(day(1, times.get(0), 0), alarms.get(110).triggerAtTime);
        assertEquals(day(1, times.get(2), 0), alarms.get(112).triggerAtTime);
    }

    @Test
    public void alarmStartsAthanWithTheSoundOfItsCode() {
        // Selects the muezzin sound that the azan code uses.
        Places.setInt(app, "position", R.raw.jafari);
        // A placed widget, so the update broadcast below has an id to carry.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AzangoWidget.class, R.layout.azango_widget);
        // code, expiry, sound: muezzin for an azan, qaza voice for 111/113/115, remind voice for 90/92/94
        int[][] cases = {{112, 0, R.raw.jafari}, {113, 1, R.raw.a_qazavoice}, {92, 1, R.raw.rabana}};
        for (int[] c : cases) {
            // intentCode picks the sound, expierMode is true for cases with expiry 1, and message
            // is passed on to Athan.
            Intent fired = new Intent(app, Alarm.class).setAction("com.obbetra.azangoo.notification.azan")
                    .putExtra("intentCode", c[0]).putExtra("expierMode", c[1] == 1).putExtra("message", "m" + c[0]);
            new Alarm().onReceive(app, fired);
            // getNextStartedActivity removes the intent it returns, so each round reads its own
            // start.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Athan.class.getName(), started.getComponent().getClassName());
            // The sound is a resource URI of the package that ends in the raw resource id.
            assertEquals("android.resource://com.obbetra.azangoo/" + c[2], started.getStringExtra("sound"));
            assertEquals("m" + c[0], started.getStringExtra("message"));
        }
        // then the placed widget is asked to update
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent is the widget update, addressed to AzangoWidget with exactly the
        // one placed id.
        Intent update = sent.get(sent.size() - 1);
        assertEquals(AzangoWidget.class.getName(), update.getComponent().getClassName());
        assertArrayEquals(new int[]{widgetId}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void athanPlaysTheSoundInNormalModeAndOnlyVibratesOtherwise() {
        final MediaPlayer[] created = new MediaPlayer[1];
        // Captures each MediaPlayer that gets created, so the test can tell whether Athan made
        // one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        Uri sound = Uri.parse("android.resource://com.obbetra.azangoo/" + R.raw.aghati);
        // Registers a 500 ms duration and no preparation delay for the sound; without this, the
        // shadow player has no media info for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        AudioManager audio = app.getSystemService(AudioManager.class);
        Intent intent = new Intent(app, Athan.class).putExtra("sound", sound.toString()).putExtra("message", "Fajr azan");

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Athan athan = Robolectric.buildActivity(Athan.class, intent).setup().get();
        assertEquals("Fajr azan", ((TextView) athan.findViewById(R.id.txtMessage)).getText().toString());
        ShadowMediaPlayer player = Shadow.extract(created[0]);
        // In normal mode the player reaches STARTED on the given sound.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(app, sound), player.getDataSource());

        // Cleared so the check below sees only what the second activity creates.
        created[0] = null;
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Robolectric.buildActivity(Athan.class, intent).setup();
        // In vibrate mode no player is created, and the vibrator runs for 2000 ms.
        assertNull(created[0]);
        assertEquals(2000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
