/*
 * Mutable holder of calendar values for one entry: a change time, a first date split into day,
 * month and year, a Persian year, shamsi and ghamari day, month and year, a holiday flag and a
 * ghamari event text. Every accessor stores or returns its field unchanged with no range checks,
 * so a month outside 1 to 12 is kept as given.
 */
package com.obbetra.azangoo.objects;

public class HijriCalendarObject {

    int changetime;
    int firstdateD;
    int firstdateM;
    int firstdateY;
    int persianyear;
    int shamsiday;
    int shamsimonth;
    int shamsiyear;
    int ghamariday;
    /**
     * false until setHoliday is called; the int fields likewise start at 0, which cannot be told
     * apart from a real zero.
     */
    boolean holiday;
    /**
     * The only field that starts as null; its name is capitalized, so setEventGhamari assigns it
     * without this.
     */
    String EventGhamari;
    int ghamariyear,ghamarimonth;

    public int getChangetime() {
        return changetime;
    }

    public void setChangetime(int changetime) {
        this.changetime = changetime;
    }

    public int getFirstdateD() {
        return firstdateD;
    }

    public void setFirstdateD(int firstdateD) {
        this.firstdateD = firstdateD;
    }

    public int getFirstdateM() {
        return firstdateM;
    }

    public void setFirstdateM(int firstdateM) {
        this.firstdateM = firstdateM;
    }

    public int getFirstdateY() {
        return firstdateY;
    }

    public void setFirstdateY(int firstdateY) {
        this.firstdateY = firstdateY;
    }

    public int getPersianyear() {
        return persianyear;
    }

    public void setPersianyear(int persianyear) {
        this.persianyear = persianyear;
    }

    public int getShamsiday() {
        return shamsiday;
    }

    public void setShamsiday(int shamsiday) {
        this.shamsiday = shamsiday;
    }

    public int getShamsimonth() {
        return shamsimonth;
    }

    public void setShamsimonth(int shamsimonth) {
        this.shamsimonth = shamsimonth;
    }

    public int getShamsiyear() {
        return shamsiyear;
    }

    public void setShamsiyear(int shamsiyear) {
        this.shamsiyear = shamsiyear;
    }

    public int getGhamariday() {
        return ghamariday;
    }

    public void setGhamariday(int ghamariday) {
        this.ghamariday = ghamariday;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public String getEventGhamari() {
        return EventGhamari;
    }

    public void setEventGhamari(String eventGhamari) {
        EventGhamari = eventGhamari;
    }

    public int getGhamariyear() {
        return ghamariyear;
    }

    public void setGhamariyear(int ghamariyear) {
        this.ghamariyear = ghamariyear;
    }

    public int getGhamarimonth() {
        return ghamarimonth;
    }

    public void setGhamarimonth(int ghamarimonth) {
        this.ghamarimonth = ghamarimonth;
    }
}
