package com.obbetra.azangoo.objects;

/**
 * One row of the shamsi table: a yearly event on a Persian month and day.
 */
public class EventDay {
    private int month;
    private int day;
    private String event;
    private boolean holiday;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }
}
