/*
 * Tests the phone settings screen. setUp clears the first-run flag, saves Tehran through
 * AzangooSharedPrefs.addLocation, starts Main, swaps in SettingFrag and takes the view of the
 * fragment tagged "fragment". Each test taps a settings row to open a dialog, drives its widgets
 * with the static helpers, and checks the stored preferences. Where a change should reschedule
 * azans, the test also counts the broadcasts recorded for the Azan receiver. The tablet test
 * reuses the idle, click and tap helpers.
 */
package com.obbetra.azangoo.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.fragment.PrayerTimesFrag;
import com.obbetra.azangoo.fragment.SettingFrag;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.widget.calendar.service.DailyEventBroadCast;
import com.obbetra.azangoo.widget.prayerTimes.Azan;
import com.obbetra.azangoo.widget.prayerTimes.PrayTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone settings: Main opens SettingFrag, whose rows open BaseSetting's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragTest {

    private ActivityController<Main> controller;
    private Main main;
    private View root;
    private AzangooSharedPrefs prefs;
    private Location tehran;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cehckFirst", false).commit();
        prefs = new AzangooSharedPrefs(app);
        tehran = new Location("test");
        tehran.setLatitude(35.6892);
        tehran.setLongitude(51.3890);
        prefs.addLocation("Tehran", tehran);

        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // changeFragment posts a transaction, so the looper must idle before the fragment can be
        // found by its "fragment" tag.
        main.changeFragment(new SettingFrag());
        idle();
        root = main.getSupportFragmentManager().findFragmentByTag("fragment").getView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row `row` of the settings list and returns the dialog it opened. */
    private Dialog open(int row) {
        click(root.findViewById(R.id.listViewMainSetting), row);
        // Returns the most recent dialog Robolectric recorded, which is the one the row just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void click(View list, int row) {
        ((ListView) list).performItemClick(null, row, row);
        idle();
    }

    /** A user's tap: the box is pressed while it toggles. */
    static void tap(View box) {
        // Any listener that checks isPressed() to tell a user's change from a programmatic one
        // sees true during the click.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    static int azanBroadcasts(Context context) {
        int n = 0;
        // Counts every broadcast sent so far whose explicit component is Azan, skipping intents
        // with no component. The count is cumulative, so tests compare a before value with an
        // after value.
        for (Intent i : shadowOf((Application) context.getApplicationContext()).getBroadcastIntents()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(Azan.class.getName())) {
                n++;
            }
        }
        return n;
    }

    static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        // NumberPicker.setValue does not notify its listener, so the listener is called by hand
        // with the old and new values, as a user's scroll would.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /**
     * Fajr in Tehran on day 1 of month 0 of Persian year 1403, at the current time of day. It
     * reads the formula preference at the moment it is called, so calls made before and after a
     * formula change can differ.
     */
    private String fajr() {
        Calendar cal = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        cal.set(Calendar.EXTENDED_YEAR, 1403);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);
        return new PrayTime(main).getDailyPryTime(main, cal, tehran).get(0);
    }

    @Test
    public void choosingAFormulaStoresItAndChangesPrayerTimes() {
        String before = fajr();
        Dialog dialog = open(0);
        // Formula list row 2 is stored as "PTF" = 2.
        click(dialog.findViewById(R.id.listView1SettingFormula), 2);

        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(main).getInt("PTF", -1));
        assertNotEquals(before, fajr());
    }

    @Test
    public void playerSwitchesMuezzinChoiceAndPreview() {
        final List<MediaPlayer> players = new ArrayList<>();
        // Every source reports a 60-second duration so Robolectric's player can prepare and play
        // it. The listener records each player that gets created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Dialog dialog = open(1);

        int sent = azanBroadcasts(main);
        // The fajr switch starts on: one tap stores false and sends exactly one Azan broadcast.
        tap(dialog.findViewById(R.id.azanSwitchSobh));
        assertFalse(prefs.getAzanSwitchSobh());
        assertEquals(sent + 1, azanBroadcasts(main));

        ListView muezzins = dialog.findViewById(R.id.listViewSettingMoazzen);
        // The muezzin list stays hidden until ChooseMoazzen is clicked. List row 3 then stores
        // moazzenzadeh.
        assertEquals(View.GONE, muezzins.getVisibility());
        dialog.findViewById(R.id.ChooseMoazzen).performClick();
        assertEquals(View.VISIBLE, muezzins.getVisibility());
        click(muezzins, 3);
        assertEquals(R.raw.moazzenzadeh, prefs.getSelectedMoazen());

        // Row 4's view is built from the adapter outside the list. Its play button starts a new
        // player, so the last created player is the preview and plays rezaeeyan.
        View row = muezzins.getAdapter().getView(4, null, muezzins);
        row.findViewById(R.id.playMoazzenName).performClick();
        MediaPlayer preview = players.get(players.size() - 1);
        assertTrue(preview.isPlaying());
        assertEquals(R.raw.rezaeeyan, shadowOf(preview).getSourceResId());

        // Pausing the activity ends the preview player; its state becomes END.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
    }

    @Test
    public void qazaSwitchesMinutesAndVoice() {
        Dialog dialog = open(2);
        // The zohr qaza switch starts off, so one tap stores true.
        tap(dialog.findViewById(R.id.azanSwitchQazaZohr));
        assertTrue(prefs.getAzanSwitchQazaZohr());

        SeekBar bar = dialog.findViewById(R.id.seekBarBeforeAzan);
        int sent = azanBroadcasts(main);
        bar.setProgress(12);
        // Only the stop-of-touch callback stores the value and sends the broadcast, so it is
        // called directly after setProgress.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(12, prefs.getAzanOffset());
        assertEquals(sent + 1, azanBroadcasts(main));
        assertTrue(((TextView) dialog.findViewById(R.id.txtBeforeAzan)).getText().toString().startsWith("12 "));

        // Zero minutes is not allowed: the bar springs back to 1.
        bar.setProgress(0);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(1, prefs.getAzanOffset());

        // voiceQaza opens the qaza voice list, where row 1 stores g_qazavoice.
        dialog.findViewById(R.id.voiceQaza).performClick();
        click(dialog.findViewById(R.id.listViewOtherQazaVoices), 1);
        assertEquals(R.raw.g_qazavoice, prefs.getItemVoice());
    }

    @Test
    public void reminderSwitchesTimeAndVoice() {
        Dialog dialog = open(3);
        tap(dialog.findViewById(R.id.azanSwitchRemindSobh));
        assertTrue(prefs.getAzanSwitchRemindSobh());

        // The hour wheel is turned before sent is read, so the count covers only the minute
        // change. After both changes, hour 1 and minute 15 are stored and the stored offset reads
        // 15.
        turn(dialog.findViewById(R.id.wheelHourRemind), 1);
        int sent = azanBroadcasts(main);
        turn(dialog.findViewById(R.id.wheelMinuteRemind), 15);
        assertEquals(1, prefs.getRemindAzanHour());
        assertEquals(15, prefs.getRemindAzanMinute());
        assertEquals(15, prefs.getRemindAzanOffest());
        assertEquals(sent + 1, azanBroadcasts(main));

        dialog.findViewById(R.id.voiceRemindAzan).performClick();
        click(dialog.findViewById(R.id.listViewRemindAzanVoices), 2);
        assertEquals(R.raw.alarm4, prefs.getItemRemindVoice());

        // Between the minute change and the dismissal, one more Azan broadcast is sent in all,
        // which makes sent + 2.
        dialog.dismiss();
        idle();
        assertEquals(sent + 2, azanBroadcasts(main));
    }

    @Test
    public void dailyEventSwitchAndTimeSetTheEventAlarm() {
        Dialog dialog = open(4);
        CheckBox box = dialog.findViewById(R.id.monasebathaSwitch);
        NumberPicker hours = dialog.findViewById(R.id.wheelHour);
        // While the event switch is off, the shadow overlay shows and the hour wheel is disabled.
        // Tapping the switch stores true and hides the overlay.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.shadow).getVisibility());
        assertFalse(hours.isEnabled());

        tap(box);
        assertTrue(prefs.getEventSwitch());
        assertEquals(View.GONE, dialog.findViewById(R.id.shadow).getVisibility());
        turn(hours, 21);
        turn(dialog.findViewById(R.id.wheelMinute), 45);
        // OK closes the dialog and schedules the event alarm at 21:45 in the default zone, which
        // is also stored as the event hour.
        dialog.findViewById(R.id.cancanok).performClick();
        assertFalse(dialog.isShowing());

        ShadowAlarmManager.ScheduledAlarm alarm = eventAlarm();
        assertNotNull(alarm);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(java.util.Calendar.MINUTE));
        assertEquals(21, prefs.getDailyEventHour());

        // Switched off, OK cancels the alarm.
        dialog = open(4);
        tap(box);
        dialog.findViewById(R.id.cancanok).performClick();
        assertEquals(null, eventAlarm());
    }

    private ShadowAlarmManager.ScheduledAlarm eventAlarm() {
        // Returns the first scheduled alarm whose PendingIntent's intent targets
        // DailyEventBroadCast, or null if there is none. Alarms with no PendingIntent are skipped.
        AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent().getClassName().equals(DailyEventBroadCast.class.getName())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void languageIsStoredAndTheScreensRelocalise() {
        Dialog dialog = open(5);
        // Language list row 2 stores language 2, the configuration switches to English, and Main
        // shows PrayerTimesFrag again.
        click(dialog.findViewById(R.id.listViewLanguage), 2);

        assertEquals(2, prefs.getChoosedLanguage());
        assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof PrayerTimesFrag);
    }

    @Test
    public void resetRestoresDefaultsAndTheAzanSoundIds() {
        prefs.setSelectedMoazen(R.raw.tookhi);
        prefs.setQazaVoice(R.raw.alarm1);
        prefs.setRemindVoice(R.raw.alarm4);
        prefs.setAzanFormulaNumber(2);
        prefs.setAzanSwitch(false, "azanSwitchSobh");

        // Row 6 opens a confirmation dialog, and the reset runs only when its positive button is
        // pressed. The fajr switch goes back on, the formula to 6, and the three sounds to aghati,
        // a_qazavoice and rabana.
        click(root.findViewById(R.id.listViewMainSetting), 6);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(6, prefs.getAzanFormulaNumber());
        assertTrue(prefs.getAzanSwitchSobh());
        assertEquals(R.raw.aghati, prefs.getSelectedMoazen());
        assertEquals(R.raw.a_qazavoice, prefs.getItemVoice());
        assertEquals(R.raw.rabana, prefs.getItemRemindVoice());
        // The stored ids name real sounds, so the azan plays after a reset.
        assertNotNull(main.getResources().openRawResourceFd(prefs.getSelectedMoazen()));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof PrayerTimesFrag);
    }

    @Test
    public void hijriAndDaylightSpinnersStoreTheirValues() {
        Spinner hijri = root.findViewById(R.id.spinnerOffsetHijri);
        Spinner daylight = root.findViewById(R.id.spinnerDayLight);
        // Each spinner stores its position minus one: position 2 is +1 and position 0 is -1. The
        // matching indicator views are shown, and autoHijri is hidden.
        hijri.setSelection(2);
        daylight.setSelection(0);
        idle();

        assertEquals(1, prefs.getHijriOffset());
        assertEquals(View.VISIBLE, root.findViewById(R.id.posHijri).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.autoHijri).getVisibility());
        assertEquals(-1, prefs.getDayLightOffset());
        assertEquals(View.VISIBLE, root.findViewById(R.id.negative).getVisibility());
    }
}
