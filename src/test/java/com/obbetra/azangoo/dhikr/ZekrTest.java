/*
 * Drives the Zekr screens under Robolectric: the Room DAO by itself, the phrase list reached
 * through the side menu, the per-phrase counter, and the tablet host. Every test starts and ends
 * with the database singleton cleared, so the seeded list of 13 rows is rebuilt for each test.
 * Room delivers results through the main looper, so the tests pump that looper with await and
 * shown before checking views. List rows are read through row, which forces a layout tall enough
 * that each adapter position has a bound view holder.
 */
package com.obbetra.azangoo.dhikr;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.database.room.AzangooDataBase;
import com.obbetra.azangoo.database.room.Azkar;
import com.obbetra.azangoo.database.room.AzkarDao;
import com.obbetra.azangoo.fragment.ZekrFrag;
import com.obbetra.azangoo.fragment.ZekrShomarFrag;
import com.obbetra.azangoo.library.reside_menu.ResideMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZekrTest {

    /**
     * Expected text of the seeded row at adapter position 2, and of the counter screen's title
     * once that row is tapped.
     */
    static final String SUBHAN_ALLAH = "\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647";

    /** The Room singleton outlives a test's application; each test starts from a new one. */
    static void freshDatabase() throws Exception {
        // Reads the private static INSTANCE field by reflection; getDeclaredField throws if no
        // field has that name, which fails every test in its setup.
        Field instance = AzangooDataBase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        AzangooDataBase old = (AzangooDataBase) instance.get(null);
        if (old != null) {
            // Closes the previous database before dropping the reference, so it does not carry
            // into the next test's application.
            old.close();
        }
        // With the field null, the next getINSTANCE call cannot hand back the closed database.
        instance.set(null, null);
    }

    /** Room answers on its own threads and posts to the main looper: run that looper until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about 5 seconds, and idles the main looper
        // each round so Room's posted callbacks and LiveData updates run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle delivers a result posted during the final sleep; if the condition still
        // fails, the assertion fails the test rather than letting it continue.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static Fragment shown(Main main) {
        // Pending fragment transactions run on the main looper, so idling first lets the lookup
        // see the newest fragment under the "fragment" tag.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    /** Opens the side menu's "tools" item, as a user does. */
    static void openTools(Main main) {
        // The last child of the window's decor view is taken as the side menu, so the menu must be
        // attached after the activity's own content.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        ResideMenu menu = (ResideMenu) decor.getChildAt(decor.getChildCount() - 1);
        // The right menu button opens the menu; then the child at index 4, the fifth, of the
        // right-side container is clicked as the tools item.
        main.findViewById(R.id.btn_right_menu).performClick();
        ((ViewGroup) menu.getChildAt(ResideMenu.DIRECTION_RIGHT)).getChildAt(4).performClick();
    }

    /** The row view at position, after laying the list out tall enough to hold every row. */
    static View row(RecyclerView list, int position) {
        // An exact 1080 by 20000 pixel measure leaves room for every row, because
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txt_zekr)).getText().toString();
    }

    /**
     * Runs both before and after each test, so no database opened in one test survives into the
     * next.
     */
    @Before
    @After
    public void resetDatabase() throws Exception {
        freshDatabase();
    }

    @Test
    public void azkarDaoInsertsListsInInsertionOrderAndDeletes() throws Exception {
        AzkarDao dao = AzangooDataBase.getINSTANCE(RuntimeEnvironment.getApplication()).azkarDao();
        final List<Azkar> rows = new ArrayList<>();
        LiveData<List<Azkar>> live = dao.getAllAzkarLive();
        // observeForever needs no lifecycle owner; each change replaces the whole snapshot in
        // rows, so rows mirrors the latest query result.
        live.observeForever(new Observer<List<Azkar>>() {
            @Override
            public void onChanged(List<Azkar> azkars) {
                rows.clear();
                rows.addAll(azkars);
            }
        });
        dao.addAzkar(new Azkar("b"));
        dao.addAzkar(new Azkar("a"));
        dao.addAzkar(new Azkar("b"));
        // Waiting for three rows and then reading b, a, b shows that the list comes back in
        // insertion order, not sorted by title, and that duplicate titles are kept as separate
        // rows.
        await(() -> rows.size() == 3);
        assertEquals("b", rows.get(0).getTitle());
        assertEquals("a", rows.get(1).getTitle());
        assertEquals("b", rows.get(2).getTitle());

        // Deleting the first b leaves a then b, so delete removes only the given row and not every
        // row with that title.
        dao.delete(rows.get(0));
        await(() -> rows.size() == 2);
        assertEquals("a", rows.get(0).getTitle());
        assertEquals("b", rows.get(1).getTitle());
    }

    @Test
    public void zekrListSeedsOnceAddsRefusesEmptyAndRemoves() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        openTools(main);
        assertTrue(shown(main) instanceof ZekrFrag);
        final RecyclerView list = main.findViewById(R.id.listZekr);
        // 13 is the size of the seeded list, which arrives asynchronously.
        await(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(SUBHAN_ALLAH, rowText(list, 2));

        // A second visit does not seed again.
        openTools(main);
        shown(main);
        // The second visit shows a new fragment view, so the list is looked up again; a count
        // still at 13 shows no second seeding.
        final RecyclerView again = main.findViewById(R.id.listZekr);
        await(() -> again.getAdapter().getItemCount() == 13);

        EditText edit = main.findViewById(R.id.edt_add);
        View add = main.findViewById(R.id.btn_add);
        edit.setText("Subhan Allah wa bihamdih");
        add.performClick();
        // A successful add clears the input field at once, before the new row reaches the list.
        assertEquals("", edit.getText().toString());
        // The count later reaching 15, not 16, shows this click added nothing.
        add.performClick(); // empty: refused
        edit.setText("Astaghfirullah");
        add.performClick();
        await(() -> again.getAdapter().getItemCount() == 15);
        // New phrases are appended after the 13 seeded rows, at positions 13 and 14 in the order
        // added.
        assertEquals("Subhan Allah wa bihamdih", rowText(again, 13));
        assertEquals("Astaghfirullah", rowText(again, 14));

        // Removing position 2 shifts later rows up by one: the first added phrase moves from 13 to
        // 12, and 15 minus 1 leaves 14 rows.
        row(again, 2).findViewById(R.id.img_remove).performClick();
        await(() -> again.getAdapter().getItemCount() == 14);
        assertEquals("Subhan Allah wa bihamdih", rowText(again, 12));
        for (int i = 0; i < 14; i++) {
            assertTrue(!SUBHAN_ALLAH.equals(rowText(again, i)));
        }
    }

    @Test
    public void tappingAPhraseOpensItsCounterWhichCountsUpDownAndResets() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        openTools(main);
        shown(main);
        final RecyclerView list = main.findViewById(R.id.listZekr);
        await(() -> list.getAdapter().getItemCount() == 13);
        // Clicking the row itself, not its remove icon, opens the counter.
        row(list, 2).performClick();
        assertTrue(shown(main) instanceof ZekrShomarFrag);

        ViewGroup root = (ViewGroup) shown(main).getView();
        assertEquals(SUBHAN_ALLAH, ((TextView) root.getChildAt(0)).getText().toString());
        TextView count = main.findViewById(R.id.txt_count);
        assertEquals("0", count.getText().toString());
        // Both layout_add and img_add count up: two taps plus one give 3.
        main.findViewById(R.id.layout_add).performClick();
        main.findViewById(R.id.layout_add).performClick();
        main.findViewById(R.id.img_add).performClick();
        assertEquals("3", count.getText().toString());
        main.findViewById(R.id.img_decrease).performClick();
        assertEquals("2", count.getText().toString());
        main.findViewById(R.id.img_reset).performClick();
        assertEquals("0", count.getText().toString());
        // At 0, decrease leaves the count at 0, so it does not go negative.
        main.findViewById(R.id.img_decrease).performClick();
        assertEquals("0", count.getText().toString());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onTheTabletTappingAPhraseOpensItsCounter() throws Exception {
        MainTablet tablet = Robolectric.buildActivity(MainTablet.class).setup().get();
        // The list fragment is set directly, not through the side menu used on the phone.
        tablet.changeFragment(new ZekrFrag());
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = tablet.findViewById(R.id.listZekr);
        await(() -> list.getAdapter().getItemCount() == 13);
        row(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tablet.getSupportFragmentManager().findFragmentByTag("fragment") instanceof ZekrShomarFrag);
    }
}
