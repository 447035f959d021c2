/*
 * Shows one day's prayer times for the most recent saved location, along with that day's date,
 * weekday and calendar events. onCreateView binds the views, creates Islamic, Persian and
 * default-locale ICU calendars at the current moment, and reads the location history, then fills
 * the date text, event line and prayer list. The three calendars are shared state: a horizontal
 * fling moves all of them by one day and redraws those same three parts, so they stay in step. The
 * location and calendar rows replace this fragment in the host's main container and set the host's
 * title.
 */
package com.obbetra.azangoo.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.adapter.PrayerTimesAdapter;
import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.enums.FragmentNames;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.LocationHistory;
import com.obbetra.azangoo.util.LocationHistoryList;
import com.obbetra.azangoo.widget.prayerTimes.PrayTime;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class PrayerTimesFrag extends Fragment implements GestureDetector.OnGestureListener {
    private LinearLayout linearLocation, linearCalendar;
    private TextView txtLocation, txtToday, txtTodayEvent, txtCalendar;
    private RecyclerView listPrayerTimes;
    private DbHelper dbhelper;
    private PrayerTimesAdapter adapterPrayerTimes;
    private LinearLayoutManager layoutManager;
    private AzangooSharedPrefs azangooSharedPrefs;
    private String[] textsDayOfWeek, textPrayer;
    private String[] monthNameGhamari, monthNameMiladi, monthNameShamsi;
    private GestureDetector detector;
    /**
     * Both thresholds are compared with absolute values in onFling: distance along x in pixels,
     * and velocity in pixels per second.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    private Calendar hijriCalendar, persianCalendar, miladiCalendar;
    private ULocale locale;
    private PrayTime prayTime;
    private Integer[] imagePrayer, goldPrayer;
    private LocationHistoryList allHistores;
    private ArrayList<LocationHistory> locationHistories;
    private Main main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prayertimes, container, false);
        // The host is cast to Main here, and the click handlers use that reference to set the
        // title.
        main = (Main) getActivity();
        // registerWidget must run first, because it creates azangooSharedPrefs and the calendars
        // used below.
        registerWidget(view);
        allHistores = null;
        try {
            allHistores = azangooSharedPrefs.getAllHistores();
            // With no history at all no view is returned, so the fragment shows nothing.
            if (allHistores == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable history is handled as a missing one.
            return null;
        }
        locationHistories = allHistores.getLocationHistories();
        // An empty history leaves the location blank and shows a showcase tip on the location row;
        // otherwise the newest entry, which is the last in the list, is shown.
        if (locationHistories == null || locationHistories.isEmpty()) {
            txtLocation.setText("");
            presentShowcaseSequence();
        } else {
            txtLocation.setText(locationHistories.get(locationHistories.size() - 1).getLocationName());
        }
        setLanguageForText();
        setEvent();
        setClick();
        setupRecycler();
        return view;
    }

    private void setClick() {
        linearLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new LocationFrag());
                main.setTitleName(FragmentNames.LOCATION);
            }
        });
        linearCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new CalendarFrag());
                main.setTitleName(FragmentNames.CALENDAR);
            }
        });
        listPrayerTimes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are only passed on to the gesture detector; returning false leaves the
                // list to handle them as well, so scrolling still works.
                detector.onTouchEvent(motionEvent);
                return false;
            }
        });
    }

    private void presentShowcaseSequence() {
        ShowcaseConfig config = new ShowcaseConfig();
        // The tip waits 500 before appearing, and the sequence has a single item, on the location
        // row.
        config.setDelay(500);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity());
        sequence.setConfig(config);

        sequence.addSequenceItem(linearLocation,
                getActivity().getResources().getString(R.string.alertLoc),
                getActivity().getResources().getString(R.string.ok));
        sequence.start();
    }

    private void registerWidget(View view) {
        linearLocation = (LinearLayout) view.findViewById(R.id.linearLocation);
        linearCalendar = (LinearLayout) view.findViewById(R.id.linearCalendar);
        txtCalendar = (TextView) view.findViewById(R.id.txtCalendar);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        txtToday = (TextView) view.findViewById(R.id.txtToday);
        txtTodayEvent = (TextView) view.findViewById(R.id.txtTodayEvent);
        txtTodayEvent.setSelected(true);
        listPrayerTimes = (RecyclerView) view.findViewById(R.id.listPrayerTimes);
        dbhelper = new DbHelper(getActivity());
        locale = new ULocale("ar_UA@calendar=islamic");
        hijriCalendar = Calendar.getInstance(locale);
        // ULocale is immutable, so reassigning the field does not change the Islamic calendar
        // already created from the earlier value.
        locale = new ULocale("fa_IR@calendar=persian");
        persianCalendar = Calendar.getInstance(locale);
        // All three calendars start at the same moment and are later shifted together.
        miladiCalendar = Calendar.getInstance();
        textPrayer = getResources().getStringArray(R.array.itemPrayer);
        detector = new GestureDetector(getActivity(), this);
        prayTime = new PrayTime(getActivity());
        azangooSharedPrefs = new AzangooSharedPrefs(getActivity());
        textsDayOfWeek = getResources().getStringArray(R.array.dayOfweek);
        monthNameShamsi = getResources().getStringArray(R.array.monthNameShamsi);
        monthNameGhamari = getResources().getStringArray(R.array.monthNameGhamari);
        monthNameMiladi = getResources().getStringArray(R.array.monthNameMiladi);
    }

    private Integer[] changePicPrayer() {
        // Fresh arrays are built on each call, so only the current nearest prayer is highlighted.
        // nearPrayCalculator gives an index into the six icons from the latest location and the
        // Persian calendar's date, and that slot is swapped for its yellow version: index 2 puts
        // zohr_yellow_icon in place of zohr_icon.
        imagePrayer = new Integer[]{R.drawable.sobh_icon, R.drawable.tolo_icon, R.drawable.zohr_icon,
                R.drawable.ghorob_icon, R.drawable.maghrebb_icon, R.drawable.nimeshab_icon};

        goldPrayer = new Integer[]{R.drawable.sobh_yellow_icon, R.drawable.tolo_yellow_icon, R.drawable.zohr_yellow_icon,
                R.drawable.ghorob_yellow_icon, R.drawable.maghrebb_yellow_icon, R.drawable.nimeshab_yellow_icon};

        int index = prayTime.nearPrayCalculator(getActivity(), persianCalendar, locationHistories.get(locationHistories.size() - 1).getLocation());

        imagePrayer[index] = goldPrayer[index];
        return imagePrayer;
    }

    public String getEventGhamari() {
        // ICU months are zero-based, so +1 gives 1..12. The Hijri lookup uses the day before the
        // calendar date, so the 10th queries day 9 and the 1st the last day of the month before.
        Calendar dayBefore = (Calendar) hijriCalendar.clone();
        dayBefore.add(Calendar.DATE, -1);
        int month = dayBefore.get(Calendar.MONTH) + 1;
        int Day = dayBefore.get(Calendar.DATE);
        String titleEvent = dbhelper.SelectGhamariEvent(month, Day);
        return titleEvent;
    }

    public String getEventShamsi() {
        // ICU months are zero-based, so +1 gives the 1..12 month that the event lookup takes.
        int month = persianCalendar.get(Calendar.MONTH) + 1;
        int Day = persianCalendar.get(Calendar.DATE);
        String titleEvent = dbhelper.SelectShamsiEvent(month, Day);
        return titleEvent;
    }

    public void setEvent() {
        String ghamariEvent = getEventGhamari();
        String shamsiEvent = getEventShamsi();
        // Both lookups must return non-null strings. When both have text they are joined with the
        // Shamsi event first, so A and B give "A - B"; a single text is shown alone.
        if (shamsiEvent.isEmpty() && ghamariEvent.isEmpty()) {
            txtTodayEvent.setText("");
        } else if (shamsiEvent.isEmpty()) {
            txtTodayEvent.setText(ghamariEvent);
        } else if (ghamariEvent.isEmpty()) {
            txtTodayEvent.setText(shamsiEvent);
        } else {
            String text = shamsiEvent + " - " + ghamariEvent;
            txtTodayEvent.setText(text);
        }
    }

    public void changeFragment(Fragment fragment) {
        // Replaces the main container without adding to the back stack. The animations are: enter
        // on entry, the fade transition on exit, none on pop-enter, and exit on pop-exit.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter, 0, 0, R.anim.exit)
                .replace(R.id.main_fragment, fragment, "fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void setupRecycler() {
        // Rebuilt on every fling. With no location history no adapter is set and the list stays
        // empty; otherwise the adapter gets the prayer names, the icons with the nearest prayer
        // highlighted, and the day's times for the Persian calendar's date at the latest location.
        layoutManager = new LinearLayoutManager(getActivity());
        listPrayerTimes.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (locationHistories != null && !locationHistories.isEmpty()) {
            adapterPrayerTimes = new PrayerTimesAdapter(getActivity(), textPrayer, changePicPrayer(),
                    prayTime.getDailyPryTime(getActivity(), persianCalendar, locationHistories.get(locationHistories.size() - 1).getLocation()));
            listPrayerTimes.setAdapter(adapterPrayerTimes);
            adapterPrayerTimes.notifyDataSetChanged();
        }
    }

    private void setLanguageForText() {
        // The offset comes from shared preferences. Only -1, 0 and 1 are handled, and any other
        // value leaves day at 0.
        int adjust = azangooSharedPrefs.getHijriOffset();
        txtToday.setTypeface(AzangoApp.getAppFont(getActivity()));
        // The language code picks the date line: 0 gives the Persian day and month, 1 the Hijri
        // date with its offset, and 2 or 3 the default calendar with smaller text. The weekday
        // always comes from the Persian calendar, and since DAY_OF_WEEK runs 1..7, the -1 indexes
        // the seven-name array.
        switch (azangooSharedPrefs.getChoosedLanguage()) {
            case 1: {
                int day = 0;
                // The day is moved on a copy, so the month rolls over with it: offset 1 on the
                // 1st shows the last day of the month before.
                Calendar hijriShown = (Calendar) hijriCalendar.clone();
                switch (adjust) {
                    // Offset -1 shows the next day, and offset 1 shows the day before.
                    case -1: {
                        hijriShown.add(Calendar.DATE, 1);
                        day += hijriShown.get(Calendar.DAY_OF_MONTH);
                        break;
                    }
                    case 0: {
                        day += hijriShown.get(Calendar.DAY_OF_MONTH);
                        break;
                    }
                    case 1: {
                        hijriShown.add(Calendar.DATE, -1);
                        day += hijriShown.get(Calendar.DAY_OF_MONTH);
                        break;
                    }
                }
                // The month name is read from the shifted copy, so it matches the day shown.
                txtCalendar.setText(day + " - " + monthNameGhamari[hijriShown.get(Calendar.MONTH)]);
                txtToday.setText(textsDayOfWeek[persianCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
                break;
            }
            case 0: {
                txtCalendar.setText(persianCalendar.get(Calendar.DATE) + " - " + monthNameShamsi[persianCalendar.get(Calendar.MONTH)]);
                txtToday.setText(textsDayOfWeek[persianCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
                break;
            }
            case 2:
            case 3: {
                txtCalendar.setText(miladiCalendar.get(Calendar.DAY_OF_MONTH) + " - " + monthNameMiladi[miladiCalendar.get(Calendar.MONTH)]);
                txtToday.setText(textsDayOfWeek[persianCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
                txtCalendar.setTextSize(13);
                txtToday.setTextSize(20);
                txtLocation.setTextSize(13);
                break;
            }
        }
        txtCalendar.setTypeface(AzangoApp.getAppFont(getActivity()));
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // A positive diffX is a swipe to the right. A fling from x 50 to x 300 at 800 px/s gives
        // diffX 250, past both thresholds, and moves all three calendars one day forward; a
        // shorter or slower fling moves nothing.
        float diffX = event2.getX() - event1.getX();
        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
            if (diffX > 0) {
                persianCalendar.add(Calendar.DAY_OF_MONTH, 1);
                hijriCalendar.add(Calendar.DAY_OF_MONTH, 1);
                miladiCalendar.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                persianCalendar.add(Calendar.DAY_OF_MONTH, -1);
                hijriCalendar.add(Calendar.DAY_OF_MONTH, -1);
                miladiCalendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        // The redraw runs after every fling, whether or not the date moved, and returning true
        // marks each fling as consumed.
        setupRecycler();
        setLanguageForText();
        setEvent();
        return true;
    }
}
