/*
 * Drives Main's prostration counter screens with a shadow proximity sensor. The chooser stores a
 * numeric prayer code in AzangooSharedPrefs and opens a two, three or four rak'a counter. The
 * counter counts each reading below the sensor's maximum range as a prostration and closes a rak'a
 * after a pause that follows a far reading. When the last rak'a ends, a dialog offers the next
 * screen. ZekrTest.freshDatabase runs before and after each test, and ZekrTest.shown returns the
 * fragment Main is showing; it is also called after each fragment change before views are read.
 */
package com.obbetra.azangoo.dhikr;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.fragment.IslamicToolsFrag;
import com.obbetra.azangoo.fragment.SajdeShomarFourFrag;
import com.obbetra.azangoo.fragment.SajdeShomarFrag;
import com.obbetra.azangoo.fragment.SajdeShomarThereFrag;
import com.obbetra.azangoo.fragment.SajdeShomarTwoFrag;
import com.obbetra.azangoo.fragment.ZekrFrag;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import static com.obbetra.azangoo.dhikr.ZekrTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SajdeTest {

    private Main main;
    private Sensor proximity;

    @Before
    public void startMain() throws Exception {
        ZekrTest.freshDatabase();
        main = Robolectric.buildActivity(Main.class).setup().get();
        // A proximity sensor with a maximum range of 5 is registered with the shadow SensorManager
        // before any counter fragment is opened.
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // Far reads as the sensor's maximum range.
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(main.getSystemService(SensorManager.class)).addSensor(proximity);
    }

    @After
    public void closeDatabase() throws Exception {
        ZekrTest.freshDatabase();
    }

    /** From the tools hub, picks a prayer in the chooser. */
    private void choose(int button) {
        // Starting from the tools hub each time lets one test reach the chooser again and again.
        main.changeFragment(new IslamicToolsFrag());
        shown(main);
        main.findViewById(R.id.txtSajde).performClick();
        assertTrue(shown(main) instanceof SajdeShomarFrag);
        main.findViewById(button).performClick();
        shown(main);
    }

    private void proximity(float distance) {
        // Sends one reading to every registered listener, then runs the main looper so the view
        // updates happen before the asserts.
        shadowOf(main.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{distance}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two prostrations (near, far, near, far ending far) then a pause: one rak'a. */
    private void rakat() {
        proximity(0f);
        proximity(5f);
        proximity(0f);
        proximity(5f);
        // 600 ms of fake clock time follows the final far reading, as the pause that ends the
        // rak'a.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void maqrebCounterCountsProstrationsAndRakasThenItsDialogLeadsToEsha() {
        choose(R.id.btnMaqreb);
        assertTrue(shown(main) instanceof SajdeShomarThereFrag);
        // Choosing btnMaqreb stores code 3 and shows that prayer's label.
        assertEquals(3, new AzangooSharedPrefs(main).getCheck());
        assertEquals(main.getString(R.string.salat_maqreb), text(R.id.salat));

        proximity(0f);
        // number counts the prostrations in the current rak'a, one per near reading, and imgone
        // and imgtwo mark them.
        assertEquals("1", text(R.id.number));
        assertTrue(visible(R.id.imgone));
        proximity(5f);
        proximity(0f);
        assertEquals("2", text(R.id.number));
        assertTrue(visible(R.id.imgtwo));
        proximity(5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After the pause rakat2 replaces rakat1, which marks one finished rak'a.
        assertTrue(visible(R.id.rakat2));
        assertFalse(visible(R.id.rakat1));

        rakat();
        assertTrue(visible(R.id.rakat3));
        // Two of three rak'as are done and no dialog may be showing yet.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        rakat();
        // The third rak'a sets the prostration count back to 0 and opens the end dialog.
        assertEquals("0", text(R.id.number));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The dialog's btn_maqreb closes it and opens the four-rak'a counter with code 4 and the
        // esha label.
        dialog.findViewById(R.id.btn_maqreb).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shown(main) instanceof SajdeShomarFourFrag);
        assertEquals(4, new AzangooSharedPrefs(main).getCheck());
        assertEquals(main.getString(R.string.salat_esha), text(R.id.salat));
    }

    @Test
    public void chooserStoresEachPrayersCodeAndOpensTheCounterWithItsRakaCount() {
        // The arrays are parallel: button i must store code i+1, open counters[i] and show
        // labels[i]. btnAsr is last, with code 8.
        int[] buttons = {R.id.btnSobh, R.id.btnZohr, R.id.btnMaqreb, R.id.btnEsha, R.id.btnTwo,
                R.id.btnThree, R.id.btnFour, R.id.btnAsr};
        Class<?>[] counters = {SajdeShomarTwoFrag.class, SajdeShomarFourFrag.class,
                SajdeShomarThereFrag.class, SajdeShomarFourFrag.class, SajdeShomarTwoFrag.class,
                SajdeShomarThereFrag.class, SajdeShomarFourFrag.class, SajdeShomarFourFrag.class};
        int[] labels = {R.string.salat_sobh, R.string.salat_zohr, R.string.salat_maqreb,
                R.string.salat_esha, R.string.two_salat, R.string.three_salat, R.string.four_salat,
                R.string.salat_asr};
        for (int i = 0; i < buttons.length; i++) {
            choose(buttons[i]);
            assertEquals(i + 1, new AzangooSharedPrefs(main).getCheck());
            assertEquals(counters[i], shown(main).getClass());
            assertEquals(main.getString(labels[i]), text(R.id.salat));
        }
    }

    @Test
    public void zohrEndsWithAsrOfferAndSobhEndsOnTheDhikrList() {
        choose(R.id.btnZohr);
        // Four full rak'as finish zohr and bring up the end dialog.
        for (int i = 0; i < 4; i++) {
            rakat();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // btn_asr opens the four-rak'a counter with code 8 and the asr label.
        dialog.findViewById(R.id.btn_asr).performClick();
        assertTrue(shown(main) instanceof SajdeShomarFourFrag);
        assertEquals(8, new AzangooSharedPrefs(main).getCheck());
        assertEquals(main.getString(R.string.salat_asr), text(R.id.salat));

        choose(R.id.btnSobh);
        // Sobh has two rak'as. rakat2 shows after the first, and after the second the dialog's
        // btn_zekr opens ZekrFrag.
        rakat();
        assertTrue(visible(R.id.rakat2));
        rakat();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_zekr).performClick();
        assertTrue(shown(main) instanceof ZekrFrag);
    }

    @Test
    public void aSensorThatReadsNearAsAFewCentimetresIsCounted() {
        choose(R.id.btnMaqreb);
        // 3 is below the maximum range of 5, so it still counts as near.
        proximity(3f);
        assertEquals("1", text(R.id.number));
    }

    @Test
    public void theScreenStaysOnOnlyWhileTheCounterIsShown() {
        choose(R.id.btnSobh);
        assertTrue(shown(main) instanceof SajdeShomarTwoFrag);
        // FLAG_KEEP_SCREEN_ON must be set while the counter is shown and cleared once another
        // fragment replaces it.
        assertTrue(keptOn());
        main.changeFragment(new IslamicToolsFrag());
        shown(main);
        assertFalse(keptOn());
    }

    private boolean keptOn() {
        // Tests only the keep-screen-on bit of the window's current layout flags.
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
