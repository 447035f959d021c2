/*
 * Shows one day's prayer times for the most recently saved location, with that day's date in the
 * chosen calendar, its weekday and any shamsi or hijri event, and lets a horizontal fling on the
 * list step the day forward or back. onCreateView wires the views and helpers, reads the location
 * history, then fills the location, date text, event line and list in that order. Three ICU
 * calendars (an Islamic one, a Persian one and one for the default locale) start at the current
 * time and are only ever moved together, by onFling. After each move, the list, date text and
 * event are rebuilt from those calendars.
 */
package com.obbetra.azangoo.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.adapter.PrayerTimesAdapter;
import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.LocationHistory;
import com.obbetra.azangoo.util.LocationHistoryList;
import com.obbetra.azangoo.widget.prayerTimes.PrayTime;

import java.util.ArrayList;

/**
 * The fragment is its own gesture listener; only onFling does work, and the other callbacks report
 * nothing handled.
 */
public class PrayerTimesTabletFrag extends Fragment implements GestureDetector.OnGestureListener {

    private TextView txtToday, txtTodayEvent, txtLocation, txtCalendar;
    private RecyclerView listPrayerTimes;

    private AzangooSharedPrefs azangooSharedPrefs;
    private PrayTime prayTime;
    private DbHelper dbhelper;
    private ULocale locale;
    private LocationHistoryList allHistores;

    /**
     * Filled from the stored history; the last entry is taken as the current location for the name
     * shown, the daily times and the highlighted prayer.
     */
    private ArrayList<LocationHistory> listLocationHistories;

    /**
     * imagePrayer is rebuilt on every changePicPrayer call, so a highlight from a previous day
     * does not carry over.
     */
    private Integer[] imagePrayer, goldPrayer;
    private String[] textPrayer;

    private PrayerTimesAdapter adapterPrayerTimes;

    private LinearLayoutManager layoutManager;
    private GestureDetector detector;
    /**
     * Both limits must be exceeded for a fling to change the day: at least 100 pixels of
     * horizontal travel and 100 pixels per second of horizontal speed.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private String[] textsDayOfWeek;

    private String[] monthNameShamsi;
    private String[] monthNameGhamari;
    private String[] monthNameMiladi;

    /**
     * These calendars hold the displayed day; the clones taken in getEventGhamari and
     * setLanguageForText leave them unchanged.
     */
    private Calendar miladiCalendar;
    private Calendar persianCalendar;
    private Calendar hijriCalendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prayertimes_tablet, container, false);

        // registerWidget must run first, because it creates azangooSharedPrefs, used on the next
        // lines, and the calendars and string arrays that later steps read.
        registerWidget(rootView);
        allHistores = null;
        try {
            // With no stored history the method returns no view, and none of the setup below runs.
            allHistores = azangooSharedPrefs.getAllHistores();
            if (allHistores == null)
                return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            // An unreadable history is handled as a missing one.
            return null;
        }

        listLocationHistories = allHistores.getLocationHistories();

        // With a null or empty list the location stays blank, and setupRecycler then skips
        // building the adapter, so the list stays empty.
        if (listLocationHistories == null || listLocationHistories.isEmpty()) {
            txtLocation.setText("");
        } else {

            txtLocation.setText(listLocationHistories.get(listLocationHistories.size() - 1).getLocationName());

        }

        setLanguageForText();
        setEvent();

        setupRecycler();

        // Every touch is fed to the detector, but false is returned, so the RecyclerView still
        // handles its own scrolling and only onFling reacts to the gesture.
        listPrayerTimes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                detector.onTouchEvent(motionEvent);
                return false;
            }
        });
        return rootView;
    }

    private void registerWidget(View rootView) {

        txtCalendar = (TextView) rootView.findViewById(R.id.txtCalendar);
        txtLocation = (TextView) rootView.findViewById(R.id.txtLocation);
        txtToday = (TextView) rootView.findViewById(R.id.txtToday);
        txtTodayEvent = (TextView) rootView.findViewById(R.id.txtTodayEvent);
        listPrayerTimes = (RecyclerView) rootView.findViewById(R.id.listPrayerTimes);


        dbhelper = new DbHelper(getActivity());
        // The locale field is reused and ends holding the Persian locale; each calendar keeps the
        // locale it was built with.
        locale = new ULocale("ar_UA@calendar=islamic");
        hijriCalendar = Calendar.getInstance(locale);
        locale = new ULocale("fa_IR@calendar=persian");
        persianCalendar = Calendar.getInstance(locale);

        miladiCalendar = Calendar.getInstance();

        textPrayer = getResources().getStringArray(R.array.itemPrayer);

        prayTime = new PrayTime(getActivity());
        azangooSharedPrefs = new AzangooSharedPrefs(getActivity());
        detector = new GestureDetector(getActivity(), this);
        // Indexed by ICU's DAY_OF_WEEK (1..7) minus one, so the array needs seven entries.
        textsDayOfWeek = getResources().getStringArray(R.array.dayOfweek);

        // These arrays are indexed directly by the zero-based MONTH of their calendar.
        monthNameShamsi = getResources().getStringArray(R.array.monthNameShamsi);
        monthNameGhamari = getResources().getStringArray(R.array.monthNameGhamari);
        monthNameMiladi = getResources().getStringArray(R.array.monthNameMiladi);

    }

    /**
     * Builds the six plain icons and swaps in the yellow one at the index nearPrayCalculator
     * returns for the Persian date and the last location; for example, an index of 2 turns the
     * third icon yellow. The index must be 0..5. The history must not be empty, which
     * setupRecycler checks before calling this method.
     */
    private Integer[] changePicPrayer() {

        imagePrayer = new Integer[]{R.drawable.sobh_icon, R.drawable.tolo_icon, R.drawable.zohr_icon, R.drawable.ghorob_icon,
                R.drawable.maghrebb_icon, R.drawable.nimeshab_icon};
        goldPrayer = new Integer[]{R.drawable.sobh_yellow_icon, R.drawable.tolo_yellow_icon, R.drawable.zohr_yellow_icon,
                R.drawable.ghorob_yellow_icon, R.drawable.maghrebb_yellow_icon, R.drawable.nimeshab_yellow_icon};

        int index = prayTime.nearPrayCalculator(getActivity(), persianCalendar,
                listLocationHistories.get(listLocationHistories.size() - 1).getLocation());

        imagePrayer[index] = goldPrayer[index];

        return imagePrayer;
    }

    private void setEventText(TextView textStart, String text) {
        textStart.setText(text);
    }

    /**
     * Event of the current hijri date
     */
    private String getEventGhamari() {
        // ICU months are zero-based, so +1 gives 1..12. The hijri lookup is for the day before
        // the calendar's date, unlike the shamsi lookup: on day 10 of month index 0 the query is
        // (1, 9), and on day 1 it is the last day of the month before.
        Calendar dayBefore = (Calendar) hijriCalendar.clone();
        // Working on a clone leaves hijriCalendar itself unchanged for setLanguageForText and
        // later flings.
        dayBefore.add(Calendar.DATE, -1);
        return dbhelper.SelectGhamariEvent(dayBefore.get(Calendar.MONTH) + 1,
                dayBefore.get(Calendar.DATE));
    }

    /**
     * Event of the current shamsi date
     */
    private String getEventShamsi() {
        // The Persian month is zero-based too, so the first month is queried as (1, day).
        return dbhelper.SelectShamsiEvent(persianCalendar.get(Calendar.MONTH) + 1, persianCalendar.get(Calendar.DATE));
    }

    /**
     * When both events exist they are joined as shamsi then hijri, for example "A - B". A single
     * event is shown alone, and with none the line is cleared. isEmpty is called on each lookup's
     * result, so both must be non-null.
     */
    public void setEvent() {
        String eventGhamari = getEventGhamari();
        String eventShamsi = getEventShamsi();
        if (eventShamsi.isEmpty() && eventGhamari.isEmpty()) {
            txtTodayEvent.setText("");
        } else if (eventShamsi.isEmpty()) {
            setEventText(txtTodayEvent, eventGhamari);
        } else if (eventGhamari.isEmpty()) {
            setEventText(txtTodayEvent, eventShamsi);
        } else {
            String fullEvent = eventShamsi + " - " + eventGhamari;
            setEventText(txtTodayEvent, fullEvent);
        }
    }

    /**
     * A new layout manager and adapter are built on every call, so each fling shows freshly
     * computed times. With no history, nothing is replaced.
     */
    public void setupRecycler() {

        layoutManager = new LinearLayoutManager(getActivity());
        listPrayerTimes.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (listLocationHistories != null && !listLocationHistories.isEmpty()) {
            // The adapter receives the prayer labels, the icons with the current prayer
            // highlighted, and the daily times for persianCalendar's day at the last location.
            adapterPrayerTimes = new PrayerTimesAdapter(getActivity(), textPrayer, changePicPrayer(), prayTime.
                    getDailyPryTime(getActivity(), persianCalendar,
                            listLocationHistories.get(listLocationHistories.size() - 1).getLocation()));
            listPrayerTimes.setAdapter(adapterPrayerTimes);
            adapterPrayerTimes.notifyDataSetChanged();
        }
    }

    /**
     * Language 0 shows the Persian date, 1 the hijri date adjusted by the stored offset, and 2 or
     * 3 the default-locale date in smaller text. Any other value leaves both texts as they were
     * but still sets the calendar font. The weekday in every case comes from persianCalendar,
     * which always sits on the same day as the other two calendars.
     */
    private void setLanguageForText() {
        int adjustHijri = azangooSharedPrefs.getHijriOffset();
        txtToday.setTypeface(AzangoApp.getAppFont(getActivity()));

        switch (azangooSharedPrefs.getChoosedLanguage()) {

            case 0:
                // For example, DATE 5 and MONTH 0 read "5 - " followed by the first shamsi month
                // name.
                txtCalendar.setText(persianCalendar.get(Calendar.DATE) + " - " +
                        monthNameShamsi[persianCalendar.get(Calendar.MONTH)]);
                txtToday.setText(textsDayOfWeek[persianCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
                txtToday.setTextSize(17);
                break;

            case 1:
                int today;
                // The days are counted back on a copy, so the month rolls back with the day.
                Calendar hijriShown = (Calendar) hijriCalendar.clone();

                // hijri day adjusted by the offset chosen in settings
                switch (adjustHijri) {
                    // Offset -1 shows DATE as is, 0 shows the day before and 1 the day before
                    // that. With DATE 15 and offset 0 the day reads 14, with DATE 1 the last day
                    // of the month before; any other offset shows 0.
                    case -1:
                        today = hijriShown.get(Calendar.DATE);
                        break;

                    case 0:
                        hijriShown.add(Calendar.DATE, -1);
                        today = hijriShown.get(Calendar.DATE);
                        break;

                    case 1:
                        hijriShown.add(Calendar.DATE, -2);
                        today = hijriShown.get(Calendar.DATE);
                        break;

                    default:
                        // An unlisted offset also leaves the copy unshifted, so the month name is
                        // that of hijriCalendar's own date.
                        today = 0;
                        break;
                }

                txtCalendar.setText(today + " - " + monthNameGhamari[hijriShown.get(Calendar.MONTH)]);
                txtToday.setText(textsDayOfWeek[persianCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
                txtToday.setTextSize(17);
                break;

            case 2:
            case 3:
                // Only these languages shrink the three texts to 15; the other cases set only
                // txtToday, to 17.
                txtCalendar.setText(miladiCalendar.get(Calendar.DATE) + " - " +
                        monthNameMiladi[miladiCalendar.get(Calendar.MONTH)]);
                txtToday.setText(textsDayOfWeek[persianCalendar.get(Calendar.DAY_OF_WEEK) - 1]);

                txtCalendar.setTextSize(15);
                txtToday.setTextSize(15);
                txtLocation.setTextSize(15);

                break;
        }
        // Applied after the switch, so the font is set even for a language value that matched no
        // case.
        txtCalendar.setTypeface(AzangoApp.getAppFont(getActivity()));

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * diffX is positive when the finger moves left, which shows the next day; a move to the right
     * shows the previous day. For example, a start x of 500, an end x of 300 and a speed of 800
     * give a diffX of 200, which passes both limits and shows the next day. The list, date text
     * and event are rebuilt after every fling, even one below the limits, and true is always
     * returned.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        float diffX = e1.getX() - e2.getX();

        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
            if (diffX > 0) {
                // All three calendars move by the same amount, so they keep naming the same day.
                persianCalendar.add(Calendar.DATE, 1);
                hijriCalendar.add(Calendar.DATE, 1);
                miladiCalendar.add(Calendar.DATE, 1);
            } else {
                persianCalendar.add(Calendar.DATE, -1);
                hijriCalendar.add(Calendar.DATE, -1);
                miladiCalendar.add(Calendar.DATE, -1);
            }
        }
        setupRecycler();
        setLanguageForText();

        setEvent();
        return true;
    }
}
