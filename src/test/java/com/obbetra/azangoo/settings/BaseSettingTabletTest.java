/*
 * Tests the tablet settings drawer in a tablet-sized landscape configuration. The drawer layout is
 * inflated into an ActivityMultiLanguage and wired by BaseSetting and loadOnResume. The tests open
 * rows into the ViewFlipper's panels inside a SlideHolder, confirm a reset, and set the two offset
 * spinners, reading every result back through AzangooSharedPrefs. click, tap and idle are shared
 * with the phone test.
 */
package com.obbetra.azangoo.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.agimind.widget.SlideHolder;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.fragment.BaseSetting;
import com.obbetra.azangoo.util.ActivityMultiLanguage;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.obbetra.azangoo.settings.SettingFragTest.click;
import static com.obbetra.azangoo.settings.SettingFragTest.idle;
import static com.obbetra.azangoo.settings.SettingFragTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tablet settings: BaseSetting drives the inline panels of MainTablet's left drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class BaseSettingTabletTest {

    private View drawer;
    private AzangooSharedPrefs prefs;

    @Before
    public void setUp() {
        ActivityMultiLanguage activity = Robolectric.buildActivity(ActivityMultiLanguage.class).setup().get();
        // Inflated with no parent, then set as the content view so that its views are attached;
        // isShown checks below depend on that.
        drawer = LayoutInflater.from(activity).inflate(R.layout.slider_setting_tablet, null);
        activity.setContentView(drawer);
        BaseSetting baseSetting = new BaseSetting(activity, drawer);
        baseSetting.loadOnResume();
        // Runs the work that loadOnResume posted before any test touches the drawer.
        idle();
        prefs = new AzangooSharedPrefs(activity);
    }

    @Test
    public void rowsFlipToTheirPanelsWhereFormulaAndMuezzinAreChosen() {
        SlideHolder holder = drawer.findViewById(R.id.slideHolderSetting);
        ViewFlipper flipper = drawer.findViewById(R.id.flipperSetting);
        ListView rows = drawer.findViewById(R.id.listViewMainSetting);
        // The slide holder starts closed. Tapping row 0 opens it on flipper child 0, the formula
        // panel, where formula row 3 is stored as 3.
        assertFalse(holder.isOpened());

        click(rows, 0);
        assertTrue(holder.isOpened());
        assertEquals(0, flipper.getDisplayedChild());
        click(drawer.findViewById(R.id.listView1SettingFormula), 3);
        assertEquals(3, prefs.getAzanFormulaNumber());

        holder.close();
        click(rows, 1);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(drawer.findViewById(R.id.azanSwitchSobh).isShown());
        // The maghrib azan switch starts on, so one tap stores false.
        tap(drawer.findViewById(R.id.azanSwitchMaqreb));
        assertFalse(prefs.getAzanSwitchMaqreb());
        click(drawer.findViewById(R.id.listViewSettingMoazzen), 6);
        assertEquals(R.raw.sharif, prefs.getSelectedMoazen());
    }

    @Test
    public void resetRowRestoresDefaultsWithoutOpeningAPanel() {
        prefs.setSelectedMoazen(R.raw.jafari);
        prefs.setRemindVoice(R.raw.rabana_sali);
        prefs.setAzanOffset(5);

        // Row 6 asks for confirmation and only resets on the positive button. The holder stays
        // closed, and the offset, muezzin and reminder voice go back to 30, aghati and rabana.
        click(drawer.findViewById(R.id.listViewMainSetting), 6);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(((SlideHolder) drawer.findViewById(R.id.slideHolderSetting)).isOpened());
        assertEquals(30, prefs.getAzanOffset());
        assertEquals(R.raw.aghati, prefs.getSelectedMoazen());
        assertEquals(R.raw.rabana, prefs.getItemRemindVoice());
    }

    @Test
    public void hijriAndDaylightSpinnersStoreTheirValues() {
        ((Spinner) drawer.findViewById(R.id.spinnerOffsetHijri)).setSelection(0);
        ((Spinner) drawer.findViewById(R.id.spinnerDayLight)).setSelection(2);
        idle();

        assertEquals(-1, prefs.getHijriOffset());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.negHijri).getVisibility());
        assertEquals(1, prefs.getDayLightOffset());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.positive).getVisibility());
    }
}
