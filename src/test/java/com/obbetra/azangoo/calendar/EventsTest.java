/*
 * Runs the personal-event list fragment, the daily-event broadcast receiver and the foreground
 * date service under Robolectric, and reads the results back from views, the database, and the
 * shadow notification and alarm managers. Shared helpers come from CalendarTest: app() gives the
 * application, idle() runs queued main-looper work, sql() runs raw statements, main() gives a
 * started Main, and personalAlarm() looks up the pending personal reminder. setUp calls
 * CalendarTest.resetUpdateUtils before every test; the last test drives UpdateUtils.getInstance
 * directly.
 */
package com.obbetra.azangoo.calendar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.Splash;
import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.fragment.ShowEventFrag;
import com.obbetra.azangoo.objects.EventDay;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.PersianDate;
import com.obbetra.azangoo.widget.calendar.service.ApplicationService;
import com.obbetra.azangoo.widget.calendar.service.DailyEventBroadCast;
import com.obbetra.azangoo.widget.calendar.service.PersonalEventBrodcast;
import com.obbetra.azangoo.widget.calendar.service.UpdateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.List;

import static com.obbetra.azangoo.calendar.CalendarTest.app;
import static com.obbetra.azangoo.calendar.CalendarTest.idle;
import static com.obbetra.azangoo.calendar.CalendarTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal events list, the daily event notification and the sticky date notification. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void setUp() throws Exception {
        CalendarTest.resetUpdateUtils();
    }

    /**
     * Lists every notification the shadow NotificationManager has recorded so far; an empty list
     * means nothing was posted.
     */
    private static List<Notification> posted() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Measures and lays out the list at a fixed 700 by 2000 pixels so its rows are bound to view
     * holders before they are read. The tests call this again after each change to the data so the
     * holders match the new adapter contents.
     */
    private static RecyclerView list(ShowEventFrag frag) {
        RecyclerView rv = frag.getView().findViewById(R.id.event_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 700, 2000);
        return rv;
    }

    /**
     * Joins the day, the month name and the event text of one row with single spaces, for example
     * "10 <month> Dentist". findViewHolderForAdapterPosition returns null for an unbound position,
     * which makes this throw, so call list first.
     */
    private static String row(RecyclerView rv, int position) {
        View v = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) v.findViewById(R.id.dayEvent)).getText() + " "
                + ((TextView) v.findViewById(R.id.monthEvent)).getText() + " "
                + ((TextView) v.findViewById(R.id.personEvent)).getText();
    }

    @Test
    public void showEventListsFiltersAndDeletesPersonalEventsThatStayGoneAfterASearch() {
        // Both user events go straight into the database before the fragment exists, so the list
        // has to load them when it is created.
        DbHelper db = new DbHelper(app());
        db.addEventByUser("Dentist", 2, 10);
        db.addEventByUser("Birthday of Sara", 5, 3);
        Main main = CalendarTest.main();
        main.changeFragment(new ShowEventFrag());
        idle();
        ShowEventFrag frag = (ShowEventFrag) main.getSupportFragmentManager().findFragmentByTag("fragment");
        // addEventByUser takes 1-based months but this array is 0-based, so month 2 is months[1]
        // and month 5 is months[4].
        String[] months = main.getResources().getStringArray(R.array.monthNameShamsi);
        assertEquals(View.GONE, frag.getView().findViewById(R.id.empty).getVisibility());
        RecyclerView rv = list(frag);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("10 " + months[1] + " Dentist", row(rv, 0));

        EditText search = frag.getView().findViewById(R.id.edtSearchEvent);
        // The query is upper case and the stored text is mixed case, so a match shows that the
        // filter ignores case.
        search.setText("SARA");
        rv = list(frag);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("3 " + months[4] + " Birthday of Sara", row(rv, 0));
        // Clearing the query restores the full list before the delete.
        search.setText("");

        // a pending personal reminder (MonthFrag's request code) is cancelled by a delete
        Intent reminder = new Intent(app(), PersonalEventBrodcast.class).setAction("com.obbetra.azangoo.notification.personalEvent");
        // An alarm is registered on request code 110110 with the personalEvent action.
        // assertNotNull shows that personalAlarm sees it before the delete, so the later
        // assertNull shows that the delete removed it.
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
                PendingIntent.getBroadcast(app(), 110110, reminder, PendingIntent.FLAG_UPDATE_CURRENT));
        assertNotNull(CalendarTest.personalAlarm());
        rv = list(frag);
        // Row 0 is the dentist event; its delete button removes it from the adapter and from the
        // table.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteEvent).performClick();
        rv = list(frag);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("3 " + months[4] + " Birthday of Sara", row(rv, 0));
        // A new DbHelper reads the table again, so this checks what is stored and not only what
        // the adapter holds.
        ArrayList<EventDay> left = new DbHelper(app()).getAllUserEvent();
        assertEquals(1, left.size());
        assertEquals("Birthday of Sara", left.get(0).getEvent());
        assertNull(CalendarTest.personalAlarm());

        // "d" matches both the deleted "Dentist" and "Birthday", so a single row shows that the
        // filter works on data that no longer holds the deleted event.
        search.setText("d");
        rv = list(frag);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("3 " + months[4] + " Birthday of Sara", row(rv, 0));
    }

    @Test
    public void dailyEventBroadcastPostsTodaysOccasionOnlyWhenEnabled() {
        // The occasion is placed on today's Persian month and day, so the receiver finds it on any
        // run date. Any existing row for that day is deleted first so that only this text can
        // appear.
        PersianDate today = Utils.getInstance(app()).getToday();
        sql("delete from shamsi where month = ? and day = ?", today.getMonth(), today.getDayOfMonth());
        sql("insert into shamsi (month, day, event_fa, holiday, isUserEvent) values (?, ?, 'Tree planting day', 0, 0)",
                today.getMonth(), today.getDayOfMonth());
        Intent alarm = new Intent(app(), DailyEventBroadCast.class).setAction("com.obbetra.azangoo.notification.event");

        // The event switch is not set yet, so this broadcast must post nothing.
        app().sendBroadcast(alarm);
        idle();
        assertTrue(posted().isEmpty());

        // With MONASEBATHASWITCH turned on, the same broadcast posts exactly one notification,
        // with the occasion as its text and a content intent aimed at Main.
        new AzangooSharedPrefs(app()).setAzanSwitchEvent(true, AzangoApp.MONASEBATHASWITCH);
        app().sendBroadcast(alarm);
        idle();
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Tree planting day", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Main.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void applicationServiceStartedByMainShowsTheDateUntilStickyIsTurnedOff() {
        Main main = CalendarTest.main();
        // Creating Main starts ApplicationService. The captured intent is passed to a
        // ServiceController so the service really runs onCreate and then onStartCommand with start
        // id 1.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(ApplicationService.class.getName(), started.getComponent().getClassName());
        ServiceController<ApplicationService> controller =
                Robolectric.buildService(ApplicationService.class, started).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        assertEquals(controller.get(), ApplicationService.getInstance());

        Notification notification = service.getLastForegroundNotification();
        assertEquals(1001, service.getLastForegroundNotificationId());
        assertEquals(ApplicationService.CHANNEL_ID, notification.getChannelId());
        // The RemoteViews are inflated into a throwaway FrameLayout parent so their text fields
        // can be read.
        View content = notification.contentView.apply(app(), new FrameLayout(app()));
        Utils utils = Utils.getInstance(app());
        String fa = ((TextView) content.findViewById(R.id.txtDateNotifTodayFa)).getText().toString();
        // The first argument is the actual text, so a failure prints what the line really ended
        // with.
        assertTrue(fa, fa.endsWith(utils.dateToString(utils.getToday())));
        assertEquals(Splash.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Turning the sticky-date preference off and running update(true) must take the service
        // out of the foreground; destroy then ends the controller.
        new AzangooSharedPrefs(app()).setAzanStickyNotifaDate(false);
        UpdateUtils.getInstance(app()).update(true);
        assertTrue(service.isForegroundStopped());
        controller.destroy();
    }
}
