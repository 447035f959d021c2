/*
 * Runs Main and PrayerTimesTabletFrag under Robolectric with a place saved by Places.save, or with
 * none. It checks that the phone list shows PrayTime's own six times, with the row that
 * nearPrayCalculator picks drawn in its yellow icon, and that the location hint appears when no
 * place is saved and goes away when dismissed. On the tablet it checks that each language names
 * the month from its own calendar. It also checks that flinging day by day across a Hijri month
 * start shows the previous day with that day's own month. setUp writes "cehckFirst" and "CL" = 2
 * so Main opens on the prayer times.
 */
package com.obbetra.azangoo.prayer;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.fragment.PrayerTimesFrag;
import com.obbetra.azangoo.fragment.PrayerTimesTabletFrag;
import com.obbetra.azangoo.util.ActivityMultiLanguage;
import com.obbetra.azangoo.widget.prayerTimes.PrayTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesFragTest {

    /**
     * Both arrays follow the order of the six times, from fajr to midnight. A row uses YELLOW[i]
     * when i is the next-time index and ICONS[i] otherwise.
     */
    private static final int[] ICONS = {R.drawable.sobh_icon, R.drawable.tolo_icon, R.drawable.zohr_icon,
            R.drawable.ghorob_icon, R.drawable.maghrebb_icon, R.drawable.nimeshab_icon};
    private static final int[] YELLOW = {R.drawable.sobh_yellow_icon, R.drawable.tolo_yellow_icon,
            R.drawable.zohr_yellow_icon, R.drawable.ghorob_yellow_icon, R.drawable.maghrebb_yellow_icon,
            R.drawable.nimeshab_yellow_icon};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a later run in English: Main opens the prayer times
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cehckFirst", false).putInt("CL", 2).commit();
    }

    private View openInMain() {
        // setup() runs the activity through create, start and resume, and idling the main looper
        // then runs the fragment work that was posted.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertEquals(PrayerTimesFrag.class, shown.getClass());
        return shown.getView();
    }

    @Test
    public void showsSixTimesForTheSavedPlaceWithTheNextOneYellow() {
        Location mashhad = Places.save(app, "Mashhad", 36.2972, 59.6067);
        // The expected index and times use the same place and current moment the fragment reads
        // when it opens.
        Calendar now = Places.persian(new Date());
        int near = new PrayTime(app).nearPrayCalculator(app, now, mashhad);
        List<String> times = new PrayTime(app).getDailyPryTime(app, now, mashhad);

        View view = openInMain();

        assertEquals("Mashhad", ((TextView) view.findViewById(R.id.txtLocation)).getText().toString());
        RecyclerView list = view.findViewById(R.id.listPrayerTimes);
        // The list is measured and laid out at 480 px wide, with up to 4000 px of height, so that
        // all six rows get bound view holders for findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        assertEquals(6, list.getAdapter().getItemCount());
        String[] names = app.getResources().getStringArray(R.array.itemPrayer);
        for (int i = 0; i < 6; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtPrayerTimes)).getText().toString());
            assertEquals(times.get(i), ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
            Drawable icon = ((ImageView) row.findViewById(R.id.imgPrayerTimes)).getBackground();
            Drawable expected = app.getDrawable(i == near ? YELLOW[i] : ICONS[i]);
            // getDrawable returns a new Drawable on each call, but drawables from the same
            // resource share a constant state, so comparing the states checks which icon resource
            // was used.
            assertSame("row " + i, expected.getConstantState(), icon.getConstantState());
        }
    }

    @Test
    public void withoutASavedPlaceItShowsTheLocationHintUntilDismissed() {
        View view = openInMain();
        // Without a saved place the fragment never sets an adapter on the list.
        assertNull(((RecyclerView) view.findViewById(R.id.listPrayerTimes)).getAdapter());

        // Advances the main looper 500 ms so that delayed posted work, including the hint, can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View decor = view.getRootView();
        ArrayList<View> hint = new ArrayList<View>();
        // Searches the whole window, not only the fragment's view, for views whose text is the
        // location hint.
        decor.findViewsWithText(hint, app.getString(R.string.alertLoc), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, hint.size());
        ((ViewGroup) hint.get(0).getParent()).getChildAt(1).performClick();
        hint.clear();
        decor.findViewsWithText(hint, app.getString(R.string.alertLoc), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, hint.size());
    }

    @Test
    public void tabletNamesTheHijriAndGregorianMonthsByTheirOwnCalendars() {
        Places.save(app, "Mashhad", 36.2972, 59.6067);
        // Language 1 expects the Hijri month name and language 2 the Gregorian one, taken from the
        // text after " - " in the date line.
        for (int language = 1; language <= 2; language++) {
            Places.setInt(app, "CL", language);
            ActivityMultiLanguage host = Robolectric.buildActivity(ActivityMultiLanguage.class).setup().get();
            String[] expected = {
                    host.getResources().getStringArray(R.array.monthNameGhamari)
                            [Calendar.getInstance(new ULocale("ar_UA@calendar=islamic")).get(Calendar.MONTH)],
                    host.getResources().getStringArray(R.array.monthNameMiladi)[java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)]};
            PrayerTimesTabletFrag frag = new PrayerTimesTabletFrag();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
            String date = ((TextView) frag.getView().findViewById(R.id.txtCalendar)).getText().toString();
            assertEquals(expected[language - 1], date.substring(date.indexOf(" - ") + 3));
        }
    }

    @Test
    public void onTheFirstHijriDayTheDayBeforeIsShownWithItsOwnMonth() {
        Places.save(app, "Mashhad", 36.2972, 59.6067);
        Places.setInt(app, "CL", 1);
        Calendar day = Calendar.getInstance(new ULocale("ar_UA@calendar=islamic"));
        int flings = 0;
        // Counts the days from today until the next Hijri day 1. The count is 0 when today is
        // already day 1.
        for (; day.get(Calendar.DATE) != 1; flings++) {
            day.add(Calendar.DATE, 1);
        }
        // the tablet at the default offset and the phone at offset 1 show the day before
        day.add(Calendar.DATE, -1);
        ActivityMultiLanguage host = Robolectric.buildActivity(ActivityMultiLanguage.class).setup().get();
        String expected = day.get(Calendar.DATE) + " - "
                + host.getResources().getStringArray(R.array.monthNameGhamari)[day.get(Calendar.MONTH)];
        PrayerTimesTabletFrag tablet = new PrayerTimesTabletFrag();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tablet).commitNow();
        // The tablet moves a day forward on a leftward fling, so dx is negative here.
        assertEquals(expected, flungText(tablet, flings, -200));

        // The phone reads "hijriOffset" = 1 and is flung rightwards. Both screens must show the
        // same expected date.
        Places.setInt(app, "hijriOffset", 1);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, flungText(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment), flings, 200));
    }

    /** The date line after the given number of flings a day forward (the tablet's go leftwards, dx < 0). */
    private static String flungText(Fragment frag, int flings, float dx) {
        // Both events sit on one row and differ only in x. onFling is called directly with an x
        // velocity of 1000, without going through a GestureDetector, so the fragment must itself
        // implement OnGestureListener.
        MotionEvent from = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
        MotionEvent to = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300 + dx, 100, 0);
        for (int i = 0; i < flings; i++) {
            ((GestureDetector.OnGestureListener) frag).onFling(from, to, 1000, 0);
        }
        return ((TextView) frag.getView().findViewById(R.id.txtCalendar)).getText().toString();
    }
}
