package com.obbetra.azangoo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.entity.DayEntity;
import com.obbetra.azangoo.widget.calendar.CivilDate;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.IslamicDate;
import com.obbetra.azangoo.widget.calendar.PersianDate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Date, text and file helpers shared by the screens, receivers and services.
 */
public class Utils {
    private static Utils myInstance;
    private final Context context;
    // true: "today" is taken in Iran's time zone instead of the device's
    public boolean iranTime;

    public Utils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Keeps the application context; a new application (a new test) gets a new instance.
     */
    public static Utils getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (myInstance == null || myInstance.context != app) {
            myInstance = new Utils(app);
        }
        return myInstance;
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public Calendar makeCalendarFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (iranTime) {
            calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        }
        calendar.setTime(date);
        return calendar;
    }

    /** A new object on every call: callers change it. */
    public PersianDate getToday() {
        return DateConverter.civilToPersian(new CivilDate(makeCalendarFromDate(new Date())));
    }

    public String getMonthName(PersianDate persianDate) {
        return context.getResources().getStringArray(R.array.monthNameShamsi)[persianDate.getMonth() - 1];
    }

    /** Persian digits for languages 0 and 1 (fa, ar), ASCII digits otherwise. */
    public String formatNumber(int number) {
        int language = new AzangooSharedPrefs(context).getChoosedLanguage();
        if (language == 0 || language == 1) {
            return AzangoApp.numberEnToFa(String.valueOf(number));
        }
        return String.valueOf(number);
    }

    /** Android shapes Arabic-script text itself, so the text is returned as it is. */
    public String shape(String text) {
        return text;
    }

    public void setFont(TextView textView) {
        textView.setTypeface(AzangoApp.getAppFont(context));
    }

    public void setFontAndShape(TextView textView) {
        setFont(textView);
        textView.setText(shape(textView.getText().toString()));
    }

    /** The app's activities have no action bar: the title always goes to the activity, the subtitle only to a bar. */
    public void setActivityTitleAndSubtitle(Activity activity, String title, String subtitle) {
        activity.setTitle(title);
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
                actionBar.setSubtitle(subtitle);
            }
        }
    }

    public String dateToString(PersianDate persianDate) {
        return formatNumber(persianDate.getDayOfMonth()) + " " + getMonthName(persianDate) + " " + formatNumber(persianDate.getYear());
    }

    public String dateToString(CivilDate civilDate) {
        return formatNumber(civilDate.getDayOfMonth()) + " "
                + context.getResources().getStringArray(R.array.monthNameMiladi)[civilDate.getMonth() - 1] + " "
                + formatNumber(civilDate.getYear());
    }

    public String dateToString(IslamicDate islamicDate) {
        return formatNumber(islamicDate.getDayOfMonth()) + " "
                + context.getResources().getStringArray(R.array.monthNameGhamari)[islamicDate.getMonth() - 1] + " "
                + formatNumber(islamicDate.getYear());
    }

    /** Day and month without the year, "day - month" as on the prayer-times screen. */
    public String dateGhamari(PersianDate persianDate) {
        return formatNumber(persianDate.getDayOfMonth()) + " - " + getMonthName(persianDate);
    }

    public String dateGhamari(IslamicDate islamicDate) {
        return formatNumber(islamicDate.getDayOfMonth()) + " - "
                + context.getResources().getStringArray(R.array.monthNameGhamari)[islamicDate.getMonth() - 1];
    }

    /** Weekday name from R.array.dayOfweek (Sunday first). */
    public String getWeekDayName(CivilDate civilDate) {
        return context.getResources().getStringArray(R.array.dayOfweek)[makeCalendarOf(civilDate).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The app has no per-day art: every day gets the app icon. */
    public int getDayIconResource(int day) {
        return R.mipmap.ic_launcher;
    }

    public void copyToClipboard(View view) {
        CharSequence text = ((TextView) view).getText();
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("date", text));
    }

    // One DayEntity per day of the month `offset` months before this one (no blank entries): the grid starts with days.get(0).getDayOfWeek() empty cells, columns 0 = Saturday .. 6 = Friday.
    public List<DayEntity> getMonthDays(int offset) {
        PersianDate today = getToday();
        int month = today.getMonth() - offset - 1;
        int year = today.getYear() + month / 12;
        month = month % 12;
        if (month < 0) {
            year--;
            month += 12;
        }
        month++;

        int hijriOffset = new AzangooSharedPrefs(context).getHijriOffset();
        List<DayEntity> days = new ArrayList<>();
        DbHelper dbHelper = new DbHelper(context);
        dbHelper.openDataBase();
        try {
            int length = DateConverter.persianMonthLength(year, month);
            for (int day = 1; day <= length; day++) {
                PersianDate persianDate = new PersianDate(year, month, day);
                DayEntity dayEntity = new DayEntity();
                dayEntity.setPersianDate(persianDate);
                // Calendar.DAY_OF_WEEK: Sunday 1 .. Saturday 7, so % 7 makes Saturday 0
                dayEntity.setDayOfWeek(makeCalendarOf(DateConverter.persianToCivil(persianDate)).get(Calendar.DAY_OF_WEEK) % 7);
                dayEntity.setToday(persianDate.equals(today));
                dayEntity.setHoliday(dbHelper.isHolidayShamsi(persianDate) || dbHelper.isHolidayIslamic(persianDate, hijriOffset));
                Cursor cursor = dbHelper.findUserEvent(month, day);
                dayEntity.setEventUser(cursor.getCount() > 0);
                cursor.close();
                days.add(dayEntity);
            }
        } finally {
            dbHelper.close();
        }
        return days;
    }

    private static Calendar makeCalendarOf(CivilDate civilDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(civilDate.getYear(), civilDate.getMonth() - 1, civilDate.getDayOfMonth());
        return calendar;
    }

    /** Appends text to dir/name, making dir if needed. */
    public static void saveDataOnFile(File dir, String name, String text) {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name), true)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or "" when it is absent or unreadable. */
    public static String readDataFromFile(String path) {
        File file = new File(path);
        if (!file.exists())
            return "";
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0)
                    break;
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
