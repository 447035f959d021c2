package com.obbetra.azangoo.widget.calendar;

/**
 * Year, 1-based month and day of month of one calendar, compared by value. The constructor takes
 * any values (the converters roll them over); setMonth and setDayOfMonth check the day against the
 * month, setYear leaves the day as it is.
 */
public abstract class AbstractDate {
    private int year;
    private int month;
    private int dayOfMonth;

    protected AbstractDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    /** Days in the given month of the given year of this calendar. */
    protected abstract int monthLength(int year, int month);

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        if (year < 1)
            throw new YearOutOfRangeException("year " + year);
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        if (month < 1 || month > 12)
            throw new MonthOutOfRangeException("month " + month);
        if (dayOfMonth > monthLength(year, month))
            throw new DayOutOfRangeException("day " + dayOfMonth + " of month " + month);
        this.month = month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        if (dayOfMonth < 1 || dayOfMonth > monthLength(year, month))
            throw new DayOutOfRangeException("day " + dayOfMonth + " of month " + month);
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass())
            return false;
        AbstractDate other = (AbstractDate) o;
        return year == other.year && month == other.month && dayOfMonth == other.dayOfMonth;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + dayOfMonth;
    }

    @Override
    public String toString() {
        return year + "/" + month + "/" + dayOfMonth;
    }
}
