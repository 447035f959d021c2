/*
 * Produces today's date and weekday name as display strings for the solar Persian, Gregorian and
 * lunar Hijri calendars. Each method rebuilds the objects it uses from the stored context before
 * reading the clock, so the methods share no state and can be called in any order. The Persian and
 * Hijri date strings go through the same Utils formatter, the Hijri one after converting today's
 * Persian date with a user-set day offset.
 */
package com.obbetra.azangoo.widget.calendar;

import android.content.Context;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.Utils;

public class SetTodayCalendar {

    private Calendar calendar;
    private SimpleDateFormat formatToday;
    private String[] monthNameMiladi;
    private ULocale locale;
    private Utils utils;
    private AzangooSharedPrefs azangooSharedPrefs;

    private String[] monthNameShamsi;
    private String[] monthNameGhamari;
    private Context context;

    public SetTodayCalendar(Context context) {
        this.context = context;
    }

    public String setCalendarShamsi() {

        utils = Utils.getInstance(context);
        PersianDate pDate = utils.getToday();
        return utils.dateGhamari(pDate);

    }


    public String setCalendarMiladi() {

        monthNameMiladi = context.getResources().getStringArray(R.array.monthNameMiladi);

        calendar = Calendar.getInstance();
        // MONTH is zero-based, so it indexes the array directly: on 5 March, day 5 and month 2
        // give "5 - " plus the third name.
        return (calendar.get(Calendar.DAY_OF_MONTH)) + " - " + monthNameMiladi[calendar.get(Calendar.MONTH)];
    }

    public String setCalendarGhamari() {

        azangooSharedPrefs = new AzangooSharedPrefs(context);
        int hijriAdj = azangooSharedPrefs.getHijriOffset();

        utils = Utils.getInstance(context);
        // The stored offset is applied during conversion, so users can shift the Hijri day.
        IslamicDate date = DateConverter.persianToIslamic(utils.getToday(), hijriAdj);
        return utils.dateGhamari(date);

    }

    public String setTodayShamsi() {

        locale = new ULocale("fa_IR@calendar=persian");
        calendar = Calendar.getInstance(locale);
        formatToday = new SimpleDateFormat("EEEE", locale);
        return formatToday.format(calendar);

    }

    public String setTodayghamari() {
        locale = new ULocale("ar");

        calendar = Calendar.getInstance(locale);
        formatToday = new SimpleDateFormat("EEEE", locale);
        return formatToday.format(calendar);

    }

    public String setTodaymiladi() {
        locale = new ULocale("en");

        calendar = Calendar.getInstance(locale);
        formatToday = new SimpleDateFormat("EEEE", locale);
        return formatToday.format(calendar);

    }

}
