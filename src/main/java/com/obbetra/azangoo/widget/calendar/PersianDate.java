package com.obbetra.azangoo.widget.calendar;

/**
 * A date of the Persian (Shamsi, Jalali) calendar.
 */
public class PersianDate extends AbstractDate {

    public PersianDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    @Override
    protected int monthLength(int year, int month) {
        return DateConverter.persianMonthLength(year, month);
    }
}
