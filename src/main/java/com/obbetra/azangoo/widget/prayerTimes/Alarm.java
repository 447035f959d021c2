/*
 * Handles a fired prayer alarm by starting the Athan activity with a message and a sound chosen by
 * the alarm code, then asking every placed AzangoWidget to refresh. Code 115 also sends Azan a
 * broadcast with tomorrowMode set, so the next day's alarms are scheduled, and the widget refresh
 * for that code carries tomorrowMode true.
 */
package com.obbetra.azangoo.widget.prayerTimes;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Athan;
import com.obbetra.azangoo.activity.AzangoWidget;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

public class Alarm extends WakefulBroadcastReceiver {

    private int code;
    private AzangooSharedPrefs azangooSharedPrefs;


    @Override
    public void onReceive(Context context, Intent intent) {
        // The preferences must exist before createNotification runs, since getSoundUrl reads the
        // voice choices through this field.
        azangooSharedPrefs = new AzangooSharedPrefs(context);
        Log.e("intent action", intent.getAction());
        Log.e("tomorrowMode","" + intent.getBooleanExtra("tomorrowMode",false));
        Log.e("" + intent.getIntExtra("intentCode",110) ,"intentCode");

        // A missing intentCode falls back to 110, which takes the ordinary branch below.
        code = intent.getIntExtra("intentCode", 110);
        if (code == 115){
            Intent i = new Intent(context , Azan.class);
            i.putExtra("tomorrowMode" , true);
            createNotification(context, code ,intent.getStringExtra("message"), intent.getBooleanExtra("expierMode", false));
            context.sendBroadcast(i);
            updateWidget(context , true);
        }else{
            createNotification(context, code ,intent.getStringExtra("message"), intent.getBooleanExtra("expierMode", false));
            updateWidget(context ,false);
        }
    }
    /**
     * Targets only the AzangoWidget instances currently placed. onReceive does not use the
     * returned intent.
     */
    private Intent updateWidget(Context context , boolean tomorrowMode){
        Intent updateIntent = new Intent(context , AzangoWidget.class);
        updateIntent.putExtra("tomorrowMode" , tomorrowMode);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AzangoWidget.class));
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(updateIntent);
        return updateIntent;
    }


    private void createNotification(Context context, int code,String message, boolean expier) {
        Intent notifyIntent = new Intent(context, Athan.class);
        Uri url = getSoundUrl(context, code,expier);
        notifyIntent.putExtra("sound", url.toString());
        notifyIntent.putExtra("message", message);
        // Starting an activity from a receiver's context requires FLAG_ACTIVITY_NEW_TASK.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notifyIntent);

    }

    /**
     * Picks a raw resource id from preferences and wraps it as an android.resource URI. With the
     * codes Azan schedules, 110, 112 and 114 are not expire mode and use the selected moazen
     * voice. Codes 111, 113 and 115 are expire mode above 100 and use getItemVoice. Codes 90, 92
     * and 94 are expire mode at or below 100 and use getItemRemindVoice.
     */
    private Uri getSoundUrl(Context mContext, int code ,boolean expier) {
        Uri soundUrl;
        if (!expier) {
            int voice = azangooSharedPrefs.getSelectedMoazen();
            soundUrl = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + voice);

        } else {
            if (code > 100) {
                int voice = azangooSharedPrefs.getItemVoice();
                soundUrl = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + voice);
            } else {
                int voice = azangooSharedPrefs.getItemRemindVoice();
                soundUrl = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + voice);
            }
        }
        return soundUrl;
    }




}
