/*
 * The spinner sets calendarType, and setCalendarType resets the three pickers to today in that
 * calendar; year or month changes then recompute the last allowed day through updateDayRange. On
 * OK, getSelectedDate turns the picked values back into a Persian date with the same hijriOffset,
 * and bringSelectedDate hands it on and closes the dialog. Every step needs the pickers bound in
 * onCreateView first.
 */
package com.obbetra.azangoo.widget.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.enums.CalendarTypeEnum;
import com.obbetra.azangoo.fragment.CalendarFrag;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.Utils;

/**
 * "Go to day": picks a date in the Shamsi, Islamic or Gregorian calendar (CalendarTypeEnum order
 * in the spinner), turns it into a PersianDate and hands it to bringDate of the CalendarFrag that
 * showed the dialog (phone) or of MainTablet (tablet).
 */
public class SelectDayDialog extends DialogFragment {

    // years offered on either side of this year; the calendar pager reaches about 208 years
    private static final int YEARS_AROUND = 200;

    private Spinner spinnerCalendarType;
    private NumberPicker pickerYear, pickerMonth, pickerDay;
    /**
     * Read by updateDayRange and getSelectedDate to decide which calendar's month lengths and
     * conversion apply.
     */
    private CalendarTypeEnum calendarType = CalendarTypeEnum.SHAMSI;
    private int hijriOffset;

    public SelectDayDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_day, container, false);
        // Read once per view; the same value shows today and converts the pick back, so an
        // untouched Islamic date yields today.
        hijriOffset = new AzangooSharedPrefs(getActivity()).getHijriOffset();
        spinnerCalendarType = (Spinner) view.findViewById(R.id.spinnerCalendarType);
        pickerYear = (NumberPicker) view.findViewById(R.id.pickerYear);
        pickerMonth = (NumberPicker) view.findViewById(R.id.pickerMonth);
        pickerDay = (NumberPicker) view.findViewById(R.id.pickerDay);

        // All three calendars have twelve months, so the month range never changes; the day
        // maximum is set by updateDayRange.
        pickerMonth.setMinValue(1);
        pickerMonth.setMaxValue(12);
        pickerDay.setMinValue(1);
        NumberPicker.OnValueChangeListener lengthListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        // NumberPicker pulls the current day down to a lowered maximum, so picking a Gregorian
        // February after day 31 leaves day 28 or 29.
        pickerYear.setOnValueChangedListener(lengthListener);
        pickerMonth.setOnValueChangedListener(lengthListener);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.cal_calendar_types));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCalendarType.setAdapter(adapter);
        spinnerCalendarType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Spinner positions map straight to enum ordinals, so R.array.cal_calendar_types
                // must list the types in CalendarTypeEnum order.
                setCalendarType(CalendarTypeEnum.values()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setCalendarType(CalendarTypeEnum.SHAMSI);

        ((Button) view.findViewById(R.id.btnSelectDayOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bringSelectedDate();
            }
        });
        ((Button) view.findViewById(R.id.btnSelectDayCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Shows today in the given calendar; a change of type starts again from today.
     */
    private void setCalendarType(CalendarTypeEnum type) {
        // The year picker's maximum is only raised above 0 here, so the first call goes through
        // even though calendarType already equals SHAMSI; a repeated selection of the current type
        // keeps the user's values.
        if (type == calendarType && pickerYear.getMaxValue() > 0) {
            return;
        }
        calendarType = type;
        PersianDate today = Utils.getInstance(getActivity()).getToday();
        AbstractDate date;
        switch (type) {
            case ISLAMIC:
                date = DateConverter.persianToIslamic(today, hijriOffset);
                break;
            case GREGORIAN:
                date = DateConverter.persianToCivil(today);
                break;
            default:
                date = today;
        }
        // the old range may lie above the new one: widen first, then narrow
        pickerYear.setMinValue(1);
        pickerYear.setMaxValue(date.getYear() + YEARS_AROUND);
        // Example: year 1400 gives 1200 to 1600; year 150 gives 1 to 350, since years below 1 are
        // cut off.
        pickerYear.setMinValue(Math.max(1, date.getYear() - YEARS_AROUND));
        pickerYear.setValue(date.getYear());
        pickerMonth.setValue(date.getMonth());
        // Runs after year and month are set so the maximum fits the new month, and before the day
        // is set so that day is not cut to the old maximum.
        updateDayRange();
        pickerDay.setValue(date.getDayOfMonth());
    }

    private void updateDayRange() {
        int year = pickerYear.getValue();
        int month = pickerMonth.getValue();
        int length;
        // Example: a Gregorian leap-year February gives 29.
        switch (calendarType) {
            case ISLAMIC:
                length = DateConverter.islamicMonthLength(year, month);
                break;
            case GREGORIAN:
                length = DateConverter.civilMonthLength(year, month);
                break;
            default:
                length = DateConverter.persianMonthLength(year, month);
        }
        pickerDay.setMaxValue(length);
    }

    /**
     * The picked date as a Persian date.
     */
    private PersianDate getSelectedDate() {
        int year = pickerYear.getValue();
        int month = pickerMonth.getValue();
        int day = pickerDay.getValue();
        switch (calendarType) {
            case ISLAMIC:
                // The offset is taken off in islamicToPersian, mirroring persianToIslamic in
                // setCalendarType; Gregorian picks need no offset.
                return DateConverter.islamicToPersian(new IslamicDate(year, month, day), hijriOffset);
            case GREGORIAN:
                return DateConverter.civilToPersian(new CivilDate(year, month, day));
            default:
                return new PersianDate(year, month, day);
        }
    }

    private void bringSelectedDate() {
        PersianDate persianDate = getSelectedDate();
        Fragment parent = getParentFragment();
        // A CalendarFrag parent takes precedence; if neither it nor a MainTablet activity is
        // found, nothing receives the date, yet the dialog still closes.
        if (parent instanceof CalendarFrag) {
            ((CalendarFrag) parent).bringDate(persianDate);
        } else if (getActivity() instanceof MainTablet) {
            ((MainTablet) getActivity()).bringDate(persianDate);
        }
        dismiss();
    }
}
