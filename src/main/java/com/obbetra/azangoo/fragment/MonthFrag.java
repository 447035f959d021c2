/*
 * Shows one month of a Persian calendar as a seven-column grid and lets the user read a day's
 * events and add personal ones. The month is chosen by a page offset counted back from the current
 * month. onCreateView builds the grid from utils.getMonthDays and routes day taps to the host:
 * CalendarFrag when the activity is Main, MainTablet otherwise. It also registers a local
 * broadcast receiver so the host can retitle or reselect this page. A long press opens the
 * add-event dialog, and pe and pSwitch bind its ok and cancel buttons; with the personal-event box
 * checked, saving also opens a time dialog whose choice schedules an alarm through
 * eventNotification. The dialog widgets live in fields shared by these calls, so each dialog must
 * be built before its handlers are bound.
 */
package com.obbetra.azangoo.fragment;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.adapter.MonthAdapter;
import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.entity.DayEntity;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.CivilDate;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.PersianDate;
import com.obbetra.azangoo.widget.calendar.QuickActionBar.ActionItem;
import com.obbetra.azangoo.widget.calendar.QuickActionBar.QuickAction;
import com.obbetra.azangoo.widget.calendar.service.PersonalEventBrodcast;

import java.util.Calendar;
import java.util.List;

public class MonthFrag extends Fragment {

	private RecyclerView recyclerView;
	private Main main;
	private MainTablet mainTablet;
	private Utils utils;
	/**
	 * Number of months before the current Persian month that this page shows, read from
	 * OFFSET_ARGUMENT; 0 is the current month and larger values go further back.
	 */
	private int offset;
	/**
	 * Read from preferences in onCreateView and passed to the Islamic event lookup for each tapped
	 * day.
	 */
	private int offsetHijri;
	/**
	 * First day of the shown month; used for the title and as the date the add-event dialog first
	 * binds to.
	 */
	private PersianDate persianDate;


	private Dialog dialogAddEvent;
	private Button ok;
	private Button cancel;

	private DbHelper dbHelper;
	private CalendarFrag calendarFragment;
	private MonthAdapter adapter;
	/**
	 * The same list is handed to the adapter, so flagging an entry and notifying the adapter
	 * redraws that cell.
	 */
	private List<DayEntity> days;
	private Dialog dialogAddTime;
	private Button okTime;
	private Button cancelTime;
	private NumberPicker wheelMinutes;
	private NumberPicker wheelHours;
	private AzangooSharedPrefs azangooSharedPrefs;
	private CheckBox chbPersonalEvent;
	/**
	 * Scratch values overwritten on each save press: the Persian month and day, and the entered
	 * text, that the event is stored under.
	 */
	private int month;
	private String add;
	private int day;
	private ActionItem itemEvent;
	private QuickAction quickActionEvents;

	private BroadcastReceiver setCurrentMonthReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every page's receiver sees each broadcast. Only the page whose offset matches
			// retitles, and it selects a day unless the day field is -1; Integer.MAX_VALUE makes
			// the other pages clear their selection.
			int toOffset = intent.getExtras().getInt("BROADCAST_FIELD_TO_MONTH_FRAGMENT");
			if (toOffset == offset) {
				updateTitle();
				int selectDay = intent.getExtras().getInt("BROADCAST_FIELD_SELECT_DAY");
				if (selectDay!=-1)
					adapter.selectDay(selectDay);
			} else if (toOffset==Integer.MAX_VALUE){
				adapter.clearSelectedDay();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		if (getActivity() instanceof Main) {

			main = (Main) getActivity();

		} else if (getActivity() instanceof MainTablet) {
			mainTablet = (MainTablet) getActivity();
		}

		utils = Utils.getInstance(getActivity());
		azangooSharedPrefs = new AzangooSharedPrefs(getActivity());
		View view = inflater.inflate(R.layout.fragment_month_calendar,
				container, false);


		// The fragment must be created with arguments holding OFFSET_ARGUMENT; without arguments
		// getArguments() returns null and this line throws.
		offset = getArguments().getInt("OFFSET_ARGUMENT");

		quickActionEvents = new QuickAction(getActivity());
		this.itemEvent = new ActionItem(0,this.utils.getToday());

		quickActionEvents.addActionItem(itemEvent);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		dbHelper = new DbHelper(getActivity());

		// Shift today's month back by the page offset, wrapping across years
		PersianDate today = utils.getToday();
		int monthOffset = today.getMonth() - offset - 1;

		int newYear = today.getYear() + monthOffset / 12;
		// Java's % keeps the sign of the dividend, so a negative remainder is moved into 0..11 by
		// borrowing a year. Example: month 3 with offset 5 gives -3; -3/12 is 0 and -3%12 is -3,
		// so the year drops by one and the month becomes 10.
		monthOffset = monthOffset % 12;
		if (monthOffset < 0) {
			newYear--;
			monthOffset += 12;
		}

		int newMonth = monthOffset + 1;
		// persianDate is the object getToday returned here, moved to day 1 of the computed month
		// and year.
		persianDate = today;
		persianDate.setYear(newYear);
		persianDate.setDayOfMonth(1);
		persianDate.setMonth(newMonth);

		// The grid cells come from utils.getMonthDays with the same offset, not from persianDate.
		days = utils.getMonthDays(offset);

		recyclerView.setHasFixedSize(true);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
				7);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new MonthAdapter(getActivity(), this, days);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		if (main != null) {
			calendarFragment = (CalendarFrag) getActivity()
					.getSupportFragmentManager().findFragmentByTag("fragment");

			// Only the current-month page, and only while the pager shows it, selects today and
			// sets the title at creation, so pages created while not shown leave the title alone.
			if (offset == 0
					&& calendarFragment.getViewPagerPosition() == offset) {
				calendarFragment.selectDay(utils.getToday());
				updateTitle();
			}

		} else {
			mainTablet = (MainTablet) getActivity();

			if (offset == 0
					&& mainTablet.getViewPagerPosition() == offset) {
				mainTablet.selectDay(utils.getToday());
				updateTitle();
			}
		}

		// Paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				setCurrentMonthReceiver,
				new IntentFilter("BROADCAST_INTENT_TO_MONTH_FRAGMENT"));

		offsetHijri = azangooSharedPrefs.getHijriOffset();
		adapter.setOnItemClickDateListener(new MonthAdapter.ItemClickDateListener() {
			@Override
			public void onItemClickDateListener(View v, final PersianDate pd) {


				// The database is opened for the lookups and closed before any popup is shown.
				// Shamsi events come first, then Islamic ones looked up with offsetHijri, then the
				// user's own events under a red-coloured label.
				dbHelper.openDataBase();
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				if(!dbHelper.getEventShamsi(pd).isEmpty()){
					ssb.append(dbHelper.getEventShamsi(pd));
					ssb.append("\n");
				}
				if(!dbHelper.getEventIslamic(pd ,offsetHijri).isEmpty()){
					ssb.append(dbHelper.getEventIslamic(pd ,offsetHijri));
					ssb.append("\n");
				}
				if(!dbHelper.getUserEvent(pd).isEmpty()){
					SpannableString ss2=  new SpannableString("\u0631\u0648\u06cc\u062f\u0627\u062f\u0647\u0627\u06cc \u0634\u062e\u0635\u06cc ");
					ss2.setSpan(new ForegroundColorSpan(Color.RED), 0, ss2.length(), 0);
					ssb.append(ss2);
					ssb.append("\n");
					ssb.append(dbHelper.getUserEvent(pd));
				}
				dbHelper.close();
				// A day with no events of any kind shows no popup.
				if(ssb.length()==0){
					return;
				}
				quickActionEvents.setTitleAction(ssb);
				quickActionEvents.show(v);

			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		// Matches the registration in onCreateView; without it the manager would keep the
		// receiver, and through it this fragment.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				setCurrentMonthReceiver);
		super.onDestroy();
	}

	/**
	 * Sends a day tap to the host found in onCreateView: calendarFragment when the activity is
	 * Main, MainTablet otherwise.
	 */
	public void onClickItem(PersianDate pd) {
		if (main != null)
			calendarFragment.selectDay(pd);
		else
			mainTablet.selectDay(pd);
	}

	/**
	 * Order matters: addEventDialog assigns ok, cancel, edtAdd and chbPersonalEvent, which onclick
	 * then uses to bind the handlers for pd.
	 */
	public void onLongClickItem(PersianDate pd) {
		addEventDialog();
		onclick(pd);
	}

	/**
	 * The title is the month name of persianDate and the subtitle is its year, formatted by utils.
	 */
	public void updateTitle() {
		utils.setActivityTitleAndSubtitle(getActivity(),
				utils.getMonthName(persianDate),
				utils.formatNumber(persianDate.getYear()));
	}

	private void setupDialogAddEvent() {
		dialogAddEvent = new Dialog(getActivity());
		// requestFeature has to run before setContentView, which is why the content is set
		// afterwards in addEventDialog.
		dialogAddEvent.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogAddEvent.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogAddEvent.setCanceledOnTouchOutside(false);
	}

	private void setupDialogAddTime() {
		dialogAddTime = new Dialog(getActivity());
		dialogAddTime.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogAddTime.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogAddTime.setCanceledOnTouchOutside(false);

	}

	/**
	 * Restores the box from the saved preference, binds ok and cancel for pd in that state with
	 * pe, then lets pSwitch rebind them on each toggle. Setting the box may fire the listener
	 * addEventDialog attached for persianDate, but pe runs afterwards and rebinds for pd.
	 */
	public void onclick(final PersianDate pd) {
		chbPersonalEvent.setChecked(azangooSharedPrefs.getEvent());
		pe(chbPersonalEvent, "setEvent", pd);
		pSwitch(chbPersonalEvent, "setEvent", pd);

	}

	public void addEventDialog() {

		setupDialogAddEvent();
		dialogAddEvent.setContentView(R.layout.dialog_add_event);
		ok = (Button) dialogAddEvent.findViewById(R.id.ok);
		cancel = (Button) dialogAddEvent.findViewById(R.id.cancel);
		edtAdd = (EditText) dialogAddEvent.findViewById(R.id.edtAdd);

		chbPersonalEvent = (CheckBox) dialogAddEvent
				.findViewById(R.id.chbPersonalEvent);

		dialogAddEvent.show();

		// Binds the toggle listener for the month's first day; onclick replaces it with one for
		// the pressed day.
		pSwitch(chbPersonalEvent, "setEvent",
				persianDate);

	}

	public void addTimeDialog() {

		setupDialogAddTime();
		{
			dialogAddTime.setContentView(R.layout.dialog_set_time);
			okTime = (Button) dialogAddTime.findViewById(R.id.okTime);
			cancelTime = (Button) dialogAddTime.findViewById(R.id.cancelTime);
			wheelMinutes = (NumberPicker) dialogAddTime
					.findViewById(R.id.wheelMinute);

			wheelHours = (NumberPicker) dialogAddTime
					.findViewById(R.id.wheelHour);

			dialogAddTime.show();

			// The wheels cover 0–59 minutes and 0–23 hours and wrap at the ends.
			wheelMinutes.setMinValue(0);
			wheelMinutes.setMaxValue(59);
			wheelMinutes.setWrapSelectorWheel(true);

			wheelHours.setMinValue(0);
			wheelHours.setMaxValue(23);
			wheelHours.setWrapSelectorWheel(true);

			wheelHours
					.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

						@Override
						public void onValueChange(NumberPicker picker,
												  int oldVal, int newVal) {

							// Each wheel change is saved at once, so the next time dialog opens at
							// the last chosen time.
							azangooSharedPrefs.setHourAlarmEvent(newVal);
						}
					});

			wheelMinutes
					.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

						@Override
						public void onValueChange(NumberPicker picker,
												  int oldVal, int newVal) {
							azangooSharedPrefs.setMinuteAlarmEvent(newVal);
						}
					});

			// Saved values are restored after the listeners are attached; okTime reads the wheels
			// directly, not the preferences.
			wheelHours.setValue(azangooSharedPrefs.getHourAlarmEvent());
			wheelMinutes.setValue(azangooSharedPrefs.getMinuteAlarmEvent());

		}

	}

	public void eventNotification(int notiY, int notiM, int notiD, int notiH, int notiMi) {
		// Builds the alarm time in the device's default time zone from the civil date and the
		// chosen hour and minute.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, notiD);
		// notiM is 1-based while Calendar.MONTH is 0-based. The year is the event day's own: from
		// about 11 Dey to the end of Esfand it is the one after the Persian year's start.
		calendar.set(Calendar.YEAR, notiY);
		calendar.set(Calendar.MONTH, notiM - 1);
		calendar.set(Calendar.HOUR_OF_DAY, notiH);
		calendar.set(Calendar.MINUTE, notiMi);

		// Zeroed so the alarm fires at the start of the chosen minute rather than at the current
		// second.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		Intent intent = new Intent(getActivity(),
				PersonalEventBrodcast.class);

		intent.setAction("com.obbetra.azangoo.notification.personalEvent");

		// The request code and intent are equal on every call, so with FLAG_UPDATE_CURRENT the
		// same PendingIntent comes back, and scheduling replaces any earlier personal-event alarm
		// instead of adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
				110110, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getActivity()
				.getSystemService(Context.ALARM_SERVICE);
		// From Lollipop it is set as an alarm clock, which is exact, with the same intent as its
		// show intent. On KitKat plain set is inexact, so setExact is used; before KitKat set is
		// already exact.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
					calendar.getTimeInMillis(), pendingIntent), pendingIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setAlarmFromKitkat(alarmManager,calendar.getTimeInMillis(),pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					pendingIntent);
		}
	}

	/**
	 * TargetApi keeps lint quiet about setExact; it is only reached on KitKat or later.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setAlarmFromKitkat(AlarmManager manager, long timestamp,final PendingIntent pendingIntent) {
		manager.setExact(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
	}

	private EditText edtAdd;

	/**
	 * Saves the box's current state under key and binds ok and cancel for pd to match it. When
	 * checked, saving stores the event and opens the time dialog, whose ok schedules an alarm on
	 * pd's civil date; when unchecked, saving only stores the event.
	 */
	public void pe(CheckBox box, String key, PersianDate pd) {
		final PersianDate pda = pd;
		// The civil date is computed once here and captured for the alarm.
		CivilDate civilDate = DateConverter.persianToCivil(pd);
		final int dayCivil = civilDate.getDayOfMonth();
		final int monthCivil = civilDate.getMonth();
		final int yearCivil = civilDate.getYear();
		final CheckBox checkBox = box;
		azangooSharedPrefs.setEvent(checkBox.isChecked(), key);

		if (checkBox.isChecked()) {
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {


					// Empty text shows a toast and keeps the dialog open.
					add = edtAdd.getText().toString();
					month = pda.getMonth();
					day = pda.getDayOfMonth();
					if (add.isEmpty() | add == null) {

						Toast.makeText(
								getActivity(),
								getResources().getString(R.string.addEvent),
								Toast.LENGTH_LONG).show();
						return;
					} else {
						// The event is stored by Persian month and day only, without the year.
						dbHelper.addEventByUser(add, month, day);
						dialogAddEvent.dismiss();
						addTimeDialog();
						// okTime and cancelTime exist only after addTimeDialog has run, so their
						// listeners are bound here, after it.
						okTime.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int hour = wheelHours.getValue();
								int minute = wheelMinutes.getValue();

								eventNotification(yearCivil, monthCivil, dayCivil, hour, minute);

								dialogAddTime.dismiss();

								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.event_added),
										Toast.LENGTH_LONG).show();
							}
						});

						cancelTime.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogAddTime.dismiss();

							}
						});

					}
					// Reached only after a save. It finds the pressed day in the grid list by
					// equals and flags it so its cell shows a user event.
					int index = -1;
					for (int i = 0; i < days.size(); i++) {

						if (days.get(i).getPersianDate().equals(pda)) {
							index = i;
							break;
						}
					}

					if (index != -1) {
						days.get(index).setEventUser(true);

						adapter.notifyDataSetChanged();
					}
					dialogAddEvent.setCanceledOnTouchOutside(true);
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogAddEvent.dismiss();

				}
			});
		} else {
			// Same as the checked branch, but without the time dialog or the alarm.
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					add = edtAdd.getText().toString();
					month = pda.getMonth();
					day = pda.getDayOfMonth();
					if (add.isEmpty() | add == null) {

						Toast.makeText(
								getActivity(),
								getResources().getString(R.string.addEvent),
								Toast.LENGTH_LONG).show();
						return;
					} else {
						dbHelper.addEventByUser(add, month, day);
						dialogAddEvent.dismiss();

					}

					int index = -1;
					for (int i = 0; i < days.size(); i++) {

						if (days.get(i).getPersianDate().equals(pda)) {
							index = i;
							break;
						}
					}
					if (index != -1) {
						days.get(index).setEventUser(true);

						adapter.notifyDataSetChanged();
					}
					dialogAddEvent.setCanceledOnTouchOutside(true);

				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogAddEvent.dismiss();
				}
			});
		}

	}

	/**
	 * Attaches a listener that, on each toggle, saves the new state under key and rebinds ok and
	 * cancel exactly as pe does for that state, using pd and the civil date captured here.
	 */
	public void pSwitch(CheckBox box, final String key, PersianDate pd) {
		final PersianDate pda = pd;
		CivilDate civilDate = DateConverter.persianToCivil(pd);
		final int dayCivil = civilDate.getDayOfMonth();
		final int monthCivil = civilDate.getMonth();
		final int yearCivil = civilDate.getYear();
		final CheckBox checkBox = box;
		checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						azangooSharedPrefs.setEvent(checkBox.isChecked(), key);
						if (checkBox.isChecked()) {
							ok.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {

									add = edtAdd.getText().toString();
									month = pda.getMonth();
									day = pda.getDayOfMonth();
									if (add.isEmpty() | add == null) {

										Toast.makeText(
												getActivity(),
												getResources().getString(R.string.addEvent),
												Toast.LENGTH_LONG).show();
										return;
									} else {
										dbHelper.addEventByUser(add, month, day);
										dialogAddEvent.dismiss();
										addTimeDialog();
										okTime.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												int hour = wheelHours.getValue();
												int minute = wheelMinutes.getValue();

												eventNotification(yearCivil, monthCivil, dayCivil, hour, minute);

												dialogAddTime.dismiss();

												Toast.makeText(
														getActivity(),
														getResources().getString(
																R.string.event_added),
														Toast.LENGTH_LONG).show();
											}
										});

										cancelTime.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialogAddTime.dismiss();

											}
										});

									}
									int index = -1;
									for (int i = 0; i < days.size(); i++) {

										// Days outside the shown grid are not found, so nothing is
										// flagged or redrawn for them.
										if (days.get(i).getPersianDate().equals(pda)) {
											index = i;
											break;
										}
									}

									if (index != -1) {
										days.get(index).setEventUser(true);

										adapter.notifyDataSetChanged();
									}
									dialogAddEvent.setCanceledOnTouchOutside(true);
								}
							});

							cancel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogAddEvent.dismiss();

								}
							});
						} else {
							ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {

									add = edtAdd.getText().toString();
									month = pda.getMonth();
									day = pda.getDayOfMonth();
									if (add.isEmpty() | add == null) {

										Toast.makeText(
												getActivity(),
												getResources().getString(R.string.addEvent),
												Toast.LENGTH_LONG).show();
										return;
									} else {
										dbHelper.addEventByUser(add, month, day);
										dialogAddEvent.dismiss();

									}

									int index = -1;
									for (int i = 0; i < days.size(); i++) {

										if (days.get(i).getPersianDate().equals(pda)) {
											index = i;
											break;
										}
									}
									if (index != -1) {
										days.get(index).setEventUser(true);

										adapter.notifyDataSetChanged();
									}
									dialogAddEvent.setCanceledOnTouchOutside(true);

								}
							});
							cancel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogAddEvent.dismiss();
								}
							});
						}
					}

				});

	}


}
