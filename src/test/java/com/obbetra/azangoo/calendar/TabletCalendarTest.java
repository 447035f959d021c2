/*
 * Builds MainTablet under a large landscape tablet configuration, opens its right drawer with
 * imgRight, and checks the drawer calendar's date labels and the position of its month ViewPager.
 * Picking a day goes through SelectDayDialog, which is found by using its class name as the
 * fragment tag. The swipe case overwrites the activity's private persianDate by reflection and
 * then sets the pager item directly.
 */
package com.obbetra.azangoo.calendar;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.PersianDate;
import com.obbetra.azangoo.widget.calendar.SelectDayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static com.obbetra.azangoo.calendar.CalendarTest.idle;
import static org.junit.Assert.assertEquals;

/** The calendar in MainTablet's right drawer. */
@RunWith(RobolectricTestRunner.class)
public class TabletCalendarTest {

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onTheTabletGoToDayJumpsTheDrawerCalendar() {
        MainTablet tablet = Robolectric.buildActivity(MainTablet.class).setup().get();
        idle();
        PersianDate today = Utils.getInstance(tablet).getToday();
        tablet.findViewById(R.id.imgRight).performClick();
        tablet.findViewById(R.id.goDay).performClick();
        idle();
        SelectDayDialog dialog = (SelectDayDialog) tablet.getSupportFragmentManager()
                .findFragmentByTag(SelectDayDialog.class.getName());
        // The year, month and day pickers are set to 29 Esfand 1400 before OK is clicked.
        View view = dialog.getView();
        ((NumberPicker) view.findViewById(R.id.pickerYear)).setValue(1400);
        ((NumberPicker) view.findViewById(R.id.pickerMonth)).setValue(12);
        ((NumberPicker) view.findViewById(R.id.pickerDay)).setValue(29);
        view.findViewById(R.id.btnSelectDayOk).performClick();
        idle();

        assertEquals(Utils.getInstance(tablet).dateToString(new PersianDate(1400, 12, 29)),
                ((TextView) tablet.findViewById(R.id.shamsi_date)).getText().toString());
        // Today sits at page 2500 and each month back adds one. For example, with today in month 6
        // of 1403: 2500 + 3*12 + 6 - 12 = 2530.
        assertEquals(2500 + (today.getYear() - 1400) * 12 + today.getMonth() - 12,
                ((ViewPager) tablet.findViewById(R.id.calendar_pager)).getCurrentItem());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void inPersianTheDrawerShowsTheGregorianDateInPersian() {
        // The key CL is written as 0 before the activity is built, so the activity reads it when
        // it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("CL", 0).commit();
        MainTablet tablet = Robolectric.buildActivity(MainTablet.class).setup().get();
        idle();
        tablet.findViewById(R.id.imgRight).performClick();
        tablet.findViewById(R.id.today).performClick();
        Utils utils = Utils.getInstance(tablet);

        // The expected text goes through the same dateToString, applied to today's civil date, so
        // the check holds on any run date.
        assertEquals(utils.dateToString(DateConverter.persianToCivil(utils.getToday())),
                ((TextView) tablet.findViewById(R.id.gregorian_date)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onThe31stSwipingToA30DayMonthSelectsItsLastDay() throws Exception {
        MainTablet tablet = Robolectric.buildActivity(MainTablet.class).setup().get();
        idle();
        // today as the 31st of Shahrivar 1403
        Field today = MainTablet.class.getDeclaredField("persianDate");
        today.setAccessible(true);
        today.set(tablet, new PersianDate(1403, 6, 31));

        ((ViewPager) tablet.findViewById(R.id.calendar_pager)).setCurrentItem(2499);
        idle();

        assertEquals(Utils.getInstance(tablet).dateToString(new PersianDate(1403, 7, 30)),
                ((TextView) tablet.findViewById(R.id.shamsi_date)).getText().toString());
    }
}
