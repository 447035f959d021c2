/*
 * Menu screen of text items drawn in the app font; tapping the zekr item or the sajde item asks
 * the host activity to show ZekrFrag or SajdeShomarFrag. registerWidget must run before onclick,
 * because the listeners are set on the fields it assigns.
 */
package com.obbetra.azangoo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.util.AzangoApp;

public class IslamicToolsFrag extends Fragment{
    private TextView txtSelect,txtZekr,txtSajde;
    public IslamicToolsFrag() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View RootView=inflater.inflate(R.layout.fragment_islamic_tools, container, false);

        registerWidget(RootView);
        onclick();
        return RootView;
    }

    private void registerWidget(View view) {

        this.txtSelect=(TextView)view.findViewById(R.id.txtSelect);
        this.txtZekr=(TextView)view.findViewById(R.id.txtZekr);
        this.txtSajde=(TextView)view.findViewById(R.id.txtSajde);

        // The font is fetched from AzangoApp once for each view.
        this.txtZekr.setTypeface(AzangoApp.getAppFont(getActivity()));
        this.txtSelect.setTypeface(AzangoApp.getAppFont(getActivity()));
        this.txtSajde.setTypeface(AzangoApp.getAppFont(getActivity()));
    }

    private void onclick() {
        this.txtZekr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is checked at click time: under Main or MainTablet the matching
                // changeFragment is called, and under any other host, or when detached so that
                // getActivity returns null, the tap does nothing.
                if (getActivity() instanceof Main) {
                    ((Main) getActivity()).changeFragment(new ZekrFrag());
                } else if (getActivity() instanceof MainTablet) {
                    ((MainTablet) getActivity()).changeFragment(new ZekrFrag());
                }            }
        });
        // Uses the same host dispatch as the zekr item but opens SajdeShomarFrag.
        this.txtSajde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof Main){
                    ((Main)getActivity()).changeFragment(new SajdeShomarFrag());
                }else if (getActivity() instanceof MainTablet){
                    ((MainTablet)getActivity()).changeFragment(new SajdeShomarFrag());
                }
            }
        });
    }
}
