/*
 * Holds one day's date, its grid column and three display flags, set through setters and read by
 * MonthAdapter when it binds a cell.
 */
package com.obbetra.azangoo.entity;

import com.obbetra.azangoo.widget.calendar.PersianDate;

/**
 * One day cell of the month grid, built by Utils.getMonthDays.
 */
public class DayEntity {
    private PersianDate persianDate;
    // grid column: 0 = Saturday ... 6 = Friday
    private int dayOfWeek;
    /**
     * True for the current date. MonthAdapter shows the today background only when this day is not
     * also the selected one.
     */
    private boolean today;
    private boolean holiday;
    /**
     * Set for a day that has a personal event. MonthAdapter then makes the cell's event mark
     * visible.
     */
    private boolean eventUser;

    public PersianDate getPersianDate() {
        return persianDate;
    }

    public void setPersianDate(PersianDate persianDate) {
        this.persianDate = persianDate;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public boolean isEventUser() {
        return eventUser;
    }

    public void setEventUser(boolean eventUser) {
        this.eventUser = eventUser;
    }
}
