/*
 * Pages through 5000 MonthFrag instances, each built on demand with an offset argument measured
 * from the middle page, so the pager can scroll a long way in both directions.
 */
package com.obbetra.azangoo.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obbetra.azangoo.fragment.MonthFrag;

public class CalendarAdapter extends FragmentStatePagerAdapter {
    public CalendarAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        MonthFrag frag = new MonthFrag();
        Bundle bundle = new Bundle();
        // Position 2500 gives offset 0, position 0 gives -2500, and position 4999 gives 2499.
        bundle.putInt("OFFSET_ARGUMENT", position - 2500);
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public int getCount() {
        return 5000;
    }
}
