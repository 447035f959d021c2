/*
 * Drives the app's start and navigation under Robolectric and checks which screen, title and texts
 * appear. Some tests go through Launch.start, which runs Splash and its first-run language dialog.
 * Others build Main or MainTablet directly, then press menu rows, buttons and back. Three helpers
 * read what every test checks: shown waits for the main looper before naming the fragment in the
 * center container, menu finds the ResideMenu on the decor view, and title reads the phone's title
 * text. Robolectric resets app state between test methods, but preferences persist within one
 * test, and the first test relies on that.
 */
package com.obbetra.azangoo.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.activity.Splash;
import com.obbetra.azangoo.database.room.Azkar;
import com.obbetra.azangoo.fragment.AlertCompassFrag;
import com.obbetra.azangoo.fragment.CalendarFrag;
import com.obbetra.azangoo.fragment.DetailFrag;
import com.obbetra.azangoo.fragment.GpsOfflineFrag;
import com.obbetra.azangoo.fragment.LocationFrag;
import com.obbetra.azangoo.fragment.MapOnlineFrag;
import com.obbetra.azangoo.fragment.MoreFrag;
import com.obbetra.azangoo.fragment.PrayerTimesFrag;
import com.obbetra.azangoo.fragment.PrayerTimesTabletFrag;
import com.obbetra.azangoo.fragment.SettingFrag;
import com.obbetra.azangoo.fragment.ShowEventFrag;
import com.obbetra.azangoo.fragment.ZekrFrag;
import com.obbetra.azangoo.fragment.ZekrShomarFrag;
import com.obbetra.azangoo.library.reside_menu.ResideMenu;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Idles the main looper first so fragment work posted there from clicks or changeFragment has
     * run; otherwise the manager can still report the previous screen. The tablet holds its
     * screens in frame_center, the phone in main_fragment.
     */
    static Fragment shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(
                activity instanceof MainTablet ? R.id.frame_center : R.id.main_fragment);
    }

    /**
     * Assumes the ResideMenu is the decor view's last child; if any other view were added after
     * it, this cast would throw ClassCastException.
     */
    static ResideMenu menu(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return (ResideMenu) decor.getChildAt(decor.getChildCount() - 1);
    }

    /**
     * Used only with Main; the tablet tests check fragments instead of a title.
     */
    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void firstRunAsksLanguageAndOpensLocationThenLaterRunsOpenPrayerTimes() throws Exception {
        Activity first = Launch.start(false, 2);
        assertTrue(first instanceof Main);
        // The picked row is stored as an int under "CL". The default 0 here differs from the
        // expected 2, so a missing value fails the check instead of passing by chance.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(first).getInt("CL", 0));
        assertTrue(shown((Main) first) instanceof LocationFrag);
        // Index 3 of array_title is also LocationFrag's place in the menu order checked in
        // eachMenuItemOpensItsScreenUnderItsTitle.
        assertEquals(first.getResources().getStringArray(R.array.array_title)[3], title(first));

        // Second start in the same test: the saved language and first-run state persist, so Splash
        // now leads to prayer times. Launch.start clicks a row only if the dialog is showing, so
        // the same call serves a later run.
        Activity later = Launch.start(false, 2);
        assertTrue(shown((Main) later) instanceof PrayerTimesFrag);

        // the permission screen that Splash's request opens, and a library's asset
        Intent bridge = new Intent().setClassName(first, "com.yanzhenjie.permission.bridge.BridgeActivity");
        // resolveActivity gives null if the merged manifest has no such activity.
        assertNotNull(first.getPackageManager().resolveActivity(bridge, 0));
        try (InputStream devices = first.getAssets().open("android-devices.db")) {
            // read returns -1 on an empty stream, so the asset must hold at least one byte.
            assertTrue(devices.read() >= 0);
        }
    }

    @Test
    public void backOnTheFirstRunLanguageDialogGoesOnToTheMainScreen() {
        // Repeats the first half of Launch.start by hand so the dialog can be left with back
        // instead of a row click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Launch.PERMISSIONS);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog languages = ShadowDialog.getLatestDialog();
        assertTrue(languages.isShowing());

        languages.onBackPressed();
        // Advances the clock 600 ms, the same wait Launch.start uses before reading the started
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        // With the default phone-sized configuration, Splash must start Main, not MainTablet, even
        // with no language picked.
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void persianRowShowsTheTitleMenuAndPrayerNamesInPersian() throws Exception {
        // Row 0 is Persian; a first run opens the location screen, so the title checked is that
        // screen's Persian title.
        Activity main = Launch.start(false, 0);
        assertEquals("موقعیت مکانی", title(main));
        // ResideMenu.DIRECTION_RIGHT serves as a child index of the menu view to reach the
        // right-hand item list; each item's second child is its label.
        ViewGroup items = (ViewGroup) menu(main).getChildAt(ResideMenu.DIRECTION_RIGHT);
        assertEquals("اوقات شرعی", ((TextView) ((ViewGroup) items.getChildAt(0)).getChildAt(1)).getText().toString());

        Location mashhad = new Location("");
        mashhad.setLatitude(36.2972);
        mashhad.setLongitude(59.6067);
        // Saves a location before prayer times are opened, so that screen has one to use.
        new AzangooSharedPrefs(main).addLocation("Mashhad", mashhad);
        // Opens the menu first, then clicks item 0, as a user would.
        main.findViewById(R.id.btn_right_menu).performClick();
        items.getChildAt(0).performClick();
        RecyclerView list = shown((Main) main).getView().findViewById(R.id.listPrayerTimes);
        // findViewHolderForAdapterPosition finds only rows that have been laid out, so the list is
        // measured and laid out by hand. It is 480 px wide, with up to 4000 px of height for its
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("اذان صبح", ((TextView) first.findViewById(R.id.txtPrayerTimes)).getText().toString());
    }

    @Test
    public void tabletOpensMainTablet() {
        // Launch.start switches to a large landscape configuration, and takes MainTablet when the
        // started class name ends in Tablet.
        assertTrue(Launch.start(true, 2) instanceof MainTablet);
    }

    @Test
    public void eachMenuItemOpensItsScreenUnderItsTitle() {
        // Built directly, so there is no Splash and no language dialog.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ResideMenu menu = menu(main);
        ViewGroup items = (ViewGroup) menu.getChildAt(ResideMenu.DIRECTION_RIGHT);
        // screens[i] and titles[i] must follow the order of the menu items; reordering or adding
        // an item means updating both.
        Class<?>[] screens = {PrayerTimesFrag.class, CalendarFrag.class, AlertCompassFrag.class,
                LocationFrag.class, ZekrFrag.class, SettingFrag.class, DetailFrag.class, MoreFrag.class};
        String[] titles = main.getResources().getStringArray(R.array.array_title);
        for (int i = 0; i < screens.length; i++) {
            // The menu is reopened each pass because clicking an item closes it, as the last
            // assertion checks.
            main.findViewById(R.id.btn_right_menu).performClick();
            assertTrue(menu.isOpened());
            items.getChildAt(i).performClick();
            assertEquals(screens[i], shown(main).getClass());
            assertEquals(titles[i], title(main));
            assertFalse(menu.isOpened());
        }
    }

    @Test
    public void backReturnsToParentScreensOpensTheMenuAndExitsOnASecondPress() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Fragment[] children = {new GpsOfflineFrag(), new MapOnlineFrag(), new ShowEventFrag(),
                ZekrShomarFrag.getInstance(new Azkar("x"))};
        // parents[i] is the screen that back from children[i] must open instead of leaving the
        // activity.
        Class<?>[] parents = {LocationFrag.class, LocationFrag.class, MoreFrag.class, ZekrFrag.class};
        for (int i = 0; i < children.length; i++) {
            main.changeFragment(children[i]);
            // Called only for its looper idle, so the child is showing before back is pressed.
            shown(main);
            main.onBackPressed();
            assertEquals(parents[i], shown(main).getClass());
        }

        main.changeFragment(new PrayerTimesFrag());
        shown(main);
        main.onBackPressed();
        // Back on prayer times opens the menu rather than exiting.
        assertTrue(menu(main).isOpened());

        // A second back press is expected to call System.exit. This manager turns exit into a
        // SecurityException the test can catch. It allows every other permission check, so the
        // test JVM keeps running, and finally restores the previous manager.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            main.onBackPressed();
            // Lets the first press expire by advancing 2100 ms, past the two-second window in the
            // failure message. The next press starts a new window, and the immediate press after
            // it must exit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            main.onBackPressed();
            try {
                main.onBackPressed();
                fail("a second back within two seconds must close the app");
            } catch (SecurityException expected) {
                // The exit threw at once, so a true isFinishing means finish ran before exit was
                // called.
                assertTrue(main.isFinishing());
            }
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletButtonsOpenScreensAndDrawersShowCalendarMoreAndSettings() {
        // commit writes synchronously, so the value under "cehckFirst" is in place when MainTablet
        // is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("cehckFirst", false).commit();
        MainTablet tablet = Robolectric.buildActivity(MainTablet.class).setup().get();
        // buttons[i] opens screens[i]; back must then return to PrayerTimesTabletFrag, which the
        // next pass asserts first.
        int[] buttons = {R.id.btnQibla, R.id.btnLocation, R.id.btnAbout};
        Class<?>[] screens = {AlertCompassFrag.class, LocationFrag.class, DetailFrag.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(shown(tablet) instanceof PrayerTimesTabletFrag);
            tablet.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], shown(tablet).getClass());
            tablet.onBackPressed();
        }

        // imgRight shows the calendar drawer; btnMoreSlide then switches it to the more list,
        // expected to hold 3 rows.
        tablet.findViewById(R.id.imgRight).performClick();
        assertEquals(View.VISIBLE, tablet.findViewById(R.id.layoutCalendar).getVisibility());
        assertTrue(tablet.findViewById(R.id.calendar_pager).isShown());
        tablet.findViewById(R.id.btnMoreSlide).performClick();
        ListView more = tablet.findViewById(R.id.listMore);
        assertTrue(more.isShown());
        assertEquals(3, more.getAdapter().getCount());

        // imgLeft hides the more list and shows the settings list, whose row count must match
        // txt_string_main_setting.
        tablet.findViewById(R.id.imgLeft).performClick();
        assertFalse(more.isShown());
        ListView settings = tablet.findViewById(R.id.listViewMainSetting);
        assertTrue(settings.isShown());
        assertEquals(tablet.getResources().getStringArray(R.array.txt_string_main_setting).length,
                settings.getAdapter().getCount());
    }
}
