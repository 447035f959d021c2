/*
 * Computes the day's prayer times for the most recently saved location and schedules or cancels
 * nine exact alarms that fire the Alarm receiver. onReceive runs four steps in a fixed order.
 * Preferences and offsets come first because every later step uses the preferences object, then
 * the localized strings the messages are built from, then the location, whose absence stops
 * scheduling, and last the times and alarms. Codes 110 to 115 use the six computed times, and
 * reminders 90, 92 and 94 reuse the times at indexes 0, 2 and 4, shifted by the reminder offset.
 * Alarm sends this receiver a broadcast with tomorrowMode set after code 115 fires.
 */
package com.obbetra.azangoo.widget.prayerTimes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.LocationHistory;
import com.obbetra.azangoo.util.LocationHistoryList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Azan extends WakefulBroadcastReceiver {
    private Context context;
    private Location gLocation;
    private String locationName;
    private AzangooSharedPrefs azangooSharedPrefs;
    private PendingIntent eventPendingIntent;
    private Intent eventIntent;
    private LocationHistoryList allHistores;
    private ArrayList<LocationHistory> locationHistories;
    private Calendar persianCalendar;
    private ULocale locale;
    /**
     * Both gaps hold negated minute offsets, so a positive preference moves an alarm earlier. The
     * initial 30 is replaced in registerWidget before any use.
     */
    private int expireTimeGap = 30;
    private int remindTimeGap = 30;
    /**
     * printSimpleDateFormat parses a full date plus time, and simpleDateFormat produces only the
     * date part. getAzanCalender combines the two.
     */
    private SimpleDateFormat printSimpleDateFormat;
    private SimpleDateFormat simpleDateFormat ;

    private PrayTime prayTime;

    private boolean tomorrowMode = false;
    private String horizon;
    private String reminder;
    private String maghrib;
    private String zohr;
    private String sobh;

    private String itemZero;
    private String itemOne;
    private String itemTwo;
    private String itemThree;
    private String itemFour;
    private String itemFive;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        registerWidget(intent);
        setLanguage();
        setLocation();
        setAzansAlarms();
    }


    private void registerWidget(Intent intent) {
        azangooSharedPrefs = new AzangooSharedPrefs(context);
        tomorrowMode = intent.getBooleanExtra("tomorrowMode", false);
        // Example: an azan offset of 15 gives an expireTimeGap of -15, so each expire alarm with a
        // code above 100 fires 15 minutes before its computed time.
        expireTimeGap = - (azangooSharedPrefs.getAzanOffset());
        remindTimeGap = -(azangooSharedPrefs.getRemindAzanOffest());
    }

    private void setLocation() {
        allHistores = null;
        try {
            allHistores = azangooSharedPrefs.getAllHistores();
            if (allHistores == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        locationHistories = allHistores.getLocationHistories();
        if (locationHistories != null && !locationHistories.isEmpty()) {
            // The newest saved location is taken to be the last entry. With no entries, gLocation
            // stays null and setAzanTimes schedules nothing.
            gLocation = locationHistories.get(locationHistories.size() - 1).getLocation();
            locationName = locationHistories.get(locationHistories.size() - 1).getLocationName();
        }
    }

    private void setLanguage() {
        // The four cases assign the same resources, and a language value outside 0 to 3 leaves
        // every message string null. The itemPrayer array must have at least six entries, indexes
        // 0 to 5.
        switch (azangooSharedPrefs.getChoosedLanguage()) {
            case 0:
                horizon = context.getString(R.string.on_Horizon);
                reminder = context.getString(R.string.minutes_remain_to);
                maghrib = context.getString(R.string.txtAzanMaqrebSwitch);
                zohr = context.getString(R.string.txtAzanZohrSwitch);
                sobh = context.getString(R.string.txtAzanSobhSwitch);
                itemZero = context.getResources().getStringArray(R.array.itemPrayer)[0];
                itemOne = context.getResources().getStringArray(R.array.itemPrayer)[1];
                itemTwo = context.getResources().getStringArray(R.array.itemPrayer)[2];
                itemThree = context.getResources().getStringArray(R.array.itemPrayer)[3];
                itemFour = context.getResources().getStringArray(R.array.itemPrayer)[4];
                itemFive = context.getResources().getStringArray(R.array.itemPrayer)[5];
                break;
            case 1:
                horizon = context.getString(R.string.on_Horizon);
                reminder = context.getString(R.string.minutes_remain_to);
                maghrib = context.getString(R.string.txtAzanMaqrebSwitch);
                zohr = context.getString(R.string.txtAzanZohrSwitch);
                sobh = context.getString(R.string.txtAzanSobhSwitch);
                itemZero = context.getResources().getStringArray(R.array.itemPrayer)[0];
                itemOne = context.getResources().getStringArray(R.array.itemPrayer)[1];
                itemTwo = context.getResources().getStringArray(R.array.itemPrayer)[2];
                itemThree = context.getResources().getStringArray(R.array.itemPrayer)[3];
                itemFour = context.getResources().getStringArray(R.array.itemPrayer)[4];
                itemFive = context.getResources().getStringArray(R.array.itemPrayer)[5];
                break;
            case 2:
                horizon = context.getString(R.string.on_Horizon);
                reminder = context.getString(R.string.minutes_remain_to);
                maghrib = context.getString(R.string.txtAzanMaqrebSwitch);
                zohr = context.getString(R.string.txtAzanZohrSwitch);
                sobh = context.getString(R.string.txtAzanSobhSwitch);
                itemZero = context.getResources().getStringArray(R.array.itemPrayer)[0];
                itemOne = context.getResources().getStringArray(R.array.itemPrayer)[1];
                itemTwo = context.getResources().getStringArray(R.array.itemPrayer)[2];
                itemThree = context.getResources().getStringArray(R.array.itemPrayer)[3];
                itemFour = context.getResources().getStringArray(R.array.itemPrayer)[4];
                itemFive = context.getResources().getStringArray(R.array.itemPrayer)[5];
                break;
            case 3:
                horizon = context.getString(R.string.on_Horizon);
                reminder = context.getString(R.string.minutes_remain_to);
                maghrib = context.getString(R.string.txtAzanMaqrebSwitch);
                zohr = context.getString(R.string.txtAzanZohrSwitch);
                sobh = context.getString(R.string.txtAzanSobhSwitch);
                itemZero = context.getResources().getStringArray(R.array.itemPrayer)[0];
                itemOne = context.getResources().getStringArray(R.array.itemPrayer)[1];
                itemTwo = context.getResources().getStringArray(R.array.itemPrayer)[2];
                itemThree = context.getResources().getStringArray(R.array.itemPrayer)[3];
                itemFour = context.getResources().getStringArray(R.array.itemPrayer)[4];
                itemFive = context.getResources().getStringArray(R.array.itemPrayer)[5];
                break;

        }

    }

    private void setAzansAlarms() {
        // The Persian-calendar instance is used only as a moment in time. Its date part is later
        // formatted with SimpleDateFormat, which uses the default calendar and locale, and the
        // same object is the cutoff that decides which alarms still lie in the future.
        locale = new ULocale("fa_IR@calendar=persian");
        persianCalendar = Calendar.getInstance(locale);
        printSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        prayTime = new PrayTime(context);

        // In tomorrow mode after noon, the reference moment becomes 00:01 tomorrow. Times are
        // then computed for that date, and only those later than that moment get scheduled.
        if (tomorrowMode){
            // Example: when Alarm fires at 19:30 the hour is 19, so the reference becomes tomorrow
            // 00:01 and all of tomorrow's times lie after it. At 12:45 the hour is 12, which does
            // not pass the check, so today stays the reference.
            if (persianCalendar.get(Calendar.HOUR_OF_DAY) > 12){
                persianCalendar.add(Calendar.DATE, 1);
                persianCalendar.set(Calendar.HOUR_OF_DAY, 0);
                persianCalendar.set(Calendar.MINUTE, 1);
                persianCalendar.set(Calendar.SECOND, 0);
                persianCalendar.set(Calendar.MILLISECOND, 0);
            }


        }
        setAzanTimes();
    }

    private void setAzanTimes() {
        if (gLocation == null){
            return;
        }
        // The list must hold at least six times in HH:mm form, since each is appended to a
        // yyyy.MM.dd date and parsed with the yyyy.MM.dd HH:mm pattern. The codes also serve as
        // PendingIntent request codes, which keeps the nine alarms distinct.
        ArrayList<String> times = prayTime.getDailyPryTime(context ,persianCalendar,gLocation);
        setAzanAlarmManager(times.get(0),110,false, azangooSharedPrefs.getAzanSwitchSobh());
        setAzanAlarmManager(times.get(1),111,true, azangooSharedPrefs.getAzanSwitchQazaSobh());
        setAzanAlarmManager(times.get(2),112,false, azangooSharedPrefs.getAzanSwitchZohr());
        setAzanAlarmManager(times.get(3),113,true, azangooSharedPrefs.getAzanSwitchQazaZohr());
        setAzanAlarmManager(times.get(4),114,false, azangooSharedPrefs.getAzanSwitchMaqreb());
        setAzanAlarmManager(times.get(5),115,true, azangooSharedPrefs.getAzanSwitchQazaMaqreb());

        // Reminders pass expierTime true but use codes at or below 100, so getAzanCalender shifts
        // them by remindTimeGap rather than expireTimeGap.
        setAzanAlarmManager(times.get(0),90,true, azangooSharedPrefs.getAzanSwitchRemindSobh());
        setAzanAlarmManager(times.get(2),92,true, azangooSharedPrefs.getAzanSwitchRemindZohr());
        setAzanAlarmManager(times.get(4),94,true, azangooSharedPrefs.getAzanSwitchRemindMaqreb());
    }




    /**
     * Builds the alarm moment by joining the reference date with the time string and parsing the
     * result, then adds a minute offset. The ternary assigns the chosen gap to reminderTimeGap and
     * adds it only when expierTime is true; otherwise it adds zero. Example: time 12:10 with a
     * reminder offset of 10 gives 12:00 for code 92, while code 112 with the same time stays at
     * 12:10. If parsing fails, cal keeps the moment it was created at and only the offset is
     * applied.
     */
    private Calendar getAzanCalender(String time, boolean expierTime ,int code) {
        Calendar cal = Calendar.getInstance(locale);
        int reminderTimeGap = 0;
        String timeToSet = simpleDateFormat.format(persianCalendar.getTime()) + " " + time;
        try {
            cal.setTime(printSimpleDateFormat.parse(timeToSet));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (code > 100) cal.add(Calendar.MINUTE, expierTime ? reminderTimeGap = expireTimeGap : reminderTimeGap);
        else cal.add(Calendar.MINUTE, expierTime ? reminderTimeGap = remindTimeGap : reminderTimeGap);
        Log.d("show Times", remindTimeGap + " " + timeToSet);
        return cal;
    }

    /**
     * Schedules when isEnable is true and cancels when it is false, but only for moments later
     * than the reference. An alarm whose moment has already passed is neither set nor cancelled.
     */
    private void setAzanAlarmManager(String time, int code, boolean expierTime , boolean isEnable) {
        String message = getNotificationMessage(code);
        Calendar calendar = getAzanCalender(time, expierTime , code);
        if (persianCalendar.getTime().before(calendar.getTime())) {

            eventIntent = new Intent(context, Alarm.class);
            eventIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            eventIntent.setAction("com.obbetra.azangoo.notification.azan");
            // Alarm reads these three extras. It uses the message for the activity, expierMode and
            // intentCode to choose the sound, and intentCode 115 to trigger the next day's
            // scheduling.
            eventIntent.putExtra("message", message);
            eventIntent.putExtra("expierMode", expierTime);
            eventIntent.putExtra("intentCode", code);
            // The request code makes each alarm's PendingIntent unique, and FLAG_UPDATE_CURRENT
            // replaces the extras of an existing one. As a result, rescheduling a code replaces
            // its earlier alarm, and cancel finds the same PendingIntent.
            eventPendingIntent = PendingIntent.getBroadcast(context, code, eventIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (isEnable) {
                // setAlarmClock on API 21 and later and setExact on API 19 and 20 deliver at the
                // exact time. On older versions, set is already exact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), eventPendingIntent), eventPendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setAlarmFromKitkat(alarmManager, calendar.getTimeInMillis(), eventPendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), eventPendingIntent);
                }
                Log.e("alarm set for ", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:ssss")
                        .format(calendar.getTime())
                        .concat(" set alarm " + isEnable));
            } else {
                alarmManager.cancel(eventPendingIntent);
                Log.e("alarm cancel at ", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:ssss")
                        .format(calendar.getTime())
                        .concat(" set alarm " + isEnable));
            }

        }

    }

    /**
     * RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device to deliver the
     * alarm.
     */
    private static void setAlarmFromKitkat(AlarmManager manager, long timeMiliSeconds, PendingIntent pendingIntent) {
        manager.setExact(AlarmManager.RTC_WAKEUP, timeMiliSeconds, pendingIntent);
    }

    /**
     * Builds the text the Athan activity shows, ending with the location name. Reminder codes show
     * the reminder offset in minutes, expire codes show the azan offset, and azan codes show the
     * sobh, zohr or maghrib string. Example: a reminder offset of 10 and code 92 give 10, two
     * spaces, then the reminder text, itemTwo, the horizon text and the location name separated by
     * single spaces. An unknown code returns an empty string.
     */
    private String getNotificationMessage(int code) {
        int remindedTime = Math.abs(remindTimeGap);
        switch (code){
            case 90:
                return  remindedTime + "  " + reminder + " " + itemZero + " " + horizon + " " +  locationName;
            case 92:
                return  remindedTime + "  " + reminder + " " + itemTwo + " " + horizon + " " +  locationName;
            case 94:
                return  remindedTime + "  " + reminder + " " + itemFour + " " + horizon + " " +  locationName;

            case 110:
                return  sobh +  " " + horizon + " " + locationName ;
            case 111:
                return  Math.abs(expireTimeGap) + "  " + reminder + " " + itemOne + " " + locationName ;
            case 112:
                return  zohr + " " + horizon + " " + locationName ;
            case 113:
                return  Math.abs(expireTimeGap) + "  " + reminder + " " + itemThree + " " + locationName;
            case 114:
                return  maghrib + " " + horizon + " " + locationName;
            case 115:
                return  Math.abs(expireTimeGap) + "  " + reminder + " " + itemFive + " " + locationName;
        }
        return "";
    }
}
