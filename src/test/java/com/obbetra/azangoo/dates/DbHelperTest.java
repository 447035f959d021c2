/*
 * Exercises DbHelper against the database it copies from the packaged asset into the app's data
 * folder. It covers built-in Shamsi and Ghamari event lookups, adding and deleting user events,
 * holiday checks with an Islamic day offset, and the FAQ rows. The tests wrap findUserEvent,
 * getUserEvent, getEventShamsi and the holiday checks in openDataBase and close, and call the
 * other methods without them.
 */
package com.obbetra.azangoo.dates;

import android.content.Context;
import android.database.Cursor;

import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.objects.EventDay;
import com.obbetra.azangoo.objects.QuestionObject;
import com.obbetra.azangoo.widget.calendar.PersianDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * DbHelper on the database copied from the shipped asset db/db.mp3.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private Context context;
    private DbHelper dbHelper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test gets a new DbHelper on the Robolectric application.
        dbHelper = new DbHelper(context);
    }

    @Test
    public void firstUseCopiesTheAsset() {
        // in the app's own data folder, not the machine's /data
        assertTrue(new File(context.getApplicationInfo().dataDir, "db/db.db3").isFile());
        // Lookups take the month first, then the day. A day with no built-in event gives an empty
        // string, not null.
        assertEquals("Nowruz, start of the new year", dbHelper.SelectShamsiEvent(1, 1));
        assertEquals("Ashura", dbHelper.SelectGhamariEvent(1, 10));
        assertEquals("", dbHelper.SelectShamsiEvent(2, 2));
    }

    @Test
    public void userEventIsAddedFoundAndDeleted() {
        dbHelper.addEventByUser("Dentist", 5, 10);
        // "Gym" goes on the same month 5, day 10 as "Dentist", so the two share one row.
        dbHelper.addEventByUser("Gym", 5, 10);
        dbHelper.addEventByUser("Nowruz visit", 1, 1);

        List<EventDay> events = dbHelper.getAllUserEvent();
        // Two rows, not three: the two events on 5/10 merge, and "Nowruz visit" gets its own row
        // on 1/1. Merged text joins the entries with " , " and ends with a newline.
        assertEquals(2, events.size());
        EventDay dentist = events.get(0);
        assertEquals(5, dentist.getMonth());
        assertEquals(10, dentist.getDay());
        // a second event on the same day is appended to the first row
        assertEquals("Dentist , Gym\n", dentist.getEvent());

        dbHelper.openDataBase();
        // The merged day comes back as one cursor row, and the cursor is closed before
        // dbHelper.close().
        Cursor cursor = dbHelper.findUserEvent(5, 10);
        assertEquals(1, cursor.getCount());
        cursor.close();
        // addEventByUser stores only a month and a day, and the lookup by a 1405 date still finds
        // the row.
        assertEquals("Dentist , Gym\n", dbHelper.getUserEvent(new PersianDate(1405, 5, 10)));
        // the built-in event of the day stays apart from the user's
        assertEquals("Nowruz, start of the new year", dbHelper.getEventShamsi(new PersianDate(1405, 1, 1)));
        dbHelper.close();

        // Returns true when rows were removed and false when none match, so deleting 5/10 a second
        // time gives false. The built-in event on 1/1 survives the deletion of the user's row
        // there.
        assertTrue(dbHelper.deleteUserEvents(5, 10));
        assertFalse(dbHelper.deleteUserEvents(5, 10));
        assertTrue(dbHelper.deleteUserEvents(1, 1));
        assertTrue(dbHelper.getAllUserEvent().isEmpty());
        assertEquals("Nowruz, start of the new year", dbHelper.SelectShamsiEvent(1, 1));
    }

    @Test
    public void holidaysAndIslamicEventsFollowTheHijriOffset() {
        dbHelper.openDataBase();
        // 1 Farvardin 1405 = 21 March 2026 = 2 Shawwal 1447 (offset 0), 1 Shawwal with offset -1
        PersianDate nowruz = new PersianDate(1405, 1, 1);
        assertTrue(dbHelper.isHolidayShamsi(nowruz));
        // Offset 0 reads the 2 Shawwal text and offset -1 reads the 1 Shawwal text.
        assertEquals("Eid al-Fitr holiday", dbHelper.getEventIslamic(nowruz, 0));
        assertEquals("Eid al-Fitr", dbHelper.getEventIslamic(nowruz, -1));
        assertTrue(dbHelper.isHolidayIslamic(nowruz, 0));
        // 7 Farvardin 1405 = 8 Shawwal: no Islamic event, and no Shamsi one
        PersianDate plain = new PersianDate(1405, 1, 7);
        // A day that falls in neither table is not a holiday and gives an empty Islamic event.
        assertFalse(dbHelper.isHolidayIslamic(plain, 0));
        assertFalse(dbHelper.isHolidayShamsi(plain));
        assertEquals("", dbHelper.getEventIslamic(plain, 0));
        dbHelper.close();
    }

    @Test
    public void faqRowsAreRead() {
        // Three FAQ rows come back in id order, and both the plain and the En question and answer
        // fields are filled.
        List<QuestionObject> questions = dbHelper.getAllQuestion();
        assertEquals(3, questions.size());
        QuestionObject first = questions.get(0);
        assertEquals(1, first.getId());
        assertEquals("Why does the adhan time differ from my local mosque?", first.getEnQues());
        assertFalse(first.getQues().isEmpty());
        assertFalse(first.getAns().isEmpty());
        assertFalse(first.getEnAns().isEmpty());
    }
}
