/*
 * Robolectric tests for the Firebase messaging service. push() builds a data message from a Bundle
 * and hands it to onMessageReceived; the tests then read the resulting notification and the intent
 * its tap would fire. Message, url, typeless and all_main_id pushes all post notification id 0, so
 * each getNotification(0) sees the latest one. The token test points the service at a local
 * registration server through the azangoo.push.url system property, which clearSetting removes
 * after each test. installGanjine registers another app's launcher activity so the service finds
 * that app installed.
 */
package com.obbetra.azangoo.more;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Splash;
import com.obbetra.azangoo.enums.MafatihType;
import com.obbetra.azangoo.util.DeviceHelper;
import com.obbetra.azangoo.widget.FairBaseCloud.MyFirebaseMessagingServiceMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import standin.servers.PushRegistrationServer;
import standin.servers.RecordingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static MyFirebaseMessagingServiceMain service() {
        // setupService creates the service and runs onCreate, so it can be used as the push host
        // would use it.
        return Robolectric.setupService(MyFirebaseMessagingServiceMain.class);
    }

    /** Hands the service a data message, as the push host does. */
    static void push(MyFirebaseMessagingServiceMain service, String type, String value) {
        Bundle data = new Bundle();
        data.putString("title", "Title");
        data.putString("message", "Body");
        // A null type leaves the key out entirely, which is the case of a message without a type.
        if (type != null) {
            data.putString("type", type);
        }
        // value is put even when it is null.
        data.putString("value", value);
        service.onMessageReceived(new RemoteMessage(data));
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The tap intent of the message notification (id 0). */
    static Intent tapOf(Notification notification) {
        // The saved intent is what the notification's PendingIntent would launch when tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    static void installGanjine() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName ganjine = new ComponentName("com.obbetra.ganjine", "com.obbetra.ganjine.Splash");
        // The activity plus a MAIN/LAUNCHER filter makes the package manager report the package as
        // an installed launcher app.
        packages.addActivityIfNotPresent(ganjine);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(ganjine, launcher);
    }

    @After
    public void clearSetting() {
        System.clearProperty("azangoo.push.url");
    }

    @Test
    public void newTokenIsPostedToTheRegistrationServer() throws Exception {
        PushRegistrationServer server = new PushRegistrationServer();
        System.setProperty("azangoo.push.url", server.baseUrl());
        try {
            // The service posts the new token by itself; the test only waits for the request.
            service().onNewToken("token-1");
            RecordingServer.Request request = server.takeRequest(10000);
            assertNotNull(request);
            assertTrue(request.contentType.startsWith("application/json"));
            JSONObject body = new JSONObject(request.body);
            // Fixed fields of the registration: application id 53, platform android, the build
            // version 1.0, type gcm_token, and the device id from DeviceHelper.getSui().
            assertEquals("53", body.getString("application"));
            assertEquals("", body.getString("note"));
            assertEquals("android", body.getString("platform"));
            assertEquals("1.0", body.getString("version"));
            assertEquals("token-1", body.getString("token"));
            assertEquals(DeviceHelper.getSui(), body.getString("sui"));
            assertEquals("gcm_token", body.getString("type"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void messageOpensSplashAndUrlOpensTheLink() {
        MyFirebaseMessagingServiceMain service = service();
        push(service, "message", null);
        // The title and message of the data become the notification's title and text.
        Notification shown = notifications().getNotification(0);
        assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, shown.getSmallIcon().getResId());
        // A plain message opens Splash.
        assertEquals(Splash.class.getName(), tapOf(shown).getComponent().getClassName());

        // A url push replaces notification 0 with one whose tap opens the link in a view intent.
        push(service, "url", "https://example.org/news");
        Intent tap = tapOf(notifications().getNotification(0));
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.org/news", tap.getDataString());
    }

    @Test
    public void anUnreadableMessageOnThePushThreadStillOpensTheApp() throws Exception {
        MyFirebaseMessagingServiceMain service = service();
        // An array lets the worker's lambda hand back what it caught; an error thrown on that
        // thread would not fail the test by itself.
        Throwable[] thrown = new Throwable[1];
        // The push host delivers messages on a worker thread without a looper.
        Thread worker = new Thread(() -> {
            try {
                push(service, null, "5");
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        // join waits for the worker to end, so thrown is read only after that.
        worker.join();
        assertNull(thrown[0]);
        // Without a type, the notification still opens Splash.
        assertEquals(Splash.class.getName(), tapOf(notifications().getNotification(0)).getComponent().getClassName());

        // after a url, a message without a type does not open the earlier link
        push(service, "url", "https://example.org/news");
        push(service, null, "5");
        // The earlier link does not carry over to the typeless message.
        assertEquals(Splash.class.getName(), tapOf(notifications().getNotification(0)).getComponent().getClassName());
    }

    @Test
    public void allMainIdOpensGanjineMafatihPartOrItsStorePage() {
        MyFirebaseMessagingServiceMain service = service();
        // Without the app installed, the tap opens that app's store page.
        push(service, "all_main_id", "1200,2");
        Intent tap = tapOf(notifications().getNotification(0));
        assertEquals("https://cafebazaar.ir/app/com.obbetra.ganjine/?l=fa", tap.getDataString());

        installGanjine();
        // 1200 is a Ziyarat id: the 31st of mainIdZiarat.
        push(service, "all_main_id", "1200,2");
        tap = tapOf(notifications().getNotification(0));
        // Once the app is installed, the tap opens its mafatih content activity in the Ziyarat
        // category.
        assertEquals("com.obbetra.ganjine.ActivityShowContentMafatih", tap.getComponent().getClassName());
        assertEquals(MafatihType.Ziyarat.ordinal(), tap.getIntExtra("category", -1));
        // selectedPart is the zero-based index 30 and mafatih_part_number is the one-based 31 of
        // the same entry; allMainId[30] holds 1200 itself.
        assertEquals(30, tap.getIntExtra("selectedPart", -1));
        assertEquals(31, tap.getIntExtra("mafatih_part_number", -1));
        assertEquals("1200", tap.getStringArrayExtra("allMainId")[30]);
        assertTrue(tap.getBooleanExtra("FromGcm", false));
    }

    @Test
    public void advertPostsItsOwnNotificationWithTheStarIconOpeningItsUrl() {
        // An advert carries value adv and a url, but no title or type.
        Bundle data = new Bundle();
        data.putString("value", "adv");
        data.putString("url", "https://example.org/offer");
        service().onMessageReceived(new RemoteMessage(data));
        List<Notification> all = notifications().getAllNotifications();
        // Exactly one notification exists, so the advert is not also posted as a plain message.
        assertEquals(1, all.size());
        Notification advert = all.get(0);
        // It uses the star icon and its own fixed title instead of anything from the data.
        assertEquals(R.drawable.star, advert.getSmallIcon().getResId());
        assertEquals("تبلیغات", advert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Intent.ACTION_VIEW, tapOf(advert).getAction());
        assertEquals("https://example.org/offer", tapOf(advert).getDataString());
    }
}
