/*
 * Shows a prompt before the compass screen, which depends on GPS being switched on. onCreateView
 * inflates the layout and wires the enable button to the system location settings. onResume runs
 * again when the user returns from those settings; it rereads the GPS state, toggles that button
 * and rebinds the confirm card. The confirm card opens a CompassFrag through changeFragment on
 * whichever of the two host activities is attached, or shows a toast while GPS stays off.
 */
package com.obbetra.azangoo.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;

public class AlertCompassFrag extends Fragment {

    private CardView btnConfirmation;
    private Button btnEnable;
    protected LocationManager locationManager;
    private boolean isGPSEnabled = false;
    private Main main;
    private MainTablet mainTablet;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_compass, container, false);
        btnConfirmation = view.findViewById(R.id.btnConfirmation);
        btnEnable = view.findViewById(R.id.btnEnable);

        // This call must come after both findViewById calls, because it sets the listener on
        // btnEnable.
        listener();

        return view;
    }

    private void listener() {
        // Listen and open GPS settings if click on enable button
        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocationSetting(getActivity());
            }
        });
    }

    /*
     * Open GPS settings of phone
     */
    public static void showLocationSetting(Context context) {
        // Starts the system location source settings screen with a plain intent; no result comes
        // back, so the GPS state is read again in onResume.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
        check GPS provider to compass work fine
         */
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so location that is on through the network provider
        // alone still counts as disabled.
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        /*
        check if gps enable or not.
        If enable hide enable button and show user confirmation.
        if gps not enable show enable button to open gps settings.
         */
        if (isGPSEnabled)
            btnEnable.setVisibility(View.GONE);
        else
            btnEnable.setVisibility(View.VISIBLE);


        // The listener reads isGPSEnabled at click time, so it uses the value from the latest
        // onResume.
        btnConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isGPSEnabled) {
                    Toast.makeText(getActivity(), "لطفا جی پی اس خود را فعال نمایید", Toast.LENGTH_LONG).show();
                } else {
                    // If the host is neither Main nor MainTablet, the click does nothing.
                    if (getActivity() instanceof Main) {
                        main = (Main) getActivity();
                        // change fragment
                        main.changeFragment(new CompassFrag());
                    } else if (getActivity() instanceof MainTablet) {
                        mainTablet = (MainTablet) getActivity();
                        // change fragment
                        mainTablet.changeFragment(new CompassFrag());
                    }
                }
            }
        });
    }
}
