/*
 * Checks DateConverter's conversions among Persian, civil and Islamic dates against fixed known
 * days, the day offset applied to Islamic dates, JalaliCalendar's 0-based months, and the
 * exceptions the date setters throw. These are plain JUnit tests with no Android runtime. The last
 * test replays setter orders in which every intermediate date has to stay valid.
 */
package com.obbetra.azangoo.dates;

import com.obbetra.azangoo.util.JalaliCalendar;
import com.obbetra.azangoo.widget.calendar.CivilDate;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.DayOutOfRangeException;
import com.obbetra.azangoo.widget.calendar.IslamicDate;
import com.obbetra.azangoo.widget.calendar.MonthOutOfRangeException;
import com.obbetra.azangoo.widget.calendar.PersianDate;
import com.obbetra.azangoo.widget.calendar.YearOutOfRangeException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Expected dates: Nowruz 1405 fell on Saturday 21 March 2026 and Nowruz 1403 on 20 March 2024;
 * Eid al-Fitr 1447 (1 Shawwal) was 20 March 2026 by the tabular calendar.
 */
public class DateConverterTest {

    @Test
    public void persianAndCivilConvertBothWays() {
        assertEquals(new CivilDate(2026, 3, 21), DateConverter.persianToCivil(new PersianDate(1405, 1, 1)));
        assertEquals(new PersianDate(1405, 1, 1), DateConverter.civilToPersian(new CivilDate(2026, 3, 21)));
        // 1403 is a leap year: 30 Esfand 1403 is the day before Nowruz 1404 (21 March 2025)
        assertEquals(new CivilDate(2025, 3, 20), DateConverter.persianToCivil(new PersianDate(1403, 12, 30)));
        // Nowruz 1403 was 20 March 2024, so 19 March is the last day of 1402, and that day is 29
        // Esfand.
        assertEquals(new PersianDate(1402, 12, 29), DateConverter.civilToPersian(new CivilDate(2024, 3, 19)));
        assertEquals(new PersianDate(1405, 9, 26), DateConverter.civilToPersian(new CivilDate(2026, 12, 17)));
    }

    @Test
    public void hijriFollowsTheOffsetInDays() {
        CivilDate nowruz = new CivilDate(2026, 3, 21);
        // The offset moves the Islamic result by whole days: -1, 0 and 1 on the same civil day
        // give 1, 2 and 3 Shawwal.
        assertEquals(new IslamicDate(1447, 10, 1), DateConverter.civilToIslamic(nowruz, -1));
        assertEquals(new IslamicDate(1447, 10, 2), DateConverter.civilToIslamic(nowruz, 0));
        assertEquals(new IslamicDate(1447, 10, 3), DateConverter.civilToIslamic(nowruz, 1));
        assertEquals(new IslamicDate(1447, 10, 3), DateConverter.persianToIslamic(new PersianDate(1405, 1, 1), 1));
        // across a month end: 30 Ramadan 1447 is 19 March 2026, so offset -1 on 20 March gives it
        assertEquals(new IslamicDate(1447, 9, 30), DateConverter.civilToIslamic(new CivilDate(2026, 3, 20), -1));
        // and back: with offset 1 the Islamic 3 Shawwal is shown on 21 March
        assertEquals(nowruz, DateConverter.islamicToCivil(new IslamicDate(1447, 10, 3), 1));
        // With offset 0, 2 Shawwal converts back to 1 Farvardin 1405, the same day as 21 March
        // 2026.
        assertEquals(new PersianDate(1405, 1, 1), DateConverter.islamicToPersian(new IslamicDate(1447, 10, 2), 0));
    }

    @Test
    public void jalaliCalendarUsesZeroBasedMonths() {
        // Month 0 here is Farvardin, and month 2 in the result is March in the same 0-based
        // scheme.
        JalaliCalendar.YearMonthDate g = JalaliCalendar.jalaliToGregorian(new JalaliCalendar.YearMonthDate(1405, 0, 1));
        assertEquals(2026, g.getYear());
        assertEquals(2, g.getMonth());
        assertEquals(21, g.getDate());
    }

    @Test
    public void constructorTakesWhatThePagerBuildsAndItRollsOver() {
        // CalendarFrag.onPageSelected builds today's day 30 in a 29-day Esfand
        assertEquals(new CivilDate(2026, 3, 21), DateConverter.persianToCivil(new PersianDate(1404, 12, 30)));
        // The constructor accepts day 30 in a 29-day Esfand and converts it to the following day,
        // 21 March 2026, yet the object is not equal to 29 Esfand.
        assertNotEquals(new PersianDate(1404, 12, 29), new PersianDate(1404, 12, 30));
    }

    @Test(expected = MonthOutOfRangeException.class)
    public void setMonthAbove12Throws() {
        new PersianDate(1405, 1, 1).setMonth(13);
    }

    @Test(expected = MonthOutOfRangeException.class)
    public void setMonthZeroThrows() {
        // Islamic months are 1-based as well, so 0 is rejected.
        new IslamicDate(1447, 1, 1).setMonth(0);
    }

    @Test(expected = DayOutOfRangeException.class)
    public void setMonthWithADayTheMonthLacksThrows() {
        // 31 Farvardin exists, 31 Mehr does not
        new PersianDate(1405, 1, 31).setMonth(7);
    }

    @Test(expected = DayOutOfRangeException.class)
    public void setDayBeyondTheMonthThrows() {
        // 1404 has a 29-day Esfand, so day 30 is rejected.
        new PersianDate(1404, 12, 1).setDayOfMonth(30);
    }

    @Test(expected = DayOutOfRangeException.class)
    public void setDayBeyondACivilMonthThrows() {
        // February 2026 has 28 days.
        new CivilDate(2026, 2, 1).setDayOfMonth(29);
    }

    @Test(expected = YearOutOfRangeException.class)
    public void setYearZeroThrows() {
        new PersianDate(1405, 1, 1).setYear(0);
    }

    @Test
    public void monthFragSetterOrderWorksFromLeapDay() {
        // MonthFrag: setYear, then day 1, then the month; today may be 30 Esfand of a leap year
        PersianDate date = new PersianDate(1403, 12, 30);
        // setYear(1404) is accepted while the date is still 30 Esfand. Moving the day to 1 before
        // setMonth(12) keeps every step valid, and day 29 is then the last day of Esfand 1404.
        date.setYear(1404);
        date.setDayOfMonth(1);
        date.setMonth(12);
        date.setDayOfMonth(29);
        assertEquals(new PersianDate(1404, 12, 29), date);
        date = new PersianDate(1403, 1, 1);
        // Day 30 is set while the month is still Farvardin, where that day exists, so setMonth(12)
        // in the leap year 1403 keeps day 30.
        date.setDayOfMonth(30);
        date.setMonth(12);
        assertEquals(new PersianDate(1403, 12, 30), date);
    }
}
