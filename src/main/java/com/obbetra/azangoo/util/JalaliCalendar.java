/*
 * Wraps DateConverter's 1-based Persian to Gregorian conversion so callers pass and receive
 * 0-based months: one is added to the month before converting and taken off the result.
 */
package com.obbetra.azangoo.util;

import com.obbetra.azangoo.widget.calendar.CivilDate;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.PersianDate;

/**
 * Jalali to Gregorian conversion with 0-based months, as java.util.Calendar.set takes them.
 */
public class JalaliCalendar {

    public static class YearMonthDate {
        private int year;
        private int month;
        private int date;

        /** month is 0-based. */
        public YearMonthDate(int year, int month, int date) {
            this.year = year;
            this.month = month;
            this.date = date;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDate() {
            return date;
        }
    }

    /**
     * Example: Jalali month 0 goes in as PersianDate month 1, and a Gregorian result in month 3
     * comes back as 2. Days past the month's end roll into the next month.
     */
    public static YearMonthDate jalaliToGregorian(YearMonthDate jalali) {
        CivilDate civilDate = DateConverter.persianToCivil(
                new PersianDate(jalali.getYear(), jalali.getMonth() + 1, jalali.getDate()));
        return new YearMonthDate(civilDate.getYear(), civilDate.getMonth() - 1, civilDate.getDayOfMonth());
    }
}
