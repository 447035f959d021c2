/*
 * Wires eight buttons through choose, each with its own code. A tap writes the code to shared
 * preferences and then builds and shows the matching counter, so the counter finds the code
 * already stored when it runs.
 */
package com.obbetra.azangoo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

/**
 * Prayer chooser for the prostration counters: stores the prayer's code with setcheck, which the
 * counter reads for its label and dialog, and opens the counter with that prayer's rak'a count.
 * Codes: 1 sobh, 2 zohr, 3 maqreb, 4 esha, 5 any two-rak'a, 6 any three-rak'a, 7 any four-rak'a,
 * 8 asr.
 */
public class SajdeShomarFrag extends Fragment {

    private AzangooSharedPrefs azangooSharedPrefs;

    public SajdeShomarFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sajde_select, container, false);
        azangooSharedPrefs = new AzangooSharedPrefs(getActivity());
        // Asr uses code 8, outside the run 1 to 7, and still reaches the four-rak'a counter
        // through the default branch of counterFor.
        choose(rootView, R.id.btnSobh, 1);
        choose(rootView, R.id.btnZohr, 2);
        choose(rootView, R.id.btnAsr, 8);
        choose(rootView, R.id.btnMaqreb, 3);
        choose(rootView, R.id.btnEsha, 4);
        choose(rootView, R.id.btnTwo, 5);
        choose(rootView, R.id.btnThree, 6);
        choose(rootView, R.id.btnFour, 7);
        return rootView;
    }

    private void choose(View rootView, int buttonId, final int check) {
        rootView.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the counter is created, so the counter reads this prayer's code
                // and not the previous one.
                azangooSharedPrefs.setcheck(check);
                openCounter(counterFor(check));
            }
        });
    }

    /**
     * Codes 1 and 5 open the two-rak'a counter and 3 and 6 the three-rak'a one. Every other code,
     * including 2, 4, 7, 8 and any unknown value, opens the four-rak'a one.
     */
    private Fragment counterFor(int check) {
        switch (check) {
            case 1:
            case 5:
                return new SajdeShomarTwoFrag();
            case 3:
            case 6:
                return new SajdeShomarThereFrag();
            default:
                return new SajdeShomarFourFrag();
        }
    }

    private void openCounter(Fragment counter) {
        // Only Main and MainTablet can switch fragments. In any other host activity the tap stores
        // the code but opens nothing.
        if (getActivity() instanceof Main) {
            ((Main) getActivity()).changeFragment(counter);
        } else if (getActivity() instanceof MainTablet) {
            ((MainTablet) getActivity()).changeFragment(counter);
        }
    }
}
