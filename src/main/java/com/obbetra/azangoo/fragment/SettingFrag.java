package com.obbetra.azangoo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obbetra.azangoo.R;

/**
 * Phone host of BaseSetting, as MainTablet hosts it in its left drawer: the settings list and the
 * inline Hijri, daylight and notification rows, with each group opening in a dialog.
 */
public class SettingFrag extends Fragment {

    private BaseSetting baseSetting;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        baseSetting = new BaseSetting(getActivity(), rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every listener is attached here, as in MainTablet.onResume.
        baseSetting.loadOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        baseSetting.stopMedia();
    }
}
