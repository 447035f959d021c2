/*
 * Redraws a home-screen widget with today's Persian date and the prayer times for the chosen saved
 * location on every broadcast it receives. onReceive does the whole job. It reads preferences,
 * builds the Persian calendar and a fresh RemoteViews in initWidget, and loads the location in
 * getLoction. It may move the calendar to tomorrow, then asks PrayTime which of the six daily
 * times is nearest. That time goes in the top area, and the other five fill five slots in their
 * original order. The language index from preferences picks the name arrays and whether digits are
 * converted. Tapping the widget background opens Splash.
 */
package com.obbetra.azangoo.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.widget.RemoteViews;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.LocationHistory;
import com.obbetra.azangoo.widget.prayerTimes.PrayTime;

import java.util.ArrayList;
import java.util.Arrays;

public class AzangoWidget extends AppWidgetProvider {
    /**
     * All fields are filled during onReceive and then read by the helper methods, so the helpers
     * only work after onReceive has set azangooSharedPrefs.
     */
    private Context context;
    private RemoteViews remoteViews;
    private ArrayList<String> pryerTimesUpType;
    private ArrayList<String> pryerTimesUnderType;
    private ArrayList<String> pryerTimesTime;
    private ArrayList<Integer> pryerTimesIcon;

    private PrayTime prayTime;
    private AppWidgetManager appWidgetManager;
    private ComponentName azanWidget;
    private String locationName;
    private int nearIndex;
    private Calendar persianCalendar;
    private ULocale locale;
    private boolean tomorrowMode;
    private AzangooSharedPrefs azangooSharedPrefs;
    private String[] monthNamesCalendar;
    private Location gLocation;


    private void initWidget(Context context) {
        // The calendar=persian keyword makes ICU report DATE, MONTH and DAY_OF_WEEK in the Persian
        // solar calendar.
        locale = new ULocale("fa_IR@calendar=persian");
        persianCalendar = Calendar.getInstance(locale);
        appWidgetManager = AppWidgetManager.getInstance(context);
        prayTime = new PrayTime(context);
        // updateAppWidget with a ComponentName applies the same RemoteViews to every placed
        // instance of this widget.
        azanWidget = new ComponentName(context, AzangoWidget.class);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.azango_widget);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Must come before getLoction and the language helpers, which all read these preferences.
        azangooSharedPrefs = new AzangooSharedPrefs(context);
        this.context = context;
        initWidget(context);
        getLoction(context);
        monthNamesCalendar = context.getResources().getStringArray(R.array.monthNameShamsi);
        tomorrowMode = intent.getBooleanExtra("tomorrowMode", false);
        Log.e("tomorrowMode",tomorrowMode+"");
        // Alarm sends tomorrow mode after the evening qaza alarm. As in Azan, an evening moment
        // becomes 00:01 tomorrow; past midnight, today already is that day.
        if (tomorrowMode && persianCalendar.get(Calendar.HOUR_OF_DAY) > 12) {
            persianCalendar.add(Calendar.DATE, 1);
            persianCalendar.set(Calendar.HOUR_OF_DAY, 0);
            persianCalendar.set(Calendar.MINUTE, 1);
        }
        // The result indexes the six-entry icon list below, so it must fall between 0 and 5.
        nearIndex = prayTime.nearPrayCalculator(context, persianCalendar, gLocation);
        //setNames
        pryerTimesUnderType = getWidgetNamesArray(context);

        remoteViews.setTextViewText(R.id.txtMonth, locationName);

        // remove(int) drops the entry by position, so the names left keep the same order as the
        // remaining times and icons.
        pryerTimesUnderType.remove(nearIndex);
        // setTime
        pryerTimesUpType = getWidgetLongNamesArray(context);
        pryerTimesUpType.remove(nearIndex);
        pryerTimesTime = new ArrayList<String>();
        pryerTimesTime.addAll(prayTime.getDailyPryTime(context, persianCalendar, gLocation));
        // The nearest time is read before removal so that the top line can show it.
        String txtTime = pryerTimesTime.get(nearIndex);
        pryerTimesTime.remove(nearIndex);
        //setIcon
        pryerTimesIcon = new ArrayList<Integer>();
        pryerTimesIcon.add(R.drawable.sobh_icon);
        pryerTimesIcon.add(R.drawable.tolo_icon);
        pryerTimesIcon.add(R.drawable.zohr_icon);
        pryerTimesIcon.add(R.drawable.ghorob_icon);
        pryerTimesIcon.add(R.drawable.maghrebb_icon);
        pryerTimesIcon.add(R.drawable.nimeshab_icon);
        int icon = pryerTimesIcon.get(nearIndex);
        pryerTimesIcon.remove(nearIndex);
        //Top Textviews
        String txtDate = getPersianDigets(persianCalendar.get(Calendar.DATE) + "");
        // ICU months are zero-based, so the first Persian month reads entry 0 of monthNameShamsi.
        String txtDateMonth = monthNamesCalendar[persianCalendar.get(Calendar.MONTH)];
        remoteViews.setTextViewText(R.id.txtToday, txtDate + " " + txtDateMonth);
        txtTime = getPersianDigets(txtTime);
        remoteViews.setTextViewText(R.id.txtTime, txtTime);
        // A fresh long-name list is loaded because pryerTimesUpType has already lost the entry at
        // nearIndex.
        remoteViews.setTextViewText(R.id.txtAzanTeyp, getWidgetLongNamesArray(context).get(nearIndex));
        remoteViews.setImageViewResource(R.id.imgAzanTeyp, icon);
        // Main Widget
        remoteViews.setTextViewText(R.id.txtAzanTimeOne, getPersianDigets(pryerTimesTime.get(0)));
        remoteViews.setTextViewText(R.id.txtAzanTeypOne, pryerTimesUnderType.get(0));
        remoteViews.setImageViewResource(R.id.imgAzanTeypOne, pryerTimesIcon.get(0));

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0 to 6 into
        // the day-name array.
        remoteViews.setTextViewText(R.id.txtrozWidget, getDaysWidget(context).get(persianCalendar.get(Calendar.DAY_OF_WEEK) - 1));
        remoteViews.setTextViewText(R.id.txtAzanTimeTwo, getPersianDigets(pryerTimesTime.get(1)));
        remoteViews.setTextViewText(R.id.txtAzanTeypTwo, pryerTimesUnderType.get(1));
        remoteViews.setImageViewResource(R.id.imgAzanTeypTwo, pryerTimesIcon.get(1));

        remoteViews.setTextViewText(R.id.txtAzanTimeTree, getPersianDigets(pryerTimesTime.get(2)));
        remoteViews.setTextViewText(R.id.txtAzanTeypTree, pryerTimesUnderType.get(2));
        remoteViews.setImageViewResource(R.id.imgAzanTeypTree, pryerTimesIcon.get(2));

        remoteViews.setTextViewText(R.id.txtAzanTimeFour, getPersianDigets(pryerTimesTime.get(3)));
        remoteViews.setTextViewText(R.id.txtAzanTeypFour, pryerTimesUnderType.get(3));
        remoteViews.setImageViewResource(R.id.imgAzanTeypFour, pryerTimesIcon.get(3));

        remoteViews.setTextViewText(R.id.txtAzanTimeFive, getPersianDigets(pryerTimesTime.get(4)));
        remoteViews.setTextViewText(R.id.txtAzanTeypFive, pryerTimesUnderType.get(4));
        remoteViews.setImageViewResource(R.id.imgAzanTeypFive, pryerTimesIcon.get(4));

        Intent splash = new Intent(context, Splash.class);
        // A fixed request code of 0 gives the same PendingIntent on every refresh.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, splash, 0);
        remoteViews.setOnClickPendingIntent(R.id.backWidget, pendingIntent);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(azanWidget, remoteViews);
        Log.e("onReceive","call");
    }

    private void getLoction(Context context) {
        LocationHistory locationHistory;
        // The stored index picks one entry from the saved location history list.
        int choosedLocation = azangooSharedPrefs.getCurrentLocation();
        try {
            locationHistory = azangooSharedPrefs.getAllHistores().getLocationHistories()
                    .get(choosedLocation);
            gLocation = locationHistory.getLocation();
            locationName = locationHistory.getLocationName();
        } catch (Exception e) {
            e.printStackTrace();
            locationName = "";
        }
    }

    // Converts ASCII digits to Persian digits for the Persian and Arabic languages
    private String getPersianDigets(String mString) {
        Log.e("src string",mString);
        // Language values 0 and 1 are converted, and every other value returns the text unchanged.
        if(azangooSharedPrefs.getChoosedLanguage() <2) {
            StringBuilder external_value = new StringBuilder("");
            for (int i = 0; i < mString.length(); i++) {
                int src_key = mString.charAt(i);
                if (src_key >= '0' && src_key <= '9') {
                    // Adding 1728 moves ASCII digits into the Extended Arabic-Indic range: '0'
                    // (48) becomes 1776 (U+06F0) and '9' (57) becomes 1785; colons and other
                    // characters are copied as they are.
                    src_key += 1728;
                    external_value.append((char) src_key);
                } else {
                    external_value.append(mString.charAt(i));
                }
            }
            return external_value.toString();

        }else {
          return mString;
        }
    }

    /**
     * Returns the short prayer names for language 0 to 3 (Fa, Ar, En, Ru), with Persian for any
     * other value. The list is a new ArrayList because onReceive removes from it, and a bare
     * Arrays.asList list would throw on remove.
     */
    private ArrayList<String> getWidgetNamesArray(Context context) {
        int language;
        ArrayList<String> result;
        language = azangooSharedPrefs.getChoosedLanguage();
        switch (language) {
            case 0:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.widgetItemNamesFa)));
                break;
            case 1:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.widgetItemNamesAr)));
                break;
            case 2:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.widgetItemNamesEn)));
                break;
            case 3:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.widgetItemNamesRu)));
                break;
            default:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.widgetItemNamesFa)));
                break;
        }
        return result;
    }

    /**
     * Same language choice and fallback as getWidgetNamesArray, but returns the longer prayer
     * names used in the top area.
     */
    private ArrayList<String> getWidgetLongNamesArray(Context context) {
        int language;
        ArrayList<String> result;
        language = azangooSharedPrefs.getChoosedLanguage();
        switch (language) {
            case 0:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.itemPrayerFa)));
                break;
            case 1:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.itemPrayerAr)));
                break;
            case 2:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.itemPrayerEn)));
                break;
            case 3:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.itemPrayerRu)));
                break;
            default:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.itemPrayerFa)));
                break;
        }
        return result;
    }

    /**
     * Every language value, including unknown ones, reads the same dayOfweek array, wrapped in a
     * new list.
     */
    private ArrayList<String> getDaysWidget(Context context) {
        int language;
        ArrayList<String> result;
        language = azangooSharedPrefs.getChoosedLanguage();
        switch (language) {
            case 0:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.dayOfweek)));
                break;
            case 1:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.dayOfweek)));
                break;
            case 2:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.dayOfweek)));
                break;
            case 3:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.dayOfweek)));
                break;
            default:
                result = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.dayOfweek)));
                break;
        }
        return result;
    }
}
