/*
 * Turns incoming Firebase data messages into a system notification whose tap action depends on the
 * message type. onMessageReceived reads message, title, type and value from the data map and, when
 * message is present, calls sendNotification, which builds the target in the shared intent field.
 * For all_main_id messages it uses the result of checkPackageGanjineh and maps the first number in
 * value to one of the ganjine app's content activities with matching extras. Any exception while
 * building the target falls back to opening Splash, and the result is wrapped in a PendingIntent
 * and posted as notification id 0.
 */
package com.obbetra.azangoo.widget.FairBaseCloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Splash;
import com.obbetra.azangoo.enums.MafatihType;
import com.obbetra.azangoo.enums.NahjType;
import com.obbetra.azangoo.util.MafatihSetting;

import java.util.List;
import java.util.Map;

/**
 * Receives FCM messages and shows them as notifications.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Shared tap target; sendNotification and goToDownloadGanjineh both overwrite it, and whatever
     * it holds when the PendingIntent is made is what the notification opens.
     */
    private Intent intent;
    /**
     * Written only inside the loop of checkPackageGanjineh; it gates every all_main_id branch.
     */
    boolean insatllGanjineh = false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String title, message, type, value;
        Map<String, String> data = remoteMessage.getData();
        message = data.get("message");
        title = data.get("title");
        type = data.get("type");
        value = data.get("value");


        Log.e("gcm from google", message + "   " + type + "   " + value + "      " + title);
        // Data messages without a message key are logged and dropped with no notification.
        if (message != null) {
            Log.e("gcm from google", message + "   " + type + "   " + value);
            sendNotification(title, message, type, value);

        }
    }


    private void sendNotification(String title, String body, String type, String value) {
        Notification notification = null;
        intent = new Intent(this, Splash.class);

        try {
            // Runs for every message type before the type check, so goToDownloadGanjineh may
            // already have pointed intent at the store page; the message and url branches
            // overwrite it again.
            checkPackageGanjineh();

            // A null type throws here and lands in the catch block, which opens Splash.
            if (type.equals("message")) {
                intent = new Intent(this, Splash.class);


            } else if (type.equals("url")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));

            } else if (type.equals("all_main_id")) {
                if (insatllGanjineh) {
                /*قرآن*/
                    if (Integer.parseInt(splitString(value)[0]) < 115) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.obbetra.ganjine", "com.obbetra.ganjine.ActivityShowContentQuran");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("sure_number", Integer.parseInt(splitString(value)[0]));
                        intent.putExtra("start_number", Integer.parseInt(splitString(value)[1]));
                        intent.putExtra("FromGcm", true);

                    /*نهج البلاغه*/
                    } else if (Integer.parseInt(splitString(value)[0]) > 116 && Integer.parseInt(splitString(value)[0]) < 928) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.obbetra.ganjine", "com.obbetra.ganjine.ActivityShowContentNahj");
                        int type_category = 0;
                        // Sub-ranges pick the category and rebase the id. For example 700,12 falls
                        // between 606 and 848, giving SERMON with id 94 and objectId 12.
                        if (Integer.parseInt(splitString(value)[0]) > 606 && Integer.parseInt(splitString(value)[0]) < 848) {
                            type_category = NahjType.SERMON.ordinal();
                            intent.putExtra("id", Integer.parseInt(splitString(value)[0]) - 606);
                        } else if (Integer.parseInt(splitString(value)[0]) > 848 && Integer.parseInt(splitString(value)[0]) < 928) {
                            type_category = NahjType.LETTER.ordinal();
                            intent.putExtra("id", Integer.parseInt(splitString(value)[0]) - 848);
                        } else if (Integer.parseInt(splitString(value)[0]) > 116 && Integer.parseInt(splitString(value)[0]) < 606) {
                            type_category = NahjType.HEKMAT.ordinal();
                            intent.putExtra("id", Integer.parseInt(splitString(value)[0]) - 116);
                        }
                        intent.putExtra("objectId", Integer.parseInt(splitString(value)[1]));
                        intent.putExtra("FromGcm", true);
                        intent.putExtra("category",type_category);

                    /*صحيفه سجاديه*/
                    } else if (Integer.parseInt(splitString(value)[0]) > 929 && Integer.parseInt(splitString(value)[0]) < 984) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.obbetra.ganjine", "com.obbetra.ganjine.ActivityShowContentSahife");
                        intent.putExtra("doa_number", Integer.parseInt(splitString(value)[0]) - 928);
                        intent.putExtra("faraz_number", Integer.parseInt(splitString(value)[1]));
                        intent.putExtra("FromGcm", true);
                    /*مفاتيح الجنان*/
                    } else if (Integer.parseInt(splitString(value)[0]) > 985 && Integer.parseInt(splitString(value)[0]) < 1328) {

                        int selectedPartNumber = Integer.parseInt(splitString(value)[0]);
                        MafatihType type_category = null;

                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.obbetra.ganjine", "com.obbetra.ganjine.ActivityShowContentMafatih");
                        // The rebased number picks the MafatihType; for example 1000 becomes 16,
                        // which is below 81, so the category is Adeiye.
                        selectedPartNumber = selectedPartNumber - 984;

                        if (selectedPartNumber < 81) {
                            type_category = MafatihType.Adeiye;
                        } else if (selectedPartNumber > 80 && selectedPartNumber < 186) {
                            type_category = MafatihType.Aamal;

                        } else if (selectedPartNumber > 185 && selectedPartNumber < 330) {
                            type_category = MafatihType.Ziyarat;

                        } else if (selectedPartNumber > 329 && selectedPartNumber < 339) {
                            type_category = MafatihType.Molhaghat;
                        }
                        intent.putExtra("FromGcm", true);
                        intent.putExtra("category", type_category);
                        // Passes the first number as sent, not the rebased one, because
                        // putExtraData looks it up among the stored main ids for the category.
                        putExtraData(intent, type_category, splitString(value)[0]);
                    }

                }


                splitString(value);

            }

        } catch (Exception e) {
            // Any failure while building the target, such as a missing second number or a
            // non-numeric value, resets it to Splash; the toast is posted to the main looper
            // because a Toast needs a thread with a Looper.
            intent = new Intent(this, Splash.class);
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "xxxxxxx", Toast.LENGTH_LONG).show());
            Log.e(body, "xxxxxxxxxxxxxxxxxxxxx");
        }


        // The current time as request code gives each notification its own PendingIntent instead
        // of reusing an earlier one that carries older extras.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pIntent).setAutoCancel(true).build();
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one rather than stack.
        notificationManager.notify(0, notification);

    }

    /**
     * Splits on commas without trimming, so a space after a comma makes the following
     * Integer.parseInt throw.
     */
    private String[] splitString(String value) {
        return value.split(",");
    }

    /**
     * Scans launcher activities for the ganjine package name and stops at the first match; each
     * non-matching entry seen before that calls goToDownloadGanjineh.
     */
    private void checkPackageGanjineh() {
        List getListAllPakageInstalled = getListPackageInstalled(getApplicationContext());


        for (int i = 0; i < getListAllPakageInstalled.size(); i++) {
            Log.d("list Package", getListAllPakageInstalled.get(i).toString());
            if (getListAllPakageInstalled.get(i).toString().contains("com.obbetra.ganjine")) {
                insatllGanjineh = true;
                break;
            }else{
                insatllGanjineh =false;
                goToDownloadGanjineh();
            }

        }

    }

    /**
     * Lists activities that answer MAIN with the LAUNCHER category, so an installed app without a
     * launcher icon is not found.
     */
    public static List getListPackageInstalled(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);

        return pkgAppsList;

    }

    private void goToDownloadGanjineh() {

        if (!insatllGanjineh){
            String urlGoMarket="https://cafebazaar.ir/app/com.obbetra.ganjine/?l=fa";
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(urlGoMarket));

        }
    }

    /**
     * Finds the position of id among the main ids stored for the category, defaulting to 0 when it
     * is absent, and sends both the list and the position; mafatih_part_number is that position
     * plus one. The int category put here replaces the enum put earlier under the same key.
     */
    private void putExtraData(Intent intent, MafatihType type, String id) {
        int selectedPosition = 0;
        String[] allMainId = MafatihSetting.getAllMainIdByType(this,type);
        for (int i = 0; i < allMainId.length; i++) {
            if (allMainId[i].equals(id)){
                selectedPosition = i;
                break;
            }
        }

        intent.putExtra("category", type.ordinal());
        intent.putExtra("allMainId", allMainId);
        intent.putExtra("selectedPart", selectedPosition);
        intent.putExtra("mafatih_part_number", selectedPosition+1);
    }
}
