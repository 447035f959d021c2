/*
 * Singleton that refreshes the ongoing date notification. Each update call builds today's weekday
 * and Persian date, plus the civil and Hijri dates, into a custom RemoteViews layout. It then
 * either sets that layout as the running ApplicationService's foreground notification or removes
 * the service's foreground notification. The last handled Persian date is kept in pastDate, so
 * repeated calls on the same day do nothing unless forced. Each refresh also broadcasts to the
 * Azan receiver.
 */
package com.obbetra.azangoo.widget.calendar.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.Splash;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.CivilDate;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.PersianDate;
import com.obbetra.azangoo.widget.prayerTimes.Azan;

import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("deprecation")
public class UpdateUtils {
	/**
	 * Created on first use with that call's context; later calls return it and ignore their
	 * context argument.
	 */
	private static UpdateUtils myInstance;
	/**
	 * Null until the first refresh, so the first update call always goes through.
	 */
	private PersianDate pastDate;
	private Context context;
	private static final int NOTIFICATION_ID = 1001;
	boolean firstTime = true;
	
	private UpdateUtils(Context context) {
		this.context = context;
	}

	public static UpdateUtils getInstance(Context context) {
		if (myInstance == null) {
			myInstance = new UpdateUtils(context);
		}
		return myInstance;
	}

	public void update(boolean forceUpdate) {
	
		Log.d("UpdateUtils", "update");
		//get persian date
		Utils utils = Utils.getInstance(context);
		// The calendar is used only to build today's civil date.
		Calendar calendar = utils.makeCalendarFromDate(new Date());

		CivilDate civilDate = new CivilDate(calendar);
		PersianDate persianDate = utils.getToday();
		Intent notificationIntent = new Intent(context, Main.class);
		PendingIntent.getActivity(context, 0,
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		
		
		//check day changed or not
		if (pastDate == null || !pastDate.equals(persianDate) || forceUpdate) {
			Log.d("UpdateUtils", "change date");
			sendAzanBrodcast();
			
			// update pastData with persian date
			pastDate = persianDate;

			// make notification text from persian date
			String tod = utils.getWeekDayName(civilDate) + "\u060c "
					+ utils.dateToString(persianDate);

			AzangooSharedPrefs azangooSharedPrefs = new AzangooSharedPrefs(context);
			//civil date followed by hijri date
			String todHijri = utils.dateToString(civilDate) + "\u060c "
					+ utils.dateToString(DateConverter.civilToIslamic(civilDate,
					azangooSharedPrefs.getHijriOffset()));
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				tod = "\u200f" + tod;
				todHijri = "\u200f" + todHijri;
			}

			int language = azangooSharedPrefs.getChoosedLanguage();
			
			//set field in persian
			if ((language == 0) || (language == 1)) {
				tod = AzangoApp.numberEnToFa(tod);
				todHijri = AzangoApp.numberEnToFa(todHijri);
			}

			int currentDay = persianDate.getDayOfMonth();
			
			//get drawable of day
			int icon = utils.getDayIconResource(currentDay);
			//crete remoteviews form noti_today xml layout file
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_noti_today);
			//textview for persian text
			views.setTextViewText(R.id.txtDateNotifTodayFa,
					tod);

			//civil and hijri text
			views.setTextViewText(R.id.txtDateNotifTodayEn, todHijri);

			//get service instance from azanservice
			ApplicationService applicationService = ApplicationService.getInstance();

			Intent calenderIntent = new Intent(context, Splash.class);
			PendingIntent launchAppPendingIntent = PendingIntent.getActivity(
					context, 0, calenderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The notification is ongoing, so it cannot be swiped away. When
			// ApplicationService.getInstance returns null, the built notification is never posted.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ApplicationService.CHANNEL_ID)
					.setSmallIcon(icon)
					.setOngoing(true)
					.setWhen(0)
					.setContent(views)
					.setContentIntent(launchAppPendingIntent);
			//drop the foreground notification unless the sticky date notification is enabled
			if (applicationService != null && !azangooSharedPrefs.isAzanStickyNotifaDate()) {
				applicationService.stopForeground(true);
			} else if (applicationService != null) {
				// the running service shows the date as its foreground notification
				applicationService.startForeground(NOTIFICATION_ID, builder.build());
			}
		}

	}

	private void sendAzanBrodcast() {
		// Sent as an explicit broadcast to the Azan receiver class on each day change or forced
		// update.
		context.sendBroadcast(new Intent(context, Azan.class));
		
	}
}
