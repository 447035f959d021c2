/*
 * Runs the tablet main screen: a center area whose fragment is swapped by changeFragment, a month
 * calendar pager with three date labels, and a side drawer with a calendar/more panel on the right
 * and a settings panel on the left. Paging the calendar, jumping to a date through bringDate, or
 * tapping today all end in selectDay, which rewrites the Shamsi, Islamic and Gregorian labels.
 * Month fragments learn about jumps through local broadcasts. All month math is anchored on
 * today's Persian date, taken once in registerWidget, and on pager item 2500, which stands for the
 * current month. Back presses close panels and drawers one at a time, and only then allow a
 * double-press exit.
 */
package com.obbetra.azangoo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.agimind.widget.SlideHolder;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.adapter.CalendarAdapter;
import com.obbetra.azangoo.adapter.ListAdapterMore;
import com.obbetra.azangoo.fragment.AlertCompassFrag;
import com.obbetra.azangoo.fragment.BaseSetting;
import com.obbetra.azangoo.fragment.DetailFrag;
import com.obbetra.azangoo.fragment.LocationFrag;
import com.obbetra.azangoo.fragment.PrayerTimesTabletFrag;
import com.obbetra.azangoo.fragment.ShowEventFrag;
import com.obbetra.azangoo.library.reside_menu.SimpleSideDrawer;
import com.obbetra.azangoo.util.ActivityMultiLanguage;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.JalaliCalendar;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.CivilDate;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.PersianDate;
import com.obbetra.azangoo.widget.calendar.SelectDayDialog;
import com.obbetra.azangoo.widget.calendar.service.ApplicationService;
import com.obbetra.azangoo.widget.calendar.service.UpdateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity is itself the pager, click and list-item listener, so the calendar pager, the date
 * labels and the more list all report back here.
 */
public class MainTablet extends ActivityMultiLanguage implements OnPageChangeListener, OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Fragment last passed to changeFragment; onBackPressed checks its type to choose between
     * closing panels and returning to prayer times.
     */
    private Fragment fragment;
    /**
     * Default shared preferences and one editor on them, both set in registerWidget; onCreate
     * reads and clears the first-run flag through them, so registerWidget must run first.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Button btnAbout, btnQibla, btnMore, btnLocation, btnCalendarSlide, btnMoreSlide, btnBackFormol, btnBackPlay, btnBackQaza, btnBackRemind, btnBackMonasebat, btnBackLang;
    private TextView gregorianDate, islamicDate, shamsiDate, today, goDay, txtTitleMore, txtTitlefurmola, txtTitlePlay, txtTitleQaza, txtTitleRemind, txtTitleMonasebat, txtTitleLang, txtTitleMainSeting, txtTitleMainSetings;
    private UpdateUtils updateUtils;
    /**
     * Today's Persian date, taken once in registerWidget and never refreshed; every month offset
     * in bringDate and onPageSelected is measured from it.
     */
    private PersianDate persianDate;

    private ViewPager monthViewPager;

    private SimpleSideDrawer drawerMainDrawer;
    private String[] moreItemNames;
    private Utils utils;
    private ImageView imgLeft, imgRight;
    private LinearLayout layoutCalendar, layoutMore;
    private RelativeLayout layoutMenuButtons;
    /**
     * Months between the shown page and today's month: pager item minus 2500, positive for earlier
     * months.
     */
    private int viewPagerPosition;
    private SlideHolder slideHolderSetting;
    private AzangooSharedPrefs azangooSharedPrefs;
    private ListAdapterMore listAdapterMore;
    private ListView listMore;
    /**
     * Owns the settings panel; its stopMedia is called whenever a settings view is closed or the
     * activity pauses.
     */
    private BaseSetting baseSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tablet);

        Configuration config = getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(new Locale("en"));
        }


        viewPagerPosition = 0;
        setLanguage();

        // The drawer must exist before registerWidget, which looks up most labels and buttons
        // inside its panels.
        setupDrawer();
        registerWidget();
        //first run opens location selection, later runs open prayer times
        if (preferences.getBoolean("cehckFirst", true)) {
            // commit writes the flag synchronously, so the next start opens prayer times even if
            // the process dies on the location screen.
            editor.putBoolean("cehckFirst", false);
            editor.commit();
            changeFragment(new LocationFrag());
        } else {
            changeFragment(new PrayerTimesTabletFrag());
        }


        setFont();
        // Built once the drawer and views exist and before setListner, whose back-button listeners
        // call its stopMedia.
        baseSetting = new BaseSetting(this, drawerMainDrawer);
        // Must follow the changeFragment call above, because that is where imgLeft and imgRight
        // are looked up; registering their listeners earlier would dereference null fields.
        setListner();
        setViewPagerMonth();
        setClickable();
        setListView();

        updateUtils = UpdateUtils.getInstance(this);
        // The background service is started only when it is not already running, so repeated
        // launches do not start it twice.
        if (!Utils.getInstance(this).isServiceRunning(ApplicationService.class)) {
            startService(new Intent(this, ApplicationService.class));
        }
        updateUtils.update(true);
        // The settings slide holder starts disabled, but the back buttons and onBackPressed still
        // close it.
        slideHolderSetting.setEnabled(false);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any audio played from the settings panel when the screen leaves the foreground.
        baseSetting.stopMedia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the settings panel state and reapplies the language each time the screen
        // returns.
        baseSetting.loadOnResume();
        setLanguage();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerWidget() {
        // The three date labels belong to the main layout, so they are found through the activity.
        gregorianDate = (TextView) findViewById(R.id.gregorian_date);
        islamicDate = (TextView) findViewById(R.id.islamic_date);
        shamsiDate = (TextView) findViewById(R.id.shamsi_date);
        // The following labels live inside the side panels, so they are found through the drawer,
        // and their text is set here from string resources.
        today = (TextView) drawerMainDrawer.findViewById(R.id.today);
        today.setText(getResources().getString(R.string.today));
        goDay = (TextView) drawerMainDrawer.findViewById(R.id.goDay);
        goDay.setText(getResources().getString(R.string.go_day));
        txtTitleMore = (TextView) drawerMainDrawer.findViewById(R.id.txtTitleMore);
        txtTitleMore.setText(getResources().getString(R.string.more));
        txtTitleMainSetings = (TextView) drawerMainDrawer.findViewById(R.id.txtTitleMainSetings);
        txtTitleMainSetings.setText(getResources().getString(R.string.calendar));
        txtTitleMainSeting = (TextView) drawerMainDrawer.findViewById(R.id.txtTitleMainSeting);
        txtTitleMainSeting.setText(getResources().getString(R.string.setting));
        txtTitlefurmola = (TextView) drawerMainDrawer.findViewById(R.id.txtTitlefurmola);
        txtTitlePlay = (TextView) drawerMainDrawer.findViewById(R.id.txtTitlePlay);
        txtTitleQaza = (TextView) drawerMainDrawer.findViewById(R.id.txtTitleQaza);
        txtTitleRemind = (TextView) drawerMainDrawer.findViewById(R.id.txtTitleRemind);
        txtTitleMonasebat = (TextView) drawerMainDrawer.findViewById(R.id.txtTitleMonasebat);
        txtTitleLang = (TextView) drawerMainDrawer.findViewById(R.id.txtTitleLang);
        txtTitlefurmola.setText(getResources().getString(R.string.formol));
        txtTitlePlay.setText(getResources().getString(R.string.play));
        txtTitleQaza.setText(getResources().getString(R.string.qaza));
        txtTitleRemind.setText(getResources().getString(R.string.remind));
        txtTitleMonasebat.setText(getResources().getString(R.string.monasebat));
        txtTitleLang.setText(getResources().getString(R.string.lang));


        monthViewPager = (ViewPager) findViewById(R.id.calendar_pager);
        utils = Utils.getInstance(this);
        // Anchor for all month offsets; see the persianDate field.
        persianDate = utils.getToday();

        btnQibla = (Button) findViewById(R.id.btnQibla);
        btnAbout = (Button) findViewById(R.id.btnAbout);
        btnLocation = (Button) findViewById(R.id.btnLocation);
        btnMore = (Button) findViewById(R.id.btnMore);

        layoutCalendar = (LinearLayout) drawerMainDrawer.findViewById(R.id.layoutCalendar);
        layoutMore = (LinearLayout) drawerMainDrawer.findViewById(R.id.layoutMore);

        btnCalendarSlide = (Button) drawerMainDrawer.findViewById(R.id.btnCalendar);
        btnCalendarSlide.setText(getResources().getString(R.string.calendar));
        btnMoreSlide = (Button) drawerMainDrawer.findViewById(R.id.btnMoreSlide);
        btnMoreSlide.setText(getResources().getString(R.string.more));


        btnBackFormol = (Button) drawerMainDrawer.findViewById(R.id.btnBackFormol);
        btnBackPlay = (Button) drawerMainDrawer.findViewById(R.id.btnBackPlay);
        btnBackQaza = (Button) drawerMainDrawer.findViewById(R.id.btnBackQaza);
        btnBackRemind = (Button) drawerMainDrawer.findViewById(R.id.btnBackRemind);
        btnBackMonasebat = (Button) drawerMainDrawer.findViewById(R.id.btnBackMonasebat);
        btnBackLang = (Button) drawerMainDrawer.findViewById(R.id.btnBackLang);


        btnBackFormol.setText(getResources().getString(R.string.back));
        btnBackPlay.setText(getResources().getString(R.string.back));
        btnBackQaza.setText(getResources().getString(R.string.back));
        btnBackRemind.setText(getResources().getString(R.string.back));
        btnBackMonasebat.setText(getResources().getString(R.string.back));
        btnBackLang.setText(getResources().getString(R.string.back));

        listMore = (ListView) drawerMainDrawer.findViewById(R.id.listMore);

        slideHolderSetting = (SlideHolder) drawerMainDrawer.findViewById(R.id.slideHolderSetting);
        // Preferences are set here, which is why the first-run check in onCreate comes after this
        // method.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

    }

    @SuppressLint("InflateParams")
    private void setupDrawer() {
        // setLanguage runs before the two side panels are inflated below.
        setLanguage();
        drawerMainDrawer = new SimpleSideDrawer(this);
        // The right panel holds the calendar and the more list; the left panel holds the settings.
        drawerMainDrawer.setRightBehindContentView(R.layout.slider_calendar_tablet);
        drawerMainDrawer.setLeftBehindContentView(R.layout.slider_setting_tablet);
    }

    private void setClickable() {
        today.setOnClickListener(this);
        gregorianDate.setOnClickListener(this);
        islamicDate.setOnClickListener(this);
        shamsiDate.setOnClickListener(this);
        goDay.setOnClickListener(this);

    }

    private void setViewPagerMonth() {
        // The adapter pages are indexed around item 2500, which is the current month; other items
        // are months before or after it.
        monthViewPager.setAdapter(new CalendarAdapter(getSupportFragmentManager()));
        monthViewPager.setCurrentItem(2500);
        monthViewPager.addOnPageChangeListener(this);

        utils.setFontAndShape((TextView) findViewById(R.id.today));

        PersianDate today = utils.getToday();
        // The title uses the month name of the anchor date and the year of a fresh getToday call.
        utils.setActivityTitleAndSubtitle(this, utils.getMonthName(persianDate), utils.formatNumber(today.getYear()));
    }

    private void setFont() {
        utils.setFont(gregorianDate);
        utils.setFont(islamicDate);
        utils.setFont(shamsiDate);
    }

    private void setListView() {
        // The array order fixes the positions that onItemClick handles: 0 opens the store check, 1
        // shares the app, 2 shows events.
        moreItemNames = getResources().getStringArray(R.array.moreItemNames);
        listAdapterMore = new ListAdapterMore(this, moreItemNames);
        listMore.setAdapter(listAdapterMore);
        listMore.setOnItemClickListener(this);
    }

    public void changeFragment(Fragment fragment) {
        // These views are looked up on every call; the first call, from onCreate, is what fills
        // imgLeft and imgRight for setListner.
        imgLeft = (ImageView) findViewById(R.id.imgLeft);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        layoutMenuButtons = (RelativeLayout) findViewById(R.id.layoutMenuButtons);
        // Replaces whatever sits in frame_center under the tag "fragment", with a fade transition.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_center, fragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        this.fragment = fragment;
        // The menu buttons and both side images show only on the prayer-times screen and are
        // hidden on every other screen.
        if (fragment instanceof PrayerTimesTabletFrag) {
            layoutMenuButtons.setVisibility(View.VISIBLE);
            imgLeft.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.VISIBLE);
        } else {
            layoutMenuButtons.setVisibility(View.GONE);
            imgLeft.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
        }
    }

    private void setListner() {

        // Each panel switch shows one of layoutMore and layoutCalendar and hides the other; both
        // share the right drawer.
        btnMoreSlide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutMore.setVisibility(View.VISIBLE);
                layoutCalendar.setVisibility(View.GONE);
            }
        });

        // Each back button in the settings panel closes the slide holder and stops media that a
        // setting may be playing.
        btnBackFormol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideHolderSetting.close();
                baseSetting.stopMedia();
            }
        });

        btnBackPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideHolderSetting.close();
                baseSetting.stopMedia();
            }
        });

        btnBackQaza.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideHolderSetting.close();
                baseSetting.stopMedia();
            }
        });

        btnBackRemind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideHolderSetting.close();
                baseSetting.stopMedia();
            }
        });

        btnBackMonasebat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideHolderSetting.close();
                baseSetting.stopMedia();
            }
        });

        // The language view plays no media, so its back button only closes the holder.
        btnBackLang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideHolderSetting.close();
            }
        });

        btnCalendarSlide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                layoutMore.setVisibility(View.GONE);
                layoutCalendar.setVisibility(View.VISIBLE);
            }
        });

        // Opens or closes the right drawer with the calendar panel showing.
        imgRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                layoutMore.setVisibility(View.GONE);
                layoutCalendar.setVisibility(View.VISIBLE);
                drawerMainDrawer.toggleRightDrawer();
            }
        });

        // Opens or closes the left drawer, which holds the settings.
        imgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawerMainDrawer.toggleLeftDrawer();
            }
        });

        // Qibla, location and about each swap the center fragment, which also hides the menu
        // buttons through changeFragment.
        btnQibla.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeFragment(new AlertCompassFrag());
            }
        });

        // Opens or closes the right drawer with the more list showing instead of the calendar.
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                layoutMore.setVisibility(View.VISIBLE);
                layoutCalendar.setVisibility(View.GONE);
                drawerMainDrawer.toggleRightDrawer();
            }
        });

        btnLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeFragment(new LocationFrag());
            }
        });

        btnAbout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new DetailFrag());
            }
        });
    }

    public void bringDate(PersianDate persianDate) {
        // Months from the target back to today's month. With today 1400/3 and target 1399/11,
        // (1400 - 1399) * 12 + 3 - 11 = 4, so the pager moves to item 2504.
        this.viewPagerPosition = (this.persianDate.getYear() - persianDate.getYear()) * 12 + this.persianDate.getMonth() - persianDate.getMonth();
        // When the item changes, ViewPager calls onPageSelected, which selects a day clamped to
        // the month's length; the selectDay call at the end then sets the exact day.
        monthViewPager.setCurrentItem(viewPagerPosition + 2500);

        // Tells the month fragments which page offset and day of month to highlight.
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", viewPagerPosition);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", persianDate.getDayOfMonth());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        selectDay(persianDate);
    }

    public void selectDay(PersianDate persianDate) {
        // Converted once; the civil date feeds the Gregorian label for language 0 and the Islamic
        // conversion below.
        CivilDate civilDate = DateConverter.persianToCivil(persianDate);
        // A new preferences wrapper is created on every call, so language and Hijri offset changes
        // are read fresh.
        azangooSharedPrefs = new AzangooSharedPrefs(this);
        int selectedLang = azangooSharedPrefs.getChoosedLanguage();
        // Languages 0 to 3 pick how the Gregorian label is built and sized; any other value leaves
        // it unchanged at this point.
        switch (selectedLang) {
            case 0:
                // Language 0 uses the app's own formatting of the civil date.
                gregorianDate.setText(utils.shape(utils.dateToString(civilDate)));
                gregorianDate.setTextSize(15f);
                break;
            case 1:
                // Languages 1 to 3 use setMiladiDate, which writes an English month name;
                // languages 2 and 3 get the smaller 12sp size.
                setMiladiDate(persianDate);
                gregorianDate.setTextSize(15f);
                break;
            case 2:
                setMiladiDate(persianDate);
                gregorianDate.setTextSize(12f);
                break;
            case 3:
                setMiladiDate(persianDate);
                gregorianDate.setTextSize(12f);
                break;
        }

        // The stored Hijri offset goes into civilToIslamic and shifts the computed Islamic date.
        int hijriPref = azangooSharedPrefs.getHijriOffset();
        islamicDate.setText(utils.shape(utils.dateToString(DateConverter.civilToIslamic(civilDate, hijriPref))));
        shamsiDate.setText(utils.shape(utils.dateToString(persianDate)));
        // Language 0 keeps the Gregorian text of its case above.
        if (selectedLang != 0)
            setMiladiDate(persianDate);
        // The Shamsi and Islamic labels use the app font, while the Gregorian label keeps its own
        // typeface.
        shamsiDate.setTypeface(AzangoApp.getAppFont(this));
        islamicDate.setTypeface(AzangoApp.getAppFont(this));

        // The time-zone note is appended only when the selected date is today and utils reports
        // Iran time.
        if (utils.getToday().equals(persianDate)) {
            if (utils.iranTime)
                shamsiDate.append(utils.shape(" (" + getString(R.string.iran_time) + ")"));
        }

    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Offset from today's month; item 2500 gives 0.
        viewPagerPosition = position - 2500;
        // Zero-based month counted backwards. With item 2504 and today 1400/3: month = 3 - 4 - 1 =
        // -2, so -2 % 12 = -2 and -2 / 12 = 0, and the year stays 1400 at first.
        int month = persianDate.getMonth() - (viewPagerPosition) - 1;
        int farvardinMonth = month % 12;
        int yearNumber = persianDate.getYear() + month / 12;
        // Java's % and / round toward zero, so a negative month leaves a negative remainder; one
        // year is borrowed. In the example above the year becomes 1399 and the month 10, shown as
        // month 11, four months before today.
        if (farvardinMonth < 0) {
            yearNumber -= 1;
            farvardinMonth += 12;
        }
        farvardinMonth = farvardinMonth + 1;
        // Today's day of month is carried over to the selected month, cut to its last day.
        selectDay(new PersianDate(yearNumber, farvardinMonth,
                Math.min(persianDate.getDayOfMonth(), DateConverter.persianMonthLength(yearNumber, farvardinMonth))));
    }

    @Override
    public void onClick(View v) {
        // Handles the today label, the go-to-day label and the three date labels, all registered
        // in setClickable.
        switch (v.getId()) {
            case R.id.goDay:
                // Opens the day picker dialog.
                new SelectDayDialog().show(getSupportFragmentManager(), SelectDayDialog.class.getName());
                break;
            case R.id.gregorian_date:
            case R.id.islamic_date:
            case R.id.shamsi_date:
                // Tapping any of the three date labels copies its text.
                utils.copyToClipboard(v);
                break;
            case R.id.today:
                bringTodayYearMonth();
                break;
        }
    }

    private void bringTodayYearMonth() {
        // Integer.MAX_VALUE tells the month fragments to return to the current month
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", Integer.MAX_VALUE);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The pager moves only when it is not already on today's month. Such a move fires
        // onPageSelected, and the selectDay call below then overwrites the labels with today's
        // exact date.
        if (monthViewPager.getCurrentItem() != 2500) {
            monthViewPager.setCurrentItem(2500);
        }
        selectDay(utils.getToday());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the more list is handled; positions follow the moreItemNames array.
        switch (parent.getId()) {
            case R.id.listMore:
                switch (position) {
                    case 2:
                        changeFragment(new ShowEventFrag());
                        drawerMainDrawer.closeRightSide();
                        break;
                    case 0:
                        // The string argument is ignored by doInBackground.
                        new GoToBazar().execute("");
                        break;
                    case 1:
                        try {

                            // Shares the app's own installed package file, found through
                            // publicSourceDir, as a file URI with the package-archive type.
                            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), 0);
                            File file = new File(app.publicSourceDir);

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("application/vnd.android.package-archive");
                            intent.putExtra(Intent.EXTRA_TITLE, "Azangoo");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            startActivity(Intent.createChooser(intent, "Example Studio"));
                        } catch (Exception e) {
                            Log.e("ShareApp", e.getMessage());
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Returns every activity that has a launcher entry. The list is raw, and the task classes
     * assign it to a ResolveInfo list.
     */
    public static List getListPackageInstalled(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(mainIntent, 0);
    }


    /**
     * Checks off the UI thread whether a store app with a launcher entry is installed, with a
     * progress dialog shown on the UI thread before and after the check.
     */
    private class GoToBazar extends AsyncTask<String, String, Boolean> {

        private ProgressDialog pd;

        @Override
        protected Boolean doInBackground(String... strings) {
            List<ResolveInfo> packages = getListPackageInstalled(MainTablet.this);
            // Starts as true and turns false only after a non-matching entry, so an empty list
            // returns true; the loop stops at the first entry whose text contains the store
            // package name.
            boolean installed = true;
            for (int i = 0; i < packages.size(); i++) {
                Log.d("list Package", packages.get(i).toString());
                if (!packages.get(i).toString().contains("com.farsitel.bazaar")) {
                    installed = false;
                } else {
                    installed = true;
                    break;
                }
            }
            return installed;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd == null) {
                pd = new ProgressDialog(MainTablet.this);
                pd.setMessage(getResources().getString(R.string.pleaseWait));
            }
            pd.show();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            pd.dismiss();
            if (aBoolean) {
                // When the store is found, an ACTION_EDIT intent opens its details page for this
                // app's package.
                String storeUri = "bazaar://details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse(storeUri));
                startActivity(intent);
            } else {
                // When the store is not found, OK opens a web download page for it and Cancel just
                // dismisses the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainTablet.this);
                alertDialog.setMessage(R.string.notInstalledBazar);
                alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://cafebazaar.ir/static/download/Bazaar-6.5.4.apk"));
                        startActivity(intent);

                    }
                });
                alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        }

    }

    /**
     * Same check as GoToBazar for the com.obbetra.ganjine package. When found, its splash activity
     * is started with "openActivity" set to "amal"; otherwise the user is offered its store page.
     */
    public class GoToGanjineh extends AsyncTask<String, String, Boolean> {

        private ProgressDialog pd;

        @Override
        protected Boolean doInBackground(String... strings) {

            List<ResolveInfo> packages = getListPackageInstalled(MainTablet.this);

            // Same scan as in GoToBazar: an empty list yields true, and the first match ends the
            // loop.
            boolean installed = true;
            for (int i = 0; i < packages.size(); i++) {
                Log.d("list Package", packages.get(i).toString());
                if (!packages.get(i).toString().contains("com.obbetra.ganjine")) {
                    installed = false;
                } else {
                    installed = true;
                    break;
                }
            }
            return installed;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd == null) {
                pd = new ProgressDialog(MainTablet.this);
                pd.setMessage(getResources().getString(R.string.pleaseWait));
            }
            pd.show();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            pd.dismiss();
            if (aBoolean) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.obbetra.ganjine", "com.obbetra.ganjine.ActivitySplash");
                intent.putExtra("openActivity", "amal");
                startActivity(intent);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainTablet.this);
                alertDialog.setMessage(R.string.notInstalledGanjineh);
                alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://cafebazaar.ir/app/com.obbetra.ganjine/?l=fa"));
                        startActivity(intent);

                    }
                });
                alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        }

    }

    /**
     * Set by the first back press on the root screen and cleared by a Handler 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce;

    @Override
    public void onBackPressed() {
        // On prayer times, each press undoes one layer in this order: the settings holder, the
        // more list, the left drawer, the right drawer, and then the exit check.
        if (fragment instanceof PrayerTimesTabletFrag) {
            if (slideHolderSetting.isOpened()) {
                slideHolderSetting.close();
                baseSetting.stopMedia();
            } else if (layoutMore.getVisibility() == View.VISIBLE) {
                // With the more list showing, back returns the right drawer to the calendar and
                // leaves the drawer open.
                layoutMore.setVisibility(View.GONE);
                layoutCalendar.setVisibility(View.VISIBLE);
            } else if (drawerMainDrawer.isLeftSideOpened()) {
                drawerMainDrawer.closeLeftSide();
                baseSetting.stopMedia();
            } else if (drawerMainDrawer.isRightSideOpened()) {
                drawerMainDrawer.closeRightSide();
                baseSetting.stopMedia();
            } else if (drawerMainDrawer.isClosed()) {
                // A second press within the 2000 ms window finishes the activity, stops media and
                // ends the process.
                if (doubleBackToExitPressedOnce) {
                    finish();
                    baseSetting.stopMedia();
                    System.exit(0);
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // Clears the flag after 2000 ms, so a later press starts the exit sequence over.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            // On any other screen, back returns to prayer times instead of closing panels or
            // exiting.
            changeFragment(new PrayerTimesTabletFrag());
        }

    }

    private void setMiladiDate(PersianDate persianDate) {

        // The month is shifted down by one before conversion, and the converted month goes
        // unchanged into Calendar.set, which counts months from zero.
        JalaliCalendar.YearMonthDate yearMonthDate = new JalaliCalendar.YearMonthDate(persianDate.getYear(), persianDate.getMonth() - 1, persianDate.getDayOfMonth());
        JalaliCalendar.YearMonthDate gregory = JalaliCalendar.jalaliToGregorian(yearMonthDate);

        Locale locale = new Locale("en");
        // Calendar.getInstance keeps the current time of day; only the year, month and day are
        // replaced.
        Calendar g = Calendar.getInstance();
        g.set(gregory.getYear(), gregory.getMonth(), gregory.getDate());
        // Produces the year, the full English month name and a two-digit day, whatever the app
        // language is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy MMMM dd", locale);
        gregorianDate.setText(format.format(g.getTime()));

    }

    /**
     * Months between the shown page and today's month, positive for earlier months, as set by
     * bringDate and onPageSelected.
     */
    public int getViewPagerPosition() {
        return viewPagerPosition;
    }


}
