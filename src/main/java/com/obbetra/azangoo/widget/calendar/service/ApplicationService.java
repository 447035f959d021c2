package com.obbetra.azangoo.widget.calendar.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.obbetra.azangoo.R;

/**
 * Started by Main and MainTablet. While it runs, UpdateUtils shows the sticky "today" date
 * notification as this service's foreground notification (when "stickyNotifDate" is on), and
 * the clock broadcasts below let UpdateUtils follow a change of date.
 */
public class ApplicationService extends Service {

    /** Channel of the date notification (needed from Android 8). */
    public static final String CHANNEL_ID = "today_date";

    private static ApplicationService instance;

    private final BroadcastReceiver dateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateUtils.getInstance(getApplicationContext()).update(false);
        }
    };

    /**
     * The running service, or null when it is not running.
     */
    public static ApplicationService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.cal_date_channel), NotificationManager.IMPORTANCE_LOW));
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(dateChangeReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The activity's own update ran before this service existed, so show the notification now.
        UpdateUtils.getInstance(getApplicationContext()).update(true);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(dateChangeReceiver);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
