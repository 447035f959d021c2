/*
 * Hosts the app's main screen on phones: one fragment slot plus a right-side slide-in menu whose
 * items swap that slot and set the header title. onCreate has a fixed order: registerWidget must
 * fill the preference fields and title view before the first-run check reads them, and setUpMenu
 * must create the items before changeTitleMenu touches them. lastViewdFragment records what
 * changeFragment last showed, and onBackPressed uses it to send sub-screens back to their parent
 * instead of relying on a fragment back stack. On each creation the background service is started
 * if it is not running and an update is requested.
 */
package com.obbetra.azangoo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.enums.FragmentNames;
import com.obbetra.azangoo.fragment.AlertCompassFrag;
import com.obbetra.azangoo.fragment.CalendarFrag;
import com.obbetra.azangoo.fragment.DetailFrag;
import com.obbetra.azangoo.fragment.GpsOfflineFrag;
import com.obbetra.azangoo.fragment.GpsOnlineFrag;
import com.obbetra.azangoo.fragment.LocationFrag;
import com.obbetra.azangoo.fragment.MapOnlineFrag;
import com.obbetra.azangoo.fragment.MoreFrag;
import com.obbetra.azangoo.fragment.OfflineCityFrag;
import com.obbetra.azangoo.fragment.PrayerTimesFrag;
import com.obbetra.azangoo.fragment.SettingFrag;
import com.obbetra.azangoo.fragment.ShowEventFrag;
import com.obbetra.azangoo.fragment.ZekrFrag;
import com.obbetra.azangoo.fragment.ZekrShomarFrag;
import com.obbetra.azangoo.library.reside_menu.ResideMenu;
import com.obbetra.azangoo.library.reside_menu.ResideMenuItem;
import com.obbetra.azangoo.util.ActivityMultiLanguage;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.service.ApplicationService;
import com.obbetra.azangoo.widget.calendar.service.UpdateUtils;

import java.util.List;
import java.util.Locale;

public class Main extends ActivityMultiLanguage implements View.OnClickListener{


	/**
	 * Set true by the first back press while the menu is open and reset to false by a Handler 2000
	 * ms later, so only a second press inside that window exits.
	 */
	private boolean doubleBackToExitPressedOnce;

	// -------------------- check first run -----------------------------------
	private SharedPreferences.Editor editor;
	/**
	 * Assigned in registerWidget; onCreate reads the "cehckFirst" flag from it, so registerWidget
	 * has to run before that check.
	 */
	private SharedPreferences preferences;
	// -------------------- reside Menu -----------------------------------
	private ResideMenu resideMenu;
	/**
	 * Holds at most one listener; each setonBackActivityPressed call replaces it, and passing null
	 * stops the callbacks.
	 */
	private onBackActivityPressed backListener;
	private ResideMenuItem itemPrayerTimes, itemCalendar, itemCompas, itemLocation,
			itemSettings, itemTools, itemAbout,itemMore;
	// -------------------- Fragment and Showing menu ----------------------
	private TextView txt_title;
	/**
	 * Reloaded on every setTitleName call and indexed by FragmentNames ordinal, so the array's
	 * order must match the enum's declaration order.
	 */
	private String[] title;
	/**
	 * Reference to the fragment passed to the latest changeFragment call; onBackPressed's
	 * instanceof chain picks the back target from it.
	 */
	private Fragment lastViewdFragment;
	private UpdateUtils updateUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Configuration conf = getResources().getConfiguration();

		// setLayoutDirection exists only from API 17, hence the version guard around this
		// left-to-right setting.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			conf.setLayoutDirection(new Locale("en"));
		}

		// set Locale for translate application
		registerWidget();
		setLanguage();

		// set menu and click
		setUpMenu();

		// The default of true makes a fresh install take the first branch. commit writes the
		// cleared flag synchronously, so later launches open the prayer times screen instead of
		// the location screen.
		if (preferences.getBoolean("cehckFirst", true)) {
			editor.putBoolean("cehckFirst", false);
			editor.commit();
			// Re-reads the menu titles from resources; the items exist here because setUpMenu has
			// already run.
			changeTitleMenu();
			changeFragment(new LocationFrag());
			setTitleName(FragmentNames.LOCATION);
		} else {
			changeFragment(new PrayerTimesFrag());
			setTitleName(FragmentNames.PRAYERTIMES);
		}

		updateUtils = UpdateUtils.getInstance(getApplicationContext());

		// Starts ApplicationService only when Utils reports it is not running, so a recreated
		// activity does not issue a second start.
		if (!Utils.getInstance(this).isServiceRunning(ApplicationService.class)) {
            Intent i = new Intent(getBaseContext(), ApplicationService.class);
            startService(i);
        }

		updateUtils.update(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume as well as in onCreate, so a language chosen on another screen
		// takes effect when the user comes back.
		setLanguage();
	}

	/**
	 * Fetches each title string again so the menu follows the current locale's resources, then
	 * requests a redraw both immediately and through the message queue.
	 */
	public void changeTitleMenu() {
		itemPrayerTimes.setTitle(getResources().getString(R.string.prayerTimes));
		itemCalendar.setTitle(getResources().getString(R.string.calendar));
		itemCompas.setTitle(getResources().getString(R.string.compas));
		itemLocation.setTitle(getResources().getString(R.string.location));
		itemTools.setTitle(getResources().getString(R.string.tools));
		itemSettings.setTitle(getResources().getString(R.string.setting));
		itemAbout.setTitle(getResources().getString(R.string.about));
		itemMore.setTitle(getResources().getString(R.string.more));

		resideMenu.invalidate();
		resideMenu.postInvalidate();
	}

	private void setUpMenu() {

		// attach to current activity;
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.background_menu);
		resideMenu.attachToActivity(this);
		resideMenu.setScaleValue(.5f);

		// create menu items;
		itemPrayerTimes = new ResideMenuItem(this, R.drawable.prayertimes,
				getResources().getString(R.string.prayerTimes));
		itemCalendar = new ResideMenuItem(this, R.drawable.calendar,
				getResources().getString(R.string.calendar));
		itemCompas = new ResideMenuItem(this, R.drawable.compass,
				getResources().getString(R.string.compas));
		itemLocation = new ResideMenuItem(this, R.drawable.location,
				getResources().getString(R.string.location));
		itemTools = new ResideMenuItem(this, R.drawable.islamic_tools,
				getResources().getString(R.string.tools));
		itemSettings = new ResideMenuItem(this, R.drawable.setting,
				getResources().getString(R.string.setting));
		itemAbout = new ResideMenuItem(this, R.drawable.about,
				getResources().getString(R.string.about));
		itemMore = new ResideMenuItem(this, R.drawable.more, getResources()
				.getString(R.string.more));

		// Every item shares this activity as its listener; onClick tells the items apart by
		// reference.
		itemPrayerTimes.setOnClickListener(this);
		itemCalendar.setOnClickListener(this);
		itemCompas.setOnClickListener(this);
		itemLocation.setOnClickListener(this);
		itemTools.setOnClickListener(this);
		itemSettings.setOnClickListener(this);
		itemAbout.setOnClickListener(this);
		itemMore.setOnClickListener(this);

		// all items go to the right-side menu
		resideMenu.addMenuItem(itemPrayerTimes, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemCalendar, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemCompas, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemLocation, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemTools, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemSettings, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemAbout, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemMore, ResideMenu.DIRECTION_RIGHT);

		findViewById(R.id.btn_right_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
			}
		});

		// With swipe off in both directions, the menu opens only through the header button or a
		// back press.
		resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
		resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
	}

	@Override
	public void onClick(View view) {
		// Comparison is by reference to the stored item views. Each branch replaces the fragment,
		// sets the title and closes the menu. The closeMenu after the chain runs for every click,
		// including views that match no item.
		if (view == itemPrayerTimes) {
			changeFragment(new PrayerTimesFrag());
			setTitleName(FragmentNames.PRAYERTIMES);
			resideMenu.closeMenu();
		} else if (view == itemCalendar) {
			changeFragment(new CalendarFrag());
			setTitleName(FragmentNames.CALENDAR);
			resideMenu.closeMenu();
		} else if (view == itemCompas) {
			changeFragment(new AlertCompassFrag());
			setTitleName(FragmentNames.COMPASS);
			resideMenu.closeMenu();
		} else if (view == itemLocation) {
			changeFragment(new LocationFrag());
			setTitleName(FragmentNames.LOCATION);
			resideMenu.closeMenu();
		} else if (view == itemTools) {
			changeFragment(new ZekrFrag());
			setTitleName(FragmentNames.ISLAMICTOOLS);
			resideMenu.closeMenu();
		} else if (view == itemSettings) {
			changeFragment(new SettingFrag());
			setTitleName(FragmentNames.SETTING);
			resideMenu.closeMenu();
		} else if (view == itemAbout) {
			changeFragment(new DetailFrag());
			setTitleName(FragmentNames.ABOUT);
			resideMenu.closeMenu();
		} else if (view == itemMore) {
			changeFragment(new MoreFrag());
			setTitleName(FragmentNames.MORE);
			resideMenu.closeMenu();
		}

		resideMenu.closeMenu();

	}

	/**
	 * replace is not added to the back stack, so system back never pops fragments; back navigation
	 * is rebuilt in onBackPressed from lastViewdFragment. commit only schedules the transaction,
	 * but lastViewdFragment is updated at once.
	 */
	public void changeFragment(Fragment targetFragment) {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
		lastViewdFragment = targetFragment;

	}

	private void registerWidget() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		Typeface font = AzangoApp.getAppFont(this);
		txt_title.setTypeface(font);
	}

	/**
	 * Example: if LOCATION has ordinal 3, the header shows title[3]. If the array has fewer
	 * entries than the enum, this index throws ArrayIndexOutOfBoundsException.
	 */
	public void setTitleName(FragmentNames fragnames) {
		title = getResources().getStringArray(R.array.array_title);
		txt_title.setText(title[fragnames.ordinal()]);

	}

	/**
	 * Returns the ResolveInfo entries of every activity declaring MAIN with LAUNCHER, as a raw
	 * List.
	 */
	public static List getListPackageInstalled(Context context) {
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		List availableActivities = context.getPackageManager()
				.queryIntentActivities(i, 0);
		return availableActivities;
	}

	/**
	 * Looks for a launcher entry whose text contains the com.obbetra.ganjine package. If found, it
	 * opens that app's splash with openActivity=amal. Otherwise it offers the store page.
	 */
	public class GoToGanjineh extends AsyncTask<String, String, Boolean> {

		/**
		 * Created on the first onPreExecute; because an AsyncTask instance runs once, each task
		 * shows its own dialog.
		 */
		private ProgressDialog pd;

		@Override
		protected Boolean doInBackground(String... params) {
			// stays true for an empty launcher list
			boolean valid = true;
			// Matches against each entry's toString, which includes the component's package name.
			List packeg = getListPackageInstalled(Main.this);
			for (int i = 0; i < packeg.size(); i++) {
				Log.d("list Package", packeg.get(i).toString());
				if (packeg.get(i).toString().contains("com.obbetra.ganjine")) {
					return true;
				}
				// Becomes false after the first entry that does not match, so any non-empty list
				// without a match yields false.
				valid = false;
			}

			return valid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = new ProgressDialog(Main.this);
				pd.setMessage(getResources().getString(R.string.pleaseWait));
			}
			pd.show();

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Dismissed before either branch so the progress dialog never stays over the launched
			// app or the alert.
			pd.dismiss();
			if (result == true) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName("com.obbetra.ganjine",
						"com.obbetra.ganjine.ActivitySplash");
				intent.putExtra("openActivity", "amal");
				startActivity(intent);

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);

				builder.setMessage(R.string.notInstalledGanjineh);
				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Intent goToMarket = new Intent(Intent.ACTION_VIEW);
								goToMarket
										.setData(Uri.parse("https://cafebazaar.ir/app/com.obbetra.ganjine/?l=fa"));
								startActivity(goToMarket);

							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}

		}

	}

	/**
	 * Fragments register here to hear about back presses; the callback does not consume the event.
	 */
	public void setonBackActivityPressed(onBackActivityPressed backListener) {
		this.backListener = backListener;
	}

	@Override
	public void onBackPressed() {

		// The listener runs first on every press, whether or not the menu is open, and Main's own
		// handling always follows.
		if (backListener != null)
			backListener.BackActivityPressed();

		if (resideMenu.isOpened()) {
			// Example: a press at 0 ms sets the flag and shows the toast. A press at 1500 ms
			// finishes the activity and exits the process. A press at 2500 ms finds the flag
			// already reset and shows the toast again.
			if (doubleBackToExitPressedOnce) {
				finish();
				System.exit(0);
				return;
			}

			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "لطفا دوباره کلیک کنید تا خارج شوید",
					Toast.LENGTH_SHORT).show();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		} else {
			// Returns to LocationFrag only when isRootFlipperShown is true; otherwise this press
			// changes nothing here.
			if (lastViewdFragment instanceof OfflineCityFrag) {

				if (((OfflineCityFrag) lastViewdFragment).isRootFlipperShown()) {
					changeFragment(new LocationFrag());
				}

			} else if (lastViewdFragment instanceof MapOnlineFrag) {
				// The three location sub-screens go back to LocationFrag, the event view goes back
				// to MoreFrag, and the counter goes back to ZekrFrag.
				changeFragment(new LocationFrag());
			} else if (lastViewdFragment instanceof GpsOfflineFrag) {
				changeFragment(new LocationFrag());
			} else if (lastViewdFragment instanceof GpsOnlineFrag) {
				changeFragment(new LocationFrag());
			} else if (lastViewdFragment instanceof ShowEventFrag) {
				changeFragment(new MoreFrag());
			} else if(lastViewdFragment instanceof ZekrShomarFrag) {
				changeFragment(new ZekrFrag());
			}else {
				// On any top-level screen, back opens the menu instead of leaving, so exiting
				// always goes through the double press with the menu open.
				resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
			}

		}

	}

	/**
	 * Callback contract for fragments that need to react to the activity's back press.
	 */
	public interface onBackActivityPressed {
		public void BackActivityPressed();
	}

}
