/*
 * Robolectric tests for the home-screen widget. update() sends AzangoWidget an update broadcast,
 * reads by reflection the RemoteViews it stored in its private remoteViews field, and inflates
 * them into a view tree whose text is checked. Expected values come from PrayTime for the same
 * place and Persian date, and from the itemPrayerEn and monthNameShamsi arrays, so the checks hold
 * on any day. Places saves the location and, where used, a time zone; both default zones are
 * restored after each test.
 */
package com.obbetra.azangoo.prayer;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ibm.icu.util.Calendar;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.AzangoWidget;
import com.obbetra.azangoo.widget.prayerTimes.PrayTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AzangoWidgetTest {

    /**
     * Captured when each test instance is created, before Places changes the zones.
     */
    private final TimeZone saved = TimeZone.getDefault();
    private final com.ibm.icu.util.TimeZone savedIcu = com.ibm.icu.util.TimeZone.getDefault();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // English: ASCII digits and the English names
        Places.setInt(app, "CL", 2);
    }

    /** Sends the widget a broadcast and inflates the RemoteViews it built. */
    private View update(boolean tomorrowMode) throws Exception {
        AzangoWidget widget = new AzangoWidget();
        // tomorrowMode is always put, whether true or false.
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra("tomorrowMode", tomorrowMode));
        Field field = AzangoWidget.class.getDeclaredField("remoteViews");
        field.setAccessible(true);
        // apply inflates the layout against a throwaway parent; the reflected field name must
        // match the widget's own field exactly.
        return ((RemoteViews) field.get(widget)).apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void fillsTheNextPrayerAndTheOtherFiveForTheSavedPlace() throws Exception {
        Location qom = Places.save(app, "Qom", 34.6401, 50.8764);
        Calendar now = Places.persian(new Date());
        // near is the index of the next prayer among the daily times.
        int near = new PrayTime(app).nearPrayCalculator(app, now, qom);
        List<String> times = new ArrayList<String>(new PrayTime(app).getDailyPryTime(app, now, qom));

        View root = update(false);

        // txtMonth holds the place name, and txtToday holds the day with the Shamsi month name.
        assertEquals("Qom", text(root, R.id.txtMonth));
        assertEquals(times.get(near), text(root, R.id.txtTime));
        assertEquals(app.getResources().getStringArray(R.array.itemPrayerEn)[near], text(root, R.id.txtAzanTeyp));
        assertEquals(now.get(Calendar.DATE) + " " + app.getResources().getStringArray(R.array.monthNameShamsi)[now.get(Calendar.MONTH)],
                text(root, R.id.txtToday));
        // With the next prayer removed, the five slots hold the rest in order; if near is 2, they
        // show times 0, 1, 3, 4 and 5.
        times.remove(near);
        int[] slots = {R.id.txtAzanTimeOne, R.id.txtAzanTimeTwo, R.id.txtAzanTimeTree, R.id.txtAzanTimeFour, R.id.txtAzanTimeFive};
        for (int i = 0; i < 5; i++) {
            assertEquals(times.get(i), text(root, slots[i]));
        }
    }

    @After
    public void tearDown() {
        com.ibm.icu.util.TimeZone.setDefault(savedIcu);
        TimeZone.setDefault(saved);
    }

    @Test
    public void tomorrowModeAfterTheEveningQazaAlarmShowsTomorrowFromItsFajr() throws Exception {
        // 20:00 with the default (Tehran) method: the day's last time, midnight, is still ahead
        Location place = Places.onMeridianOfAZoneAt(app, 1200);
        // Tomorrow's Persian date, which tomorrow mode shows at 20:00.
        Calendar tomorrow = Places.persian(new Date());
        tomorrow.add(Calendar.DATE, 1);

        View root = update(true);

        assertEquals(tomorrow.get(Calendar.DATE) + " " + app.getResources().getStringArray(R.array.monthNameShamsi)[tomorrow.get(Calendar.MONTH)],
                text(root, R.id.txtToday));
        // The next time shown is tomorrow's fajr.
        assertEquals(app.getResources().getStringArray(R.array.itemPrayerEn)[PrayTime.FAJR], text(root, R.id.txtAzanTeyp));
        assertEquals(new PrayTime(app).getDailyPryTime(app, tomorrow, place).get(PrayTime.FAJR), text(root, R.id.txtTime));
    }

    @Test
    public void tomorrowModePastMidnightShowsTheNewDay() throws Exception {
        // At 00:30, by the same count of minutes, tomorrow mode shows today's date, since the new
        // day has already begun.
        Places.onMeridianOfAZoneAt(app, 30);
        Calendar today = Places.persian(new Date());

        View root = update(true);

        assertEquals(today.get(Calendar.DATE) + " " + app.getResources().getStringArray(R.array.monthNameShamsi)[today.get(Calendar.MONTH)],
                text(root, R.id.txtToday));
    }

    @Test
    public void withoutASavedPlaceItShowsEmptyTimesInsteadOfCrashing() throws Exception {
        View root = update(false);

        // Without a saved place, the name is empty and the times read --:--.
        assertEquals("", text(root, R.id.txtMonth));
        assertEquals("--:--", text(root, R.id.txtTime));
        assertEquals("--:--", text(root, R.id.txtAzanTimeFive));
    }
}
