/*
 * Handles Firebase Cloud Messaging events. A new registration token is posted to a server together
 * with the app version and a device id, and each data message becomes a system notification.
 * Message fields are read only from the data map: a value of "adv" posts a notification that opens
 * the message url, and anything else goes to sendNotification, which picks a tap target from type
 * and value. For "all_main_id", the first comma field's numeric range selects a content screen in
 * a companion app. The intent field and the installed flag are instance state shared by these
 * steps, so checkPackageGanjineh runs before the flag is read.
 */
package com.obbetra.azangoo.widget.FairBaseCloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Splash;
import com.obbetra.azangoo.enums.MafatihType;
import com.obbetra.azangoo.enums.NahjType;
import com.obbetra.azangoo.network.GcmObj;
import com.obbetra.azangoo.network.GcmObjResponse;
import com.obbetra.azangoo.network.InitNotif;
import com.obbetra.azangoo.network.NotificationObj;
import com.obbetra.azangoo.network.TokenApi;
import com.obbetra.azangoo.util.DeviceHelper;
import com.obbetra.azangoo.util.MafatihSetting;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyFirebaseMessagingServiceMain extends FirebaseMessagingService {
    NotificationObj objNotif;
    private Retrofit restAdapterToken;
    Call<GcmObjResponse> call;

    /**
     * Tap target shared by sendNotification, checkPackageGanjineh and goToDownloadGanjineh;
     * sendNotification resets it to Splash at the start of each message.
     */
    private Intent intent;
    /**
     * Set by checkPackageGanjineh and kept on the instance, so an empty launcher list leaves the
     * value from the previous message.
     */
    boolean insatllGanjineh = false;

    @Override
    public void onNewToken(String token) {
        // Called when FCM issues a new token; the token is sent to the server at once.
        sendRegistrationToServer(token);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getData().size();


        remoteMessage.getNotification();

        Map<String, String> params = remoteMessage.getData();
        String title = params.get("title");
        String message = params.get("message");
        String image = params.get("image");
        String index = params.get("index");
        String resource = params.get("resource");
        String url = params.get("url");
        String type = params.get("type");
        String value = params.get("value");

        // Rebuilt for each message; of its fields, only value is read back, to choose the
        // notification path.
        objNotif = new NotificationObj();
        objNotif.setTitle(title);
        objNotif.setContent(message);
        objNotif.setImage(image);
        objNotif.setIndex(index);
        objNotif.setResource(resource);
        objNotif.setUrl(url);
        objNotif.setType(type);
        objNotif.setValue(value);
        objNotif.setRead(false);
        // A value of "adv", in any case, shows a notification that opens the message's url. All
        // other values, including empty or null, go to sendNotification.
        if (!TextUtils.isEmpty(objNotif.getValue())) {
            if (objNotif.getValue().equalsIgnoreCase("adv")) {
                createNotification("تبلیغات", url);
            } else {
                sendNotification(title, message, type, value);
            }
        } else {
            sendNotification(title, message, type, value);
        }
    }


    /**
     * Builds a GcmObj with fixed application, platform and type fields, the app version, the token
     * and the device id, then posts it through the TokenApi built on the InitNotif Retrofit setup.
     */
    public void sendRegistrationToServer(String token) {
        restAdapterToken = InitNotif.setup();
        TokenApi adapter = restAdapterToken.create(TokenApi.class);

        GcmObj gcmObj = new GcmObj();
        gcmObj.setApplication("53");
        gcmObj.setNote("");
        gcmObj.setPlatform("android");
        try {
            // If the package lookup fails, the version is left unset and the token is still sent.
            gcmObj.setVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        gcmObj.setToken(token);
        gcmObj.setSui(DeviceHelper.getSui());
        gcmObj.setType("gcm_token");

        call = adapter.tokenSender(gcmObj);
        // The call runs asynchronously; both callbacks are empty, so the server's reply or a
        // failure is not recorded and nothing here retries.
        call.enqueue(new Callback<GcmObjResponse>() {

            @Override
            public void onResponse(Call<GcmObjResponse> call,
                                   Response<GcmObjResponse> response) {
               }

            @Override
            public void onFailure(Call<GcmObjResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Builds the tap intent from type and value; it opens the app unless a branch below replaces
     * it. Any exception, such as a null type, a non-numeric value or a missing second field, is
     * caught, and the notification is still posted, opening the app.
     */
    private void sendNotification(String title, String message, String type, String value) {
        intent = new Intent(this, Splash.class);
        try {


            // Runs first because it sets insatllGanjineh and may already point intent at the
            // companion app's store page; the message and url branches then replace that intent.
            checkPackageGanjineh();
            if (type.equals("message")) {
                intent = new Intent(this, Splash.class);
            } else if (type.equals("message")) {
                intent = new Intent(this, Splash.class);
            } else if (type.equals("url")) {
                // The value is the link, which opens in whichever app handles ACTION_VIEW for it.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
            } else if (type.equals("all_main_id")) {

                // When the companion app is not found, intent keeps whatever checkPackageGanjineh
                // left, either Splash or the store page.
                if (insatllGanjineh) {

                    // A first field below 115 is passed as sure_number and the second as
                    // start_number; for example "2,255" gives 2 and 255.
                    if (Integer.parseInt(splitString(value)[0]) < 115) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.obbetra.ganjine", "com.obbetra.ganjine.ActivityShowContentQuran");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("sure_number", Integer.parseInt(splitString(value)[0]));
                        intent.putExtra("start_number", Integer.parseInt(splitString(value)[1]));
                        intent.putExtra("FromGcm", true);
                    } else if (Integer.parseInt(splitString(value)[0]) > 116 && Integer.parseInt(splitString(value)[0]) < 928) {

                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.obbetra.ganjine", "com.obbetra.ganjine.ActivityShowContentNahj");


                        int category = 0, id;
                        if (Integer.parseInt(splitString(value)[0]) > 606 && Integer.parseInt(splitString(value)[0]) < 848) {
                            category = NahjType.SERMON.ordinal();
                            id = Integer.parseInt(splitString(value)[0]) - 606;
                            intent.putExtra("id", id);
                        } else if (Integer.parseInt(splitString(value)[0]) > 848 && Integer.parseInt(splitString(value)[0]) < 928) {
                            category = NahjType.LETTER.ordinal();
                            id = Integer.parseInt(splitString(value)[0]) - 848;
                            intent.putExtra("id", id);
                        } else if (Integer.parseInt(splitString(value)[0]) > 116 && Integer.parseInt(splitString(value)[0]) < 606) {
                            category = NahjType.HEKMAT.ordinal();
                            id = Integer.parseInt(splitString(value)[0]) - 116;
                            intent.putExtra("id", id);
                        }


                        // The second field is passed unchanged as objectId.
                        intent.putExtra("objectId", Integer.parseInt(splitString(value)[1]));
                        intent.putExtra("FromGcm", true);
                        intent.putExtra("category", category);

                    } else if (Integer.parseInt(splitString(value)[0]) > 929 && Integer.parseInt(splitString(value)[0]) < 984) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.obbetra.ganjine", "com.obbetra.ganjine.ActivityShowContentSahife");
                        intent.putExtra("doa_number", Integer.parseInt(splitString(value)[0]) - 928);
                        intent.putExtra("faraz_number", Integer.parseInt(splitString(value)[1]));
                        intent.putExtra("FromGcm", true);


                    } else if (Integer.parseInt(splitString(value)[0]) > 985 && Integer.parseInt(splitString(value)[0]) < 1328) {
                        int idMain = Integer.parseInt(splitString(value)[0]) - 984;
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.obbetra.ganjine", "com.obbetra.ganjine.ActivityShowContentMafatih");
                        MafatihType mafatihType = null;
                        if (idMain < 81)
                            mafatihType = MafatihType.Adeiye;
                        else if (idMain > 80 && idMain < 186)
                            mafatihType = MafatihType.Aamal;
                        else if (idMain > 185 && idMain < 330)
                            mafatihType = MafatihType.Ziyarat;
                        else if (idMain > 329 && idMain < 339)
                            mafatihType = MafatihType.Molhaghat;

                        intent.putExtra("FromGcm", true);
                        // putExtraData below replaces this extra with the type's ordinal, so the
                        // receiver gets an int.
                        intent.putExtra("category", mafatihType);
                        putExtraData(intent, mafatihType, splitString(value)[0]);


                    }
                }
                splitString(value);

            }

        } catch (Exception exx) {
            // Any failure in choosing the target falls back to opening the app.
            intent = new Intent(this, Splash.class);
            // Messages arrive on a worker thread without a looper: the toast is shown on the main one.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "xxxxxxx", Toast.LENGTH_LONG).show());
            Log.e(message, "xxxxxxxxxxxxxxxxxxxxx");
        }
        // A request code taken from the clock's low 32 bits keeps this PendingIntent apart from
        // earlier ones whose intents differ only in extras, which would otherwise be reused with
        // their old extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                0);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 means each notification from this path replaces the previous one.
        notificationManager.notify(0, notification);
    }

    /**
     * Fields are not trimmed, so "2, 255" makes parseInt throw and the message falls back to
     * opening the app.
     */
    private String[] splitString(String input) {
        return input.split(",");
    }

    /**
     * Looks for the package name in each launcher entry's text. Each non-matching entry before a
     * match sets the flag to false and points intent at the store page; a match sets the flag to
     * true and stops the loop, but an intent already replaced stays replaced.
     */
    private void checkPackageGanjineh() {
        List<ResolveInfo> packListGanjineh = getListPackageInstalled(getApplicationContext());
        for (int i = 0; i < packListGanjineh.size(); i++) {
            Log.d("list Package", packListGanjineh.get(i).toString());
            if (packListGanjineh.get(i).toString().contains("com.obbetra.ganjine")) {
                insatllGanjineh = true;
                break;
            } else {
                insatllGanjineh = false;
                goToDownloadGanjineh();
            }
        }
    }

    /**
     * Queries the activities that handle MAIN with the LAUNCHER category, that is, apps with a
     * launcher entry; the raw List holds ResolveInfo items.
     */
    public static List getListPackageInstalled(Context context) {

        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(mainIntent, 0);
    }

    /**
     * NEW_TASK is needed because the activity is started from a notification rather than from an
     * activity.
     */
    private void goToDownloadGanjineh() {
        if (!insatllGanjineh) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("https://cafebazaar.ir/app/com.obbetra.ganjine/?l=fa"));
        }
    }

    /**
     * Searches the category's main ids linearly for the raw first field. If it is found at index
     * 3, selectedPart is 3 and mafatih_part_number is 4. An id that is not found leaves both at
     * the first part, 0 and 1.
     */
    private void putExtraData(Intent intent, MafatihType mafatihType, String mainId) {
        String allMainId[] = MafatihSetting.getAllMainIdByType(this, mafatihType);
        int part = 0;
        for (int i = 0; i < allMainId.length; i++) {
            if (allMainId[i].equals(mainId)) {
                part = i;
                break;
            }
        }
        intent.putExtra("category", mafatihType.ordinal());
        intent.putExtra("allMainId", allMainId);
        intent.putExtra("selectedPart", part);
        intent.putExtra("mafatih_part_number", part + 1);
    }

    /**
     * Posts a notification with a fixed title that opens the given url in any viewer for it.
     */
    private void createNotification(String title, String url) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.star);
        mBuilder.setContentTitle(title);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent mainIntent = new Intent(Intent.ACTION_VIEW);
        mainIntent.setData(Uri.parse(url));
        // Request code 0 with FLAG_UPDATE_CURRENT means a pending intent matching an earlier one
        // is updated rather than created again.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));


        final int NOTIFY_ID = 1;
        String name = String.valueOf(System.currentTimeMillis());

        // The tag comes from the current time and the id is fixed, so each notification gets its
        // own slot and they stack instead of replacing one another.
        mNotificationManager.notify(name, NOTIFY_ID, mBuilder.build());
    }
}
