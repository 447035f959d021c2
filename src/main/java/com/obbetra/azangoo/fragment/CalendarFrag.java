/*
 * Shows a month-paged calendar and, for one selected day, its Gregorian, Hijri and Persian dates
 * as text. Page 2500 stands for the month of the reference date captured when the view is built,
 * and every other page is an offset from it. Paging, the today button and bringDate each work out
 * a PersianDate and pass it to selectDay, which fills the three labels. The today button and
 * bringDate also send a local broadcast carrying a page offset and a day, for the month fragments
 * to pick up. registerWidget must run before selectDay or any page callback, because it binds the
 * labels, utils and the reference date.
 */
package com.obbetra.azangoo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.adapter.CalendarAdapter;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.JalaliCalendar;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.CivilDate;
import com.obbetra.azangoo.widget.calendar.DateConverter;
import com.obbetra.azangoo.widget.calendar.PersianDate;
import com.obbetra.azangoo.widget.calendar.SelectDayDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarFrag extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView gregorianDate, islamicDate, shamsiDate;
    private Button today, goDay;
    private PersianDate persianDate;
    private ViewPager monthViewPager;
    private Utils utils;
    private AzangooSharedPrefs azangooSharedPrefs;
    private int viewPagerPosition;

    public CalendarFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        // Offset 0 matches the center page 2500 set just below.
        viewPagerPosition = 0;
        registerWidget(view);
        setFont();
        setClickable();
        monthViewPager.setAdapter(new CalendarAdapter(getChildFragmentManager()));
        // Page 2500 is the center, the reference month, so the pager can move months in either
        // direction from it.
        monthViewPager.setCurrentItem(2500);
        monthViewPager.addOnPageChangeListener(this);
        TextView today = (TextView) view.findViewById(R.id.today);
        utils.setFontAndShape(today);
        PersianDate persianDate = utils.getToday();
        utils.setActivityTitleAndSubtitle(getActivity(), utils.getMonthName(this.persianDate), utils.formatNumber(persianDate.getYear()));

        return view;
    }

    private void registerWidget(View view) {
        gregorianDate = (TextView) view.findViewById(R.id.gregorian_date);
        islamicDate = (TextView) view.findViewById(R.id.islamic_date);
        shamsiDate = (TextView) view.findViewById(R.id.shamsi_date);
        today = (Button) view.findViewById(R.id.today);
        goDay = (Button) view.findViewById(R.id.goDay);
        monthViewPager = (ViewPager) view.findViewById(R.id.calendar_pager);
        utils = Utils.getInstance(getActivity());
        // This date is the fixed reference that all page offsets are measured from, in both
        // onPageSelected and bringDate.
        persianDate = utils.getToday();
        today.setTypeface(AzangoApp.getAppFont(getActivity()));
        goDay.setTypeface(AzangoApp.getAppFont(getActivity()));
    }

    private void setFont() {
        utils.setFont(gregorianDate);
        utils.setFont(islamicDate);
        utils.setFont(shamsiDate);
    }

    private void setClickable() {
        today.setOnClickListener(this);
        gregorianDate.setOnClickListener(this);
        islamicDate.setOnClickListener(this);
        shamsiDate.setOnClickListener(this);
        goDay.setOnClickListener(this);
    }

    public void selectDay(PersianDate persianDate) {
        CivilDate greg = DateConverter.persianToCivil(persianDate);
        // The preferences are read again on each call, so a change of language or Hijri offset
        // shows on the next selection.
        azangooSharedPrefs = new AzangooSharedPrefs(getActivity());
        switch (azangooSharedPrefs.getChoosedLanguage()) {
            case 0:
                setMiladiDate(persianDate);
                gregorianDate.setText(utils.shape(utils.dateToString(greg)));
                gregorianDate.setTextSize(11);
                break;
            case 1:
                setMiladiDate(persianDate);
                gregorianDate.setTextSize(11);
                break;
            case 2:
                setMiladiDate(persianDate);
                gregorianDate.setTextSize(11);
                setMiladiDate(persianDate);
                gregorianDate.setTextSize(11);
                break;
            case 3:
                setMiladiDate(persianDate);
                gregorianDate.setTextSize(11);
                break;
        }

        // The Hijri offset from preferences is passed to civilToIslamic together with the
        // Gregorian date.
        int offset = azangooSharedPrefs.getHijriOffset();

        islamicDate.setText(utils.shape(utils.dateToString(DateConverter.civilToIslamic(greg, offset))));

        shamsiDate.setText(utils.shape(utils.dateToString(persianDate)));
        // Language 0 keeps the Gregorian text of its case above.
        if (azangooSharedPrefs.getChoosedLanguage() != 0)
            setMiladiDate(persianDate);
        shamsiDate.setTypeface(AzangoApp.getAppFont(getActivity()));
        islamicDate.setTypeface(AzangoApp.getAppFont(getActivity()));

        // The suffix is added only when the shown day equals today and utils.iranTime is set.
        if (utils.getToday().equals(persianDate) && utils.iranTime)
            shamsiDate.append(utils.shape(" (" + getString(R.string.iran_time) + ")"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.today:
                bringTodayYearMonth();
                break;
            case R.id.gregorian_date:
            case R.id.islamic_date:
            case R.id.shamsi_date:
                utils.copyToClipboard(view);
                break;
            case R.id.goDay:
                new SelectDayDialog().show(getChildFragmentManager(), SelectDayDialog.class.getName());
                break;
        }
    }

    private void bringTodayYearMonth() {
        // Integer.MAX_VALUE and day -1 differ from anything bringDate sends (a month offset and a
        // real day of month), so receivers can tell this request apart.
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", Integer.MAX_VALUE);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        // If the pager is already on page 2500, moving it would not select a new page, so the
        // selectDay call below is what refreshes the labels in that case.
        if (monthViewPager.getCurrentItem() != 2500) {
            monthViewPager.setCurrentItem(2500);
        }
        selectDay(utils.getToday());
    }

    public void bringDate(PersianDate persianDate) {
        // Months from the target back to the reference, using the same sign as onPageSelected.
        // Example: reference 1402/5, target 1403/2 gives (-1)*12 + 3 = -9, page 2491;
        // onPageSelected(2491) then gives year 1403 and month 2.
        viewPagerPosition = ((this.persianDate.getYear() - persianDate.getYear()) * 12) + (this.persianDate.getMonth() - persianDate.getMonth());
        // Moving the pager can itself call onPageSelected, which keeps the reference day; the
        // selectDay call at the end then sets the exact target day.
        monthViewPager.setCurrentItem(viewPagerPosition + 2500);
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", viewPagerPosition);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", persianDate.getDayOfMonth());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        selectDay(persianDate);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        viewPagerPosition = i - 2500;
        int monthsDiffs = viewPagerPosition;
        // a positive page offset moves back in time
        int addToYear = (persianDate.getMonth() - monthsDiffs - 1) / 12;
        int newYear = persianDate.getYear() + addToYear;

        // Java's / and % truncate toward zero, so stepping back past the first month gives a
        // negative remainder. Example: month 2, offset 3: (2-3-1) = -2, so the year part is 0 and
        // the remainder -2; the branch takes a year off and gives 10, and the increment makes
        // month 11 of the year before.
        int monthRest = (persianDate.getMonth() - monthsDiffs - 1) % 12;
        int newMonth;
        if (monthRest < 0) {
            newYear--;
            newMonth = monthRest + 12;
        } else
            newMonth = monthRest;
        // Turns the 0-based month index back into the 1-based month that PersianDate takes.
        ++newMonth;
        // The day of month comes from the stored date, not from the page, kept within the page's
        // month: day 31 on a 30-day month gives the 30th.
        int newDay = Math.min(persianDate.getDayOfMonth(), DateConverter.persianMonthLength(newYear, newMonth));
        selectDay(new PersianDate(newYear, newMonth, newDay));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * The offset from page 2500 set by the latest onPageSelected or bringDate; it is 0 on the
     * reference month and negative for later months.
     */
    public int getViewPagerPosition() {
        return viewPagerPosition;
    }

    private void setMiladiDate(PersianDate persianDate) {
        // The resulting month goes straight into Calendar.set, whose months count from 0, which is
        // why the Persian month is passed minus one.
        JalaliCalendar.YearMonthDate date = JalaliCalendar.jalaliToGregorian(new JalaliCalendar.YearMonthDate(persianDate.getYear(), persianDate.getMonth() - 1, persianDate.getDayOfMonth()));
        // An English locale makes the month name read the same on any device language.
        Locale locale = new Locale("en");
        // Only the year, month and day are set; the current time of day stays, and the format
        // below does not show it.
        Calendar caltmp = Calendar.getInstance();
        caltmp.set(date.getYear(), date.getMonth(), date.getDate());
        SimpleDateFormat sfmt = new SimpleDateFormat("yyyy MMMM dd", locale);
        gregorianDate.setText(sfmt.format(caltmp.getTime()));
    }
}
