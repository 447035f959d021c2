/*
 * Gregorian date whose one calendar rule is its month length, taken from an ICU Gregorian calendar
 * and used by AbstractDate's setters to check the day.
 */
package com.obbetra.azangoo.widget.calendar;

import java.util.Calendar;

/**
 * A date of the Gregorian (Miladi) calendar.
 */
public class CivilDate extends AbstractDate {

    public CivilDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    public CivilDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected int monthLength(int year, int month) {
        return DateConverter.civilMonthLength(year, month);
    }
}
