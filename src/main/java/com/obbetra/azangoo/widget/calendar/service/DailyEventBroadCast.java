/*
 * Broadcast receiver that reads today's Persian-calendar event text from the database on each
 * broadcast. When the event switch in shared preferences is on, it posts that text as a
 * notification that opens the tablet or phone main activity. The database is opened, queried and
 * closed inside onReceive before any notification is built. Every call to generateNotification
 * uses notification id 0, so a second call replaces the first instead of adding another.
 */
package com.obbetra.azangoo.widget.calendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.PersianDate;

public class DailyEventBroadCast extends BroadcastReceiver {
	
	private String message;
	private final String SOMEACTION="com.obbetra.azangoo.notification.event";

	private DbHelper dbHelper;
	private PersianDate persianDate;
	private Utils utils;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The helper must be opened before the query, and it is closed right after, so the
		// connection is not held while notifications are built.
		dbHelper = new DbHelper(context);
		dbHelper.openDataBase();
		
		utils=Utils.getInstance(context);
		// The date from getToday decides which event row is looked up.
		persianDate=utils.getToday();
		
		// get message
		message = dbHelper.getEventShamsi(persianDate);
		dbHelper.close();

		AzangooSharedPrefs azangooSharedPrefs = new AzangooSharedPrefs(context);
		if (azangooSharedPrefs.getEventSwitch()) {
			
				generateNotification(context, message);
			
			// A broadcast with this action posts the same message again under the same id, which
			// replaces the first notification.
			if (SOMEACTION.equals(intent.getAction())) {
				generateNotification(context, message);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void generateNotification(Context context, String message) {
		// Sets an ID for the notification, so it can be updated
		int notifyID = 0;
		long when = System.currentTimeMillis();
		Class<?> cls;
		
		// The isTablet boolean resource picks which activity class the notification opens.
		if (context.getResources().getBoolean(R.bool.isTablet)){
			cls = MainTablet.class;
		}else {
			cls = Main.class;
		}
		Intent notificationIntent = new Intent(context, cls);
		
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		
		
		String title = context.getString(R.string.app_name);
		// Builds the notification and issues it.
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder;
		Notification notification;
		
			 builder = new NotificationCompat.Builder(context)
		                .setContentIntent(contentIntent)
		                .setSmallIcon(R.drawable.ic_launcher)
		                .setTicker(message)
		                .setWhen(when)
		                .setAutoCancel(true)
		                .setContentTitle(title)
		                .setContentText(message);
			 
			 
			notification = builder.build();
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The sound and vibration defaults and the auto-cancel flag are OR-ed into the built
			// notification, so bits already set by the builder are kept.
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// The fixed id 0 means each new event notification from this receiver replaces the
			// previous one.
			notificationManager.notify(notifyID, notification);
	}
}
