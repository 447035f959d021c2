/*
 * Opens the database file that CopyDB places under the app's data directory, directly by path. It
 * reads and writes Persian-calendar events (table shamsi), lunar-calendar events (table ghamari)
 * and questions. openDataBase tries to open the file, and on failure runs the copy and opens it
 * again. Most methods open the database, query it and close it in finally. isHolidayIslamic,
 * isHolidayShamsi, getEventShamsi, getEventIslamic, getUserEvent and findUserEvent use the
 * database field as it stands, so the caller must have it open. Rows with isUserEvent = 1 are
 * events the user added, kept apart from the built-in rows.
 */
package com.obbetra.azangoo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obbetra.azangoo.objects.EventDay;
import com.obbetra.azangoo.objects.QuestionObject;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.IslamicDate;
import com.obbetra.azangoo.widget.calendar.PersianDate;

import java.io.IOException;
import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Static, so every instance shares the path most recently set by a constructor.
     */
    public static String DB_PATH;
    public static String DB_NAME = "";
    public SQLiteDatabase database;
    public final Context context;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
        // The path is built from the data directory, matching where CopyDB writes the file.
        DB_PATH = (context.getApplicationInfo().dataDir
                + "/db/");
        DB_NAME = "db.db3";
        // Opening once forces the asset copy on first run. Closing straight away leaves the
        // database field closed until a method reopens it.
        openDataBase();
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDataBase() {
        String path = DB_PATH + DB_NAME;
        try {
            // OPEN_READWRITE does not create a missing file, so a missing database throws here and
            // leads to the copy below.
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            database = null;
        }
        if (database == null) {
            try {
                CopyDB.executeDB(context);
                database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
                Log.e("db copied", "" + database.isOpen());
            } catch (IOException e) {
                Log.e(getClass().toString(), "Copying error");
                // A failed copy becomes an Error, which callers that catch Exception do not catch.
                throw new Error("Error copying database!");
            }
        }
        Log.e("db path", path);
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Returns the built-in or user event text stored for the Persian month and day. It returns an
     * empty string when there is no row, when the column is null or when the query fails. The
     * early returns still run the finally block, which closes the cursor and the database.
     */
    public String SelectShamsiEvent(int month, int day) {
        Cursor cursor = null;
        String result = "";
        try {
            openDataBase();
            cursor = database.rawQuery("select event_fa from [shamsi] where [month]= " + month + " and [day] = " + day, null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                if (cursor.getString(0) == null) {
                    return result;
                }
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return "";
    }

    /**
     * Lunar counterpart of SelectShamsiEvent, with a single exit that returns the empty string
     * unless a non-null text is found.
     */
    public String SelectGhamariEvent(int month, int day) {
        Cursor cursor = null;
        String result = "";
        try {
            openDataBase();
            cursor = database.rawQuery("select event_fa from ghamari where month= " + month + " and day = " + day, null);
            if (!(cursor == null || cursor.getCount() == 0)) {
                cursor.moveToFirst();
                if (cursor.getString(0) != null) {
                    result = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return result;
    }

    /**
     * Converts the Persian date to a lunar date with the given day offset and looks up the first
     * ghamari row for that month and day. It returns true only when that row's holiday column is
     * above 0, so a missing row, a value of 0 or any error gives false.
     */
    public boolean isHolidayIslamic(PersianDate persianDate, int offset) {
        boolean holiday = false;
        Cursor cursor = null;
        try {
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate, offset);
            int dayOfMonth = islamicDate.getDayOfMonth();
            cursor = database.rawQuery("select * from ghamari where month= " + islamicDate.getMonth() + " and [day] = " + dayOfMonth, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                if (cursor.getInt(cursor.getColumnIndex("holiday")) > 0) {
                    holiday = true;
                }
                return holiday;
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    public boolean isHolidayShamsi(PersianDate persianDate) {
        boolean holiday = false;
        Cursor cursor = null;
        try {
            // Uses the first matching row, which may be a user event rather than a built-in one.
            cursor = database.rawQuery("select * from shamsi where month= " + persianDate.getMonth() + " and [day] = " + persianDate.getDayOfMonth(), null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                if (cursor.getInt(cursor.getColumnIndex("holiday")) > 0) {
                    holiday = true;
                }
                return holiday;
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Reads only built-in rows (isUserEvent = 0). With no catch block, query errors reach the
     * caller, unlike the other lookups.
     */
    public String getEventShamsi(PersianDate persianDate) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * from [shamsi] WHERE isUserEvent = 0 and day=" + persianDate.getDayOfMonth() + " and month=" + persianDate.getMonth(), null);
            if (cursor == null || cursor.getCount() == 0) {
                return "";
            }
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("event_fa"));
        } finally {
            cursor.close();
        }
    }

    public String getEventIslamic(PersianDate persianDate, int offset) {
        Cursor cursor = null;
        String result = "";
        try {
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate, offset);
            int dayOfMonth = islamicDate.getDayOfMonth();
            cursor = database.rawQuery("select * from ghamari where month= " + islamicDate.getMonth() + " and [day] = " + dayOfMonth, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("event_fa"));
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Returns the text of the first user event for the date, or an empty string when there is none
     * or the lookup fails.
     */
    public String getUserEvent(PersianDate persianDate) {
        try {
            Cursor userEvent = findUserEvent(persianDate.getMonth(), persianDate.getDayOfMonth());
            if (userEvent == null || userEvent.getCount() == 0) {
                return "";
            }
            userEvent.moveToFirst();
            return userEvent.getString(userEvent.getColumnIndex("event_fa"));
        } catch (Exception e) {
            Log.e("error", e.getMessage());
            return "";
        }
    }

    // Appends to an existing user event for the day, or inserts a new one
    public void addEventByUser(String event, int month, int day) {
        Cursor cursor = null;
        try {
            openDataBase();
            cursor = database.rawQuery("SELECT * from [shamsi]  WHERE [month]=" + month + " and [day]= " + day + " and isUserEvent = 1", null);
            ContentValues contentValues = new ContentValues();

            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                // Appends to the existing text. Stored text "A" plus event "B" becomes "A , B"
                // followed by a newline.
                contentValues.put("event_fa", cursor.getString(cursor.getColumnIndex("event_fa")) + " , " + event + "\n");
                // The same filter as the select above, so every user row for that day receives the
                // combined text.
                database.update("shamsi", contentValues, " isUserEvent = 1 and day = " + day + " and  month = " + month, null);
            } else {
                contentValues.put("day", day);
                contentValues.put("month", month);
                contentValues.put("isUserEvent", 1);
                contentValues.put("event_fa", event);
                database.insert("shamsi", null, contentValues);
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
    }

    /**
     * Returns an open cursor that the caller must close. It does not open the database itself.
     */
    public Cursor findUserEvent(int month, int day) {
        return database.rawQuery("SELECT * from [shamsi] WHERE isUserEvent = 1 and day=" + day + " and month=" + month, null);
    }

    public boolean deleteUserEvents(int month, int day)  {
        boolean deleted = false;
        try {
            openDataBase();
            // The isUserEvent = 1 filter keeps built-in rows. The result is true only when at
            // least one user row was deleted.
            if (database.delete("shamsi", " month = " + month + " and day = " + day + " and isUserEvent = 1 ", null) > 0) {
                deleted = true;
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        } finally {
            close();
        }
        return deleted;
    }

    public ArrayList<QuestionObject> getAllQuestion() {
        ArrayList<QuestionObject> arrayList = new ArrayList<>();
        Cursor cursor =  null;
        try {
            openDataBase();
            cursor = database.rawQuery("select * from question ", null);
            // On an error partway through, the rows read so far are still returned, because the
            // exception is only logged.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                QuestionObject questionObject = new QuestionObject();
                questionObject.setId(cursor.getLong(cursor.getColumnIndex("id")));
                questionObject.setQues(cursor.getString(cursor.getColumnIndex("fa_question")));
                questionObject.setAns(cursor.getString(cursor.getColumnIndex("fa_answer")));
                questionObject.setEnQues(cursor.getString(cursor.getColumnIndex("en_question")));
                questionObject.setEnAns(cursor.getString(cursor.getColumnIndex("en_answer")));
                arrayList.add(questionObject);
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return arrayList;
    }

    public ArrayList<EventDay> getAllUserEvent() {
        ArrayList<EventDay> arrayList = new ArrayList<>();
        Cursor cursor =  null;
        try {
            openDataBase();
            cursor = database.rawQuery("SELECT * from [shamsi] WHERE isUserEvent = 1", null);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                EventDay eventDay = new EventDay();
                eventDay.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                eventDay.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                eventDay.setEvent(cursor.getString(cursor.getColumnIndex("event_fa")));
                // Any non-zero holiday value counts as a holiday.
                eventDay.setHoliday(cursor.getInt(cursor.getColumnIndex("holiday")) != 0);
                arrayList.add(eventDay);
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return arrayList;
    }
}
