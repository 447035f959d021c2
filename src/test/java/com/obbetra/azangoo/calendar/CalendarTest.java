/*
 * Robolectric tests of the calendar screen, driven through its real views. Each test clears the
 * UpdateUtils singleton, starts Main with the "cehckFirst" flag set to false, and swaps in a
 * CalendarFrag. It then taps pager pages, grid cells, dialogs and the popup, and checks labels,
 * database rows, scheduled alarms and posted notifications. Pager item 2500 is today's month, and
 * a page's OFFSET_ARGUMENT equals its item minus 2500, so a positive offset is an earlier month
 * and a negative one a later month. Tests share the app's database and preferences, so those that
 * need exact rows delete them first.
 */
package com.obbetra.azangoo.calendar;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.fragment.CalendarFrag;
import com.obbetra.azangoo.fragment.MonthFrag;
import com.obbetra.azangoo.objects.EventDay;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.CivilDate;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.IslamicDate;
import com.obbetra.azangoo.widget.calendar.PersianDate;
import com.obbetra.azangoo.widget.calendar.SelectDayDialog;
import com.obbetra.azangoo.widget.calendar.service.PersonalEventBrodcast;
import com.obbetra.azangoo.widget.calendar.service.UpdateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calendar screen, month grid, day popup, personal events and the go-to-day dialog on the phone (Main). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** UpdateUtils keeps its first context for the life of the process: start each test afresh. */
    static void resetUpdateUtils() throws Exception {
        // Reflection sets the static field to null so the next getInstance call builds a fresh
        // instance bound to this test's activity. Otherwise the instance would keep a context from
        // an earlier test.
        Field field = UpdateUtils.class.getDeclaredField("myInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs SQL on the app's copied database (test set-up of built-in rows). */
    static void sql(String sql, Object... args) {
        DbHelper db = new DbHelper(app());
        // The database must be opened before db.database can run SQL, and it is closed again so
        // later DbHelper instances see the change.
        db.openDataBase();
        db.database.execSQL(sql, args);
        db.close();
    }

    static Main main() {
        // Writing false for "cehckFirst" before the activity is built lets Main start directly.
        // The apply-free commit makes the write synchronous, so the value is in place before
        // setup() runs.
        app().getSharedPreferences(app().getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("cehckFirst", false).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Draining the main looper runs posted work, such as fragment transactions, before the
        // test reads any views.
        idle();
        return main;
    }

    private Main main;
    private CalendarFrag calendar;
    private Utils utils;
    private PersianDate today;

    @Before
    public void setUp() throws Exception {
        resetUpdateUtils();
        main = main();
        // The fragment is then looked up by the tag "fragment", which is the tag changeFragment is
        // expected to use.
        main.changeFragment(new CalendarFrag());
        idle();
        calendar = (CalendarFrag) main.getSupportFragmentManager().findFragmentByTag("fragment");
        utils = Utils.getInstance(main);
        today = utils.getToday();
    }

    private String label(int id) {
        return ((TextView) calendar.getView().findViewById(id)).getText().toString();
    }

    private ViewPager pager() {
        return (ViewPager) calendar.getView().findViewById(R.id.calendar_pager);
    }

    /** The grid of the page with the given month offset, laid out tall enough for every cell. */
    private RecyclerView grid(int offset) {
        // Only pages the ViewPager has already created exist as child fragments, so a far page
        // must be made current before it can be found here.
        for (Fragment f : calendar.getChildFragmentManager().getFragments()) {
            if (f instanceof MonthFrag && f.getArguments().getInt("OFFSET_ARGUMENT") == offset) {
                RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
                // A fixed 700 by 3000 layout makes the RecyclerView bind every cell. Without it,
                // findViewHolderForAdapterPosition can return null for positions that are off
                // screen.
                rv.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 700, 3000);
                return rv;
            }
        }
        throw new AssertionError("no page for offset " + offset);
    }

    private View cell(RecyclerView grid, int dayOfMonth) {
        String text = utils.formatNumber(dayOfMonth);
        // The search starts at position 7 because positions 0 to 6 hold the weekday row. The
        // number is matched in the text form that utils.formatNumber produces, so it works
        // whatever digits the app shows.
        for (int i = 7; i < grid.getAdapter().getItemCount(); i++) {
            View v = grid.findViewHolderForAdapterPosition(i).itemView;
            if (text.equals(((TextView) v.findViewById(R.id.txtDayNumber)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no cell for day " + dayOfMonth);
    }

    /** The scheduled alarm that goes to PersonalEventBrodcast, or null. */
    static ShadowAlarmManager.ScheduledAlarm personalAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // An alarm set with a listener rather than a PendingIntent has no operation, so it is
            // skipped instead of dereferenced.
            Intent intent = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(PersonalEventBrodcast.class.getName())) {
                return a;
            }
        }
        return null;
    }

    private static List<String> userEvents() {
        List<String> events = new ArrayList<>();
        for (EventDay e : new DbHelper(app()).getAllUserEvent()) {
            // Each event is flattened to the form month/day text, for example 3/14 Call mother, so
            // tests can compare whole rows as strings.
            events.add(e.getMonth() + "/" + e.getDay() + " " + e.getEvent());
        }
        return events;
    }

    @Test
    public void showsThisMonthSwipesReturnsToTodayAndCopiesALabel() {
        assertEquals(2500, pager().getCurrentItem());
        assertEquals(utils.dateToString(today), label(R.id.shamsi_date));
        assertEquals(utils.getMonthName(today), main.getTitle().toString());
        // after the weekday row and the blanks of getMonthDays comes day 1
        int blanks = utils.getMonthDays(0).get(0).getDayOfWeek();
        // Worked example: if the first entry of getMonthDays(0) has a day of week of 3, the cell
        // with day 1 is at adapter position 10.
        assertEquals(utils.formatNumber(1), ((TextView) grid(0).findViewHolderForAdapterPosition(7 + blanks)
                .itemView.findViewById(R.id.txtDayNumber)).getText().toString());

        // Item 2501 is one step above today's page, which is the previous month.
        pager().setCurrentItem(2501);
        idle();
        // The expected month wraps from 1 to 12, and names is indexed from 0, hence month - 1 on
        // the next line.
        int month = today.getMonth() == 1 ? 12 : today.getMonth() - 1;
        String[] names = main.getResources().getStringArray(R.array.monthNameShamsi);
        assertTrue(label(R.id.shamsi_date), label(R.id.shamsi_date).contains(names[month - 1]));

        // The today button must bring the pager back to item 2500 and reset the label to today's
        // date.
        calendar.getView().findViewById(R.id.today).performClick();
        idle();
        assertEquals(2500, pager().getCurrentItem());
        assertEquals(utils.dateToString(today), label(R.id.shamsi_date));

        // Tapping the Islamic date label is expected to copy that label's text to the clipboard.
        calendar.getView().findViewById(R.id.islamic_date).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(label(R.id.islamic_date), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void inPersianTheGregorianLabelKeepsItsPersianForm() {
        // With "CL" set to 0 the app runs in Persian, and the Gregorian label must still use
        // dateToString's form.
        app().getSharedPreferences(app().getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putInt("CL", 0).commit();
        calendar.selectDay(today);
        assertEquals(utils.dateToString(DateConverter.persianToCivil(today)), label(R.id.gregorian_date));
    }

    @Test
    public void tappingADayShowsItsShamsiIslamicAndPersonalEventsInThePopup() {
        IslamicDate islamic = DateConverter.persianToIslamic(today, 0);
        // Any built-in Shamsi or lunar occasions on today's date are removed first, so the popup
        // text is exactly the rows inserted below.
        sql("delete from shamsi where month = ? and day = ?", today.getMonth(), today.getDayOfMonth());
        // The lunar date comes from persianToIslamic with offset 0, and the inserted ghamari row
        // must use the same date the app computes.
        sql("delete from ghamari where month = ? and day = ?", islamic.getMonth(), islamic.getDayOfMonth());
        sql("insert into shamsi (month, day, event_fa, holiday, isUserEvent) values (?, ?, 'Shamsi occasion', 0, 0)",
                today.getMonth(), today.getDayOfMonth());
        sql("insert into ghamari (month, day, event_fa, holiday) values (?, ?, 'Islamic occasion', 1)",
                islamic.getMonth(), islamic.getDayOfMonth());
        new DbHelper(app()).addEventByUser("Dentist", today.getMonth(), today.getDayOfMonth());

        cell(grid(0), today.getDayOfMonth()).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        CharSequence text = ((TextView) popup.getContentView().findViewById(R.id.txtTitleAction)).getText();
        String s = text.toString();
        // The popup lists Shamsi occasions, then Islamic ones, one per line, and ends with the
        // personal events.
        assertTrue(s, s.startsWith("Shamsi occasion\nIslamic occasion\n"));
        assertTrue(s, s.endsWith("Dentist"));
        // the personal-events header keeps its red colour
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one colour span is expected, the one on the personal-events header. The occasion
        // lines carry none.
        assertEquals(1, spans.length);
        // the tap also selected the day in the labels
        assertEquals(utils.dateToString(today), label(R.id.shamsi_date));
    }

    @Test
    public void longPressAddsAPersonalEventWithAReminderThatBecomesANotification() {
        RecyclerView grid = grid(0);
        cell(grid, today.getDayOfMonth()).performLongClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtAdd)).setText("Call mother");
        // The reminder checkbox starts checked, so confirming the dialog goes on to the time
        // dialog.
        assertTrue(((android.widget.CheckBox) add.findViewById(R.id.chbPersonalEvent)).isChecked());
        add.findViewById(R.id.ok).performClick();
        assertFalse(add.isShowing());
        assertEquals(1, userEvents().size());
        assertEquals(today.getMonth() + "/" + today.getDayOfMonth() + " Call mother", userEvents().get(0));
        // The grid is fetched again because saving an event rebinds the cells, and the old view
        // holders may no longer show the mark.
        grid = grid(0);
        assertEquals(View.VISIBLE, cell(grid, today.getDayOfMonth()).findViewById(R.id.viewEventMark).getVisibility());

        // After the add dialog closes, the latest dialog is the time picker that opened for the
        // reminder.
        Dialog time = ShadowDialog.getLatestDialog();
        ((NumberPicker) time.findViewById(R.id.wheelHour)).setValue(23);
        ((NumberPicker) time.findViewById(R.id.wheelMinute)).setValue(59);
        time.findViewById(R.id.okTime).performClick();
        assertEquals(main.getString(R.string.event_added), ShadowToast.getTextOfLatestToast());

        ShadowAlarmManager.ScheduledAlarm alarm = personalAlarm();
        Calendar at = Calendar.getInstance();
        // The alarm's trigger time is read in the default zone and compared with the Gregorian
        // form of today's Persian date at 23:59. Calendar.MONTH counts from 0, so one is
        // subtracted from the civil month.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        CivilDate civil = DateConverter.persianToCivil(today);
        assertEquals(civil.getMonth() - 1, at.get(Calendar.MONTH));
        assertEquals(civil.getDayOfMonth(), at.get(Calendar.DAY_OF_MONTH));
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));

        // Firing the alarm delivers its saved intent to PersonalEventBrodcast, which must post one
        // notification whose text is the event.
        shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        idle();
        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Call mother", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aReminderForADayInALaterGregorianYearIsSetInThatYear() {
        // two years ahead: whatever today is, that day's Gregorian year is a later one
        pager().setCurrentItem(2500 - 24);
        idle();
        // The page for offset -24 only exists after the pager has moved there and the looper has
        // run.
        cell(grid(-24), 1).performLongClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtAdd)).setText("Anniversary");
        add.findViewById(R.id.ok).performClick();
        // The time dialog is confirmed with its default values. Only the alarm's date is checked,
        // not its time.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTime).performClick();

        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(personalAlarm().getTriggerAtMs());
        // The expected year comes from converting day 1 of the same Persian month two years on, so
        // the alarm must not be put in the current Gregorian year.
        CivilDate civil = DateConverter.persianToCivil(new PersianDate(today.getYear() + 2, today.getMonth(), 1));
        assertEquals(civil.getYear(), at.get(Calendar.YEAR));
        assertEquals(civil.getMonth() - 1, at.get(Calendar.MONTH));
        assertEquals(civil.getDayOfMonth(), at.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void emptyTextIsNotSavedNorMarked() {
        // Both checkbox states are tried, because an empty text must be refused whether or not a
        // reminder was asked for.
        for (boolean reminder : new boolean[]{true, false}) {
            cell(grid(0), today.getDayOfMonth()).performLongClick();
            Dialog add = ShadowDialog.getLatestDialog();
            ((android.widget.CheckBox) add.findViewById(R.id.chbPersonalEvent)).setChecked(reminder);
            add.findViewById(R.id.ok).performClick();
            assertEquals(main.getString(R.string.addEvent), ShadowToast.getTextOfLatestToast());
            // The dialog stays open and is still the latest one, so no time dialog was opened
            // after it.
            assertTrue(add.isShowing());
            assertEquals(add, ShadowDialog.getLatestDialog());
            assertTrue(userEvents().isEmpty());
            assertEquals(View.INVISIBLE, cell(grid(0), today.getDayOfMonth()).findViewById(R.id.viewEventMark).getVisibility());
            // The dialog is dismissed so the next round's long press opens a new one that becomes
            // the latest.
            add.dismiss();
        }
    }

    @Test
    public void goToDayPicksAGregorianDateAndTheCalendarJumpsToIt() {
        calendar.getView().findViewById(R.id.goDay).performClick();
        idle();
        SelectDayDialog dialog = (SelectDayDialog) calendar.getChildFragmentManager()
                .findFragmentByTag(SelectDayDialog.class.getName());
        View view = dialog.getView();
        ((Spinner) view.findViewById(R.id.spinnerCalendarType)).setSelection(2);
        idle();
        NumberPicker year = view.findViewById(R.id.pickerYear);
        NumberPicker month = view.findViewById(R.id.pickerMonth);
        NumberPicker day = view.findViewById(R.id.pickerDay);
        // the pickers now show today in the Gregorian calendar
        assertEquals(DateConverter.persianToCivil(today).getYear(), year.getValue());
        year.setValue(2026);
        month.setValue(3);
        // The chosen Gregorian day must convert to the Persian date built just below. Pressing OK
        // selects that day and closes the dialog.
        day.setValue(21);
        view.findViewById(R.id.btnSelectDayOk).performClick();
        idle();

        PersianDate nowruz = new PersianDate(1405, 1, 1);
        assertEquals(utils.dateToString(nowruz), label(R.id.shamsi_date));
        // The expected page is 2500 plus 12 per Persian year between today and the target year,
        // plus today's month minus 1. For example, with today in month 3 of that same year, the
        // pager must stand at item 2502.
        assertEquals(2500 + (today.getYear() - 1405) * 12 + today.getMonth() - 1, pager().getCurrentItem());
        // The dialog fragment must have removed itself from the child fragment manager after OK.
        assertNull(calendar.getChildFragmentManager().findFragmentByTag(SelectDayDialog.class.getName()));
    }
}
