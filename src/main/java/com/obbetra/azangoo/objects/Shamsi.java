/*
 * Mutable holder that pairs a month number with an event text and a holiday flag. A new instance
 * starts with an empty event and no holiday, and the month stays 0 until it is set.
 */
package com.obbetra.azangoo.objects;

public class Shamsi {

    private int monthsh;
    private String eventsh;
    private boolean holidaysh;

    public Shamsi() {

        eventsh = "";
        holidaysh = false;

    }

    public int getMonthsh() {
        return monthsh;
    }

    public void setMonthsh(int monthsh) {
        this.monthsh = monthsh;
    }

    public String getEventsh() {
        return eventsh;
    }

    public void setEventsh(String eventsh) {
        this.eventsh = eventsh;
    }

    public boolean isHolidaysh() {
        return holidaysh;
    }

    public void setHolidaysh(boolean holidaysh) {
        this.holidaysh = holidaysh;
    }

}
