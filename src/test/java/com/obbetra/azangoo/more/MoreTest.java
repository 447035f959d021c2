/*
 * Robolectric tests that drive the Main activity as a user would. open() stores the language
 * preference, builds Main, opens the right side menu and clicks one item; each test then checks
 * the More list, the About tabs or the feedback form. Feedback tests start a local recording
 * server, pass its URL through the azangoo.feedback.url system property and read back the posted
 * JSON, and clearSetting removes that property after each test. Background work posts its results
 * to the paused main looper, so idle() and await() run those tasks before assertions. The About
 * tabs live in a child fragment manager, which tab() searches after flushing pending work.
 */
package com.obbetra.azangoo.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.fragment.AboutUsFrag;
import com.obbetra.azangoo.fragment.ConnectFrag;
import com.obbetra.azangoo.fragment.DetailFrag;
import com.obbetra.azangoo.fragment.MoreFrag;
import com.obbetra.azangoo.fragment.QuestionsFrag;
import com.obbetra.azangoo.fragment.ShowEventFrag;
import com.obbetra.azangoo.library.reside_menu.ResideMenu;
import com.obbetra.azangoo.objects.QuestionObject;
import com.obbetra.azangoo.util.release.ReleaseInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.servers.FeedbackServer;
import standin.servers.RecordingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Child indexes in the right menu's item container that open() clicks: 6 reaches the About
     * screen, whose tabs sit inside DetailFrag, and 7 reaches the More list.
     */
    static final int ABOUT = 6, MORE = 7;

    /** Main with the app language set, and its side-menu item at index opened as a user does. */
    static Main open(int language, int item) {
        // commit() writes synchronously, so the language is already stored when Main reads
        // preferences during setup. The tests pass 2, which shows the English FAQ columns; the
        // questions test switches to 0 for the fa_ columns.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("CL", language).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The reside menu is taken as the last child of the decor view; the cast fails if some
        // other view was added after it.
        ResideMenu menu = (ResideMenu) decor.getChildAt(decor.getChildCount() - 1);
        // The menu button is clicked before the item, in the order a user opens the menu and then
        // picks from it.
        main.findViewById(R.id.btn_right_menu).performClick();
        ((ViewGroup) menu.getChildAt(ResideMenu.DIRECTION_RIGHT)).getChildAt(item).performClick();
        // Runs the fragment transaction that the item click posted, so callers can look up the new
        // fragment at once.
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background work posts back to the main looper: run it until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds of waiting besides the
        // idle time, which gives background threads time to post. The loop stops as soon as the
        // condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Fails the test when the condition never held within those rounds.
        assertTrue(done.getAsBoolean());
    }

    static Fragment tab(Main main) {
        // Flushes posted transactions first, since a tab click may only have queued its child
        // fragment.
        idle();
        // The fragment in main_fragment hosts the About tabs, and the tab itself sits in
        // aboutframe of that fragment's child manager. A null host fragment makes this throw.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment)
                .getChildFragmentManager().findFragmentById(R.id.aboutframe);
    }

    static void clickRow(ListView list, int position) {
        // The row view comes straight from the adapter, so the click works without laying out the
        // list; the position is reused as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void clearSetting() {
        // System properties outlive a test, so this keeps one test's server URL from leaking into
        // the next.
        System.clearProperty("azangoo.feedback.url");
    }

    @Test
    public void moreOffersStoreLinkWithoutBazaarOpensBazaarWhenInstalledSharesAndOpensEvents() throws Exception {
        Main main = open(2, MORE);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MoreFrag);
        ListView list = main.findViewById(R.id.listMore);
        // Three rows: 0 is the store page, 1 is a view intent on the share link, and 2 is the
        // events screen.
        assertEquals(3, list.getCount());
        String link = ReleaseInfo.exportManager.shareLink();

        // No store app among the launcher apps: a dialog offers the store link.
        clickRow(list, 0);
        // Waits until the latest alert dialog is no longer a ProgressDialog, meaning the offer
        // dialog has replaced it.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.notInstalledBazar), shadowOf(offer).getMessage().toString());
        // Accepting the offer starts a view intent on ReleaseInfo's share link.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());

        // With Bazaar installed, its page of this app opens.
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        ComponentName bazaar = new ComponentName("com.farsitel.bazaar", "com.farsitel.bazaar.Main");
        // Registers the store activity together with a MAIN/LAUNCHER filter, so the package
        // manager reports it as an installed launcher app.
        packages.addActivityIfNotPresent(bazaar);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(bazaar, launcher);
        clickRow(list, 0);
        // This time an activity starts without a dialog. peek leaves it queued for the next line
        // to take.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        opened = shadowOf(main).getNextStartedActivity();
        // The installed store is opened with ACTION_EDIT and its own details URI for this package.
        assertEquals(Intent.ACTION_EDIT, opened.getAction());
        assertEquals("bazaar://details?id=com.obbetra.azangoo", opened.getDataString());

        // Row 1 starts its activity synchronously, so no wait is needed before reading the started
        // intent.
        clickRow(list, 1);
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());

        clickRow(list, 2);
        // Row 2 swaps the fragment tagged fragment for the events screen once the transaction
        // runs.
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof ShowEventFrag);
    }

    @Test
    public void aboutTabShowsAppNameAndVersionInTheAppFont() {
        // About opens DetailFrag in main_fragment, with AboutUsFrag as its first tab.
        Main main = open(2, ABOUT);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof DetailFrag);
        Fragment about = tab(main);
        assertTrue(about instanceof AboutUsFrag);
        TextView name = about.getView().findViewById(R.id.txtAppName);
        // The app name and version come from the test build, Azangoo and 1.0. These are the same
        // values the feedback post sends.
        assertEquals("Azangoo", name.getText().toString());
        assertEquals("Version 1.0", text(about.getView(), R.id.txtVersion));
        // BaseFragment gives every text view the app font (it used to set a null typeface).
        assertNotNull(name.getTypeface());
    }

    @Test
    public void questionsTabListsTheFaqInTheChosenLanguage() {
        Main main = open(2, ABOUT);
        main.findViewById(R.id.lnQuestions).performClick();
        Fragment questions = tab(main);
        assertTrue(questions instanceof QuestionsFrag);
        // Reads the same questions straight from the database, to compare the count and the first
        // row.
        ArrayList<QuestionObject> faq = new DbHelper(main).getAllQuestion();
        assertFalse(faq.isEmpty());
        RecyclerView list = questions.getView().findViewById(R.id.listQuestion);
        assertEquals(faq.size(), list.getAdapter().getItemCount());
        // With language 2 the row shows the English question and answer columns.
        assertEquals(faq.get(0).getEnQues(), text(row(list, 0), R.id.question));
        assertEquals(faq.get(0).getEnAns(), text(row(list, 0), R.id.answer));

        // Persian (and Arabic) read the fa_ columns.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("CL", 0).commit();
        // The adapter reads the language on each bind, so rebinding after the preference change is
        // enough and no new screen is opened.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(faq.get(0).getQues(), text(row(list, 0), R.id.question));
        assertEquals(faq.get(0).getAns(), text(row(list, 0), R.id.answer));
    }

    static View row(RecyclerView list, int position) {
        // The list gets no size by itself under Robolectric; a fixed 1080 by 4000 layout makes it
        // create holders for the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Idles so that rebinding posted by notifyDataSetChanged runs before the holder is read.
        idle();
        // findViewHolderForAdapterPosition returns null for a row outside the laid-out area, which
        // makes this line throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void connectRefusesEmptyFieldsThenPostsTheFormToTheFeedbackServer() throws Exception {
        FeedbackServer server = new FeedbackServer();
        // Points the form at the local server through the system property that clearSetting later
        // removes.
        System.setProperty("azangoo.feedback.url", server.url());
        try {
            Main main = open(2, ABOUT);
            main.findViewById(R.id.lnConnect).performClick();
            Fragment connect = tab(main);
            assertTrue(connect instanceof ConnectFrag);
            View v = connect.getView();
            View send = v.findViewById(R.id.send);

            // With every field empty, the first check fails and shows its toast. Each later send
            // fixes one field to reach the next check.
            send.performClick();
            assertEquals("فیلد نام را پر کنید..", ShadowToast.getTextOfLatestToast());
            ((EditText) v.findViewById(R.id.name)).setText("علی");
            ((EditText) v.findViewById(R.id.email)).setText("ali@mail");
            // A name is now given, so the email check is reached and rejects ali@mail.
            send.performClick();
            assertEquals("ایمیل شما نادرست است..", ShadowToast.getTextOfLatestToast());
            ((EditText) v.findViewById(R.id.email)).setText("ali@example.com");
            // A valid email moves the failure on to the empty comment text.
            send.performClick();
            assertEquals("فیلد نظر دهی را پر کنید..", ShadowToast.getTextOfLatestToast());
            // A send that fails a check posts nothing.
            assertTrue(server.received().isEmpty());

            // Tapping the subject field opens a chooser dialog; choosing appreciation closes the
            // dialog and writes that label into the field.
            v.findViewById(R.id.subject).performClick();
            Dialog subjects = ShadowDialog.getLatestDialog();
            assertTrue(subjects.isShowing());
            subjects.findViewById(R.id.txtAppreciation).performClick();
            assertFalse(subjects.isShowing());
            assertEquals(main.getString(R.string.subject_appreciation), text(v, R.id.subject));

            ((EditText) v.findViewById(R.id.phone)).setText("09120000000");
            ((EditText) v.findViewById(R.id.text)).setText("سلام");
            send.performClick();
            // Blocks for up to 10 seconds waiting for the post; null means nothing arrived.
            RecordingServer.Request request = server.takeRequest(10000);
            assertNotNull(request);
            assertTrue(request.contentType.startsWith("application/json"));
            JSONObject body = new JSONObject(request.body);
            // The JSON carries the form fields under server names, phone as mobile and the comment
            // as content. It also carries the app name, the version, and a 0.0 latitude because no
            // location is saved.
            assertEquals("set_comment", body.getString("type"));
            assertEquals("علی", body.getString("name"));
            assertEquals("ali@example.com", body.getString("email"));
            assertEquals("09120000000", body.getString("mobile"));
            assertEquals(main.getString(R.string.subject_appreciation), body.getString("subject"));
            assertEquals("سلام", body.getString("content"));
            assertEquals("Azangoo", body.getString("user_app"));
            assertEquals("1.0", body.getString("user_app_ver"));
            assertEquals(0.0, body.getDouble("user_lat"), 0);
            // The success toast follows the response, which is posted back to the main looper, so
            // the test waits for it.
            await(() -> main.getString(R.string.sending).equals(ShadowToast.getTextOfLatestToast()));
            // A second takeRequest finds nothing within 100 ms, so the click sent one request.
            assertNull(server.takeRequest(100));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    /** The connect tab with a valid form, ready to send. */
    static View connectForm(Main main) {
        // Fills only name, email and comment text, the fields the checks require; subject and
        // phone are left as they are.
        main.findViewById(R.id.lnConnect).performClick();
        View v = tab(main).getView();
        ((EditText) v.findViewById(R.id.name)).setText("علی");
        ((EditText) v.findViewById(R.id.email)).setText("ali@example.com");
        ((EditText) v.findViewById(R.id.text)).setText("سلام");
        return v;
    }

    @Test
    public void connectReportsAFailedSendInsteadOfSuccess() throws Exception {
        FeedbackServer server = new FeedbackServer();
        // The server is stopped before its URL is used, so connections to it are refused and the
        // send fails.
        server.stop();
        System.setProperty("azangoo.feedback.url", server.url());
        Main main = open(2, ABOUT);
        connectForm(main).findViewById(R.id.send).performClick();
        // A failed send must end in the noNet toast rather than the sending one.
        await(() -> main.getString(R.string.noNet).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void connectSendsWithAnUnreadableLocationHistory() throws Exception {
        FeedbackServer server = new FeedbackServer();
        System.setProperty("azangoo.feedback.url", server.url());
        try {
            Main main = open(2, ABOUT);
            // Saves an empty JSON array as the location history; the post still goes out, with
            // latitude 0.0.
            PreferenceManager.getDefaultSharedPreferences(main).edit().putString("location_history", "[]").commit();
            connectForm(main).findViewById(R.id.send).performClick();
            RecordingServer.Request request = server.takeRequest(10000);
            assertNotNull(request);
            assertEquals(0.0, new JSONObject(request.body).getDouble("user_lat"), 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void leavingAboutWhileFeedbackIsSendingTakesTheTabAlongAndStillReports() throws Exception {
        FeedbackServer server = new FeedbackServer();
        System.setProperty("azangoo.feedback.url", server.url());
        try {
            Main main = open(2, ABOUT);
            View form = connectForm(main);
            Fragment connect = tab(main);
            // No idle between the send and the leaving: the answer comes after the tab is gone.
            form.findViewById(R.id.send).performClick();
            // Replaces the About screen right after the click, and executePendingTransactions
            // makes the swap happen now.
            main.changeFragment(new MoreFrag());
            main.getSupportFragmentManager().executePendingTransactions();
            // Both the tab and its container are gone before the response can arrive.
            assertFalse(connect.isAdded());
            assertNull(main.getSupportFragmentManager().findFragmentById(R.id.aboutframe));
            // The request still reaches the server, and the sending toast still shows with no tab
            // attached.
            assertNotNull(server.takeRequest(10000));
            await(() -> main.getString(R.string.sending).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop();
        }
    }
}
