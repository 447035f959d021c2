/*
 * Checks Utils.getMonthDays, which takes a number of months back from today and returns one
 * DayEntity per day of that Persian month, with weekday, holiday, today and user-event flags. The
 * month helper turns an absolute year and month into that offset from today's date, so the
 * assertions hold on any run date.
 */
package com.obbetra.azangoo.dates;

import android.content.Context;

import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.entity.DayEntity;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.PersianDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Utils.getMonthDays: offsets count months back from today, as the month pager does.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthDaysTest {

    private Context context;
    private Utils utils;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        utils = Utils.getInstance(context);
    }

    /**
     * The offset is the count of months from the target month up to today. For example, with today
     * at 1405/3 and a target of 1404/12: (1405-1404)*12 + 3 - 12 = 3.
     */
    private List<DayEntity> month(int year, int month) {
        PersianDate today = utils.getToday();
        return utils.getMonthDays((today.getYear() - year) * 12 + today.getMonth() - month);
    }

    @Test
    public void thirtyOneDayMonthStartsOnSaturday() {
        // 1 Farvardin 1405 = Saturday 21 March 2026: no leading blank
        List<DayEntity> days = month(1405, 1);
        assertEquals(31, days.size());
        assertEquals(new PersianDate(1405, 1, 1), days.get(0).getPersianDate());
        assertEquals(new PersianDate(1405, 1, 31), days.get(30).getPersianDate());
        // Weekdays run from Saturday as 0 to Friday as 6, so the eighth day, index 7, wraps back
        // to 0.
        assertEquals(0, days.get(0).getDayOfWeek());
        assertEquals(6, days.get(6).getDayOfWeek());
        assertEquals(0, days.get(7).getDayOfWeek());
        // holidays from the shamsi table (13 Farvardin) and the ghamari one (2 Shawwal = 1 Farvardin)
        assertTrue(days.get(0).isHoliday());
        // Index 12 is day 13. Index 6, 7 Farvardin, is in neither holiday table.
        assertTrue(days.get(12).isHoliday());
        assertFalse(days.get(6).isHoliday());
    }

    @Test
    public void shortMonthsStartOnTheirWeekday() {
        // 1 Esfand 1404 = Friday 20 February 2026, 29 days
        List<DayEntity> esfand = month(1404, 12);
        assertEquals(29, esfand.size());
        // A month starting on a Friday gives 6 for its first day; one starting on a Tuesday gives
        // 3.
        assertEquals(6, esfand.get(0).getDayOfWeek());
        assertEquals(new PersianDate(1404, 12, 29), esfand.get(28).getPersianDate());
        // 1 Mehr 1404 = Tuesday 23 September 2025, 30 days
        List<DayEntity> mehr = month(1404, 7);
        assertEquals(30, mehr.size());
        assertEquals(3, mehr.get(0).getDayOfWeek());
    }

    @Test
    public void todayAndUserEventsAreMarked() {
        PersianDate today = utils.getToday();
        // An event on day 2 of the current month must mark index 1 and leave index 2 unmarked.
        new DbHelper(context).addEventByUser("Exam", today.getMonth(), 2);
        List<DayEntity> days = utils.getMonthDays(0);
        // The index is the day of the month minus 1, because each list starts at day 1 with no
        // leading blanks.
        assertEquals(today, days.get(today.getDayOfMonth() - 1).getPersianDate());
        assertTrue(days.get(today.getDayOfMonth() - 1).isToday());
        assertTrue(days.get(1).isEventUser());
        assertFalse(days.get(2).isEventUser());
        // a later month comes from a negative offset
        PersianDate next = utils.getMonthDays(-1).get(0).getPersianDate();
        // A negative offset gives the following month, and month 12 wraps round to 1.
        assertEquals(today.getMonth() == 12 ? 1 : today.getMonth() + 1, next.getMonth());
    }
}
