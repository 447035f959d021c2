package com.obbetra.azangoo.widget.calendar;

/**
 * A date of the Islamic (Ghamari, Hijri) calendar.
 */
public class IslamicDate extends AbstractDate {

    public IslamicDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    @Override
    protected int monthLength(int year, int month) {
        return DateConverter.islamicMonthLength(year, month);
    }
}
