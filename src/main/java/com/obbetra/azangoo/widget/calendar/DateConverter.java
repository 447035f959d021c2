package com.obbetra.azangoo.widget.calendar;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.IslamicCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * Converts between the Persian, Gregorian and Islamic calendars through the Julian day number,
 * with ICU4J doing the arithmetic. Out-of-range days roll over (day 31 of a 30-day month is the
 * 1st of the next). The Islamic calendar is ICU's "islamic" one, as on the prayer-times screen;
 * the offset is the "hijriOffset" setting in days: the Islamic date of a day is the one ICU gives
 * for that day plus offset days (offset 1 shows the next Islamic day).
 */
public class DateConverter {

    private static Calendar persian() {
        return Calendar.getInstance(TimeZone.GMT_ZONE, new ULocale("fa_IR@calendar=persian"));
    }

    private static Calendar civil() {
        return new GregorianCalendar(TimeZone.GMT_ZONE);
    }

    private static Calendar islamic() {
        IslamicCalendar calendar = new IslamicCalendar(TimeZone.GMT_ZONE);
        calendar.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC);
        return calendar;
    }

    private static int toJulianDay(Calendar calendar, AbstractDate date) {
        calendar.clear();
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDayOfMonth());
        return calendar.get(Calendar.JULIAN_DAY);
    }

    private static Calendar fromJulianDay(Calendar calendar, int julianDay) {
        calendar.clear();
        calendar.set(Calendar.JULIAN_DAY, julianDay);
        calendar.get(Calendar.YEAR);
        return calendar;
    }

    private static int monthLength(Calendar calendar, int year, int month) {
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Number of days in the given Persian month (29 to 31). */
    public static int persianMonthLength(int year, int month) {
        return monthLength(persian(), year, month);
    }

    static int civilMonthLength(int year, int month) {
        return monthLength(civil(), year, month);
    }

    static int islamicMonthLength(int year, int month) {
        return monthLength(islamic(), year, month);
    }

    public static CivilDate persianToCivil(PersianDate persianDate) {
        Calendar c = fromJulianDay(civil(), toJulianDay(persian(), persianDate));
        return new CivilDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static PersianDate civilToPersian(CivilDate civilDate) {
        Calendar c = fromJulianDay(persian(), toJulianDay(civil(), civilDate));
        return new PersianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static IslamicDate civilToIslamic(CivilDate civilDate, int offset) {
        Calendar c = fromJulianDay(islamic(), toJulianDay(civil(), civilDate) + offset);
        return new IslamicDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static CivilDate islamicToCivil(IslamicDate islamicDate, int offset) {
        Calendar c = fromJulianDay(civil(), toJulianDay(islamic(), islamicDate) - offset);
        return new CivilDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static IslamicDate persianToIslamic(PersianDate persianDate, int offset) {
        return civilToIslamic(persianToCivil(persianDate), offset);
    }

    public static PersianDate islamicToPersian(IslamicDate islamicDate, int offset) {
        return civilToPersian(islamicToCivil(islamicDate, offset));
    }
}
