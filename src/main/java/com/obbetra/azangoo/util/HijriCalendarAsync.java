/*
 * Fetches a JSON document of ghamari month lengths and, when its change time differs from the last
 * one applied, writes the month data to the database through DbHelper.updateOfssetGhamari. All
 * work happens in doInBackground; onPreExecute and onPostExecute only call super, so nothing is
 * shown or handed back. AzangooSharedPrefs holds two change-time strings, old and new, that decide
 * whether the update runs, and old advances to the fetched value only after an update.
 */
package com.obbetra.azangoo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.objects.CalendarObject;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.IslamicDate;
import com.obbetra.azangoo.widget.calendar.PersianDate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HijriCalendarAsync extends  AsyncTask<Void, Void, Void> {
    private Context context;
    private ProgressDialog progressDialog;
    private PersianDate persianDate;
    private int year,month;
    private String months;
    private Utils utils;
    private CalendarObject calendarObject;
    private DbHelper dbHelper;
    private ArrayList<CalendarObject> stringCalendar;
    private AzangooSharedPrefs azangooSharedPrefs;

    public HijriCalendarAsync(Context context) {
        this.context= context;
        dbHelper =DbHelper.newInstace(context);
        azangooSharedPrefs =new AzangooSharedPrefs(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
    @Override
    protected Void doInBackground(Void... params) {
        stringCalendar = new ArrayList<CalendarObject>();
        azangooSharedPrefs=new AzangooSharedPrefs(context);
        utils = new Utils(context);
        persianDate = utils.getToday();
        IslamicDate islamicDate;
        DateConverter dateConverter = new DateConverter();
        // Today's Persian date converted to the Islamic calendar; its year and month are kept in
        // fields.
        islamicDate = dateConverter.persianToIslamic(persianDate);
        year = islamicDate.getYear();
        month = islamicDate.getMonth();

        ServiceHandler sh = new ServiceHandler();
        String url = "http://calendar-host.example/azangoo/azangoo_calendar_ghamari.json";
        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(url, 2);
        // A null response skips parsing and leaves prefs and database untouched.
        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject jsonObjectFirst = jsonObject.getJSONObject("first");
                JSONObject jsonObjectSecond = jsonObject.getJSONObject("second");
                calendarObject = new CalendarObject();


                // Worked case: stored old is "A" and the server sends "B", so new becomes "B", the
                // comparison below finds they differ, the database is updated and old becomes "B".
                // On the next fetch of "B", old and new are equal and nothing is written. With no
                // old value, the fetched time is stored as old instead.
                if (azangooSharedPrefs.getchangeTimeOld() !=null && !azangooSharedPrefs.getchangeTimeOld().equals("")) {
                    // These writes happen before the other keys are read, so a JSONException
                    // further down leaves the stored change time updated without a database
                    // update.
                    azangooSharedPrefs.setchangeTimeNew(jsonObject.getString("changetime"));
                } else {
                    azangooSharedPrefs.setchangeTimeOld(jsonObject.getString("changetime"));
                }
                calendarObject.setFirstdateD(jsonObject.getString("firstdateD"));
                calendarObject.setFirstdateM(jsonObject.getString("firstdateM"));
                calendarObject.setFirstdateY(jsonObject.getString("firstdateY"));
                calendarObject.setPersianyear(jsonObject.getString("persianyear"));
                // A non-numeric firstdateM throws NumberFormatException, which the JSONException
                // catch does not handle.
                int firstMonth = Integer.parseInt(jsonObject.getString("firstdateM"));

                ArrayList<String> eachMonthDaysCount = new ArrayList<String>();
                ArrayList<String> eachMonthNumber = new ArrayList<String>();
                // Builds parallel lists of month number and day count: with firstdateM 6 they get
                // months 6 to 12 from first, then 1 to 12 from second, 19 entries each. A
                // firstdateM above 12 adds nothing from first.
                for (int i = firstMonth; i <= 12; i++) {
                    eachMonthNumber.add("" + i);
                    eachMonthDaysCount.add(jsonObjectFirst.getString("" + i));
                }

                for (int i = 1; i <= 12; i++) {
                    eachMonthNumber.add("" + i);
                    eachMonthDaysCount.add(jsonObjectSecond.getString("" + i));
                }
                calendarObject.setEachMonthDaysCount(eachMonthDaysCount);
                calendarObject.setEachMonthNumber(eachMonthNumber);

                // These fourteen fields always take months 6 to 12 of first and 1 to 7 of second,
                // whatever firstdateM is.
                calendarObject.setOne(jsonObjectFirst.getString("6"));
                calendarObject.setTwo(jsonObjectFirst.getString("7"));
                calendarObject.setThree(jsonObjectFirst.getString("8"));
                calendarObject.setFour(jsonObjectFirst.getString("9"));
                calendarObject.setFive(jsonObjectFirst.getString("10"));
                calendarObject.setSix(jsonObjectFirst.getString("11"));
                calendarObject.setSeven(jsonObjectFirst.getString("12"));
                calendarObject.setEight(jsonObjectSecond.getString("1"));
                calendarObject.setNine(jsonObjectSecond.getString("2"));
                calendarObject.setTen(jsonObjectSecond.getString("3"));
                calendarObject.setEleven(jsonObjectSecond.getString("4"));
                calendarObject.setTwelve(jsonObjectSecond.getString("5"));
                calendarObject.setThirteenth(jsonObjectSecond.getString("6"));
                calendarObject.setFourteenth(jsonObjectSecond.getString("7"));
                calendarObject.setYearFirst(jsonObjectFirst.getString("year"));
                calendarObject.setYearSecond(jsonObjectSecond.getString("year"));

                if (!azangooSharedPrefs.getchangeTimeOld().equals(azangooSharedPrefs.getchangeTimeNew())) {
                    if (calendarObject != null) {
                        dbHelper.updateOfssetGhamari(calendarObject);
                        azangooSharedPrefs.setchangeTimeOld(jsonObject.getString("changetime"));
                        Log.e("ok", "update");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }

}
