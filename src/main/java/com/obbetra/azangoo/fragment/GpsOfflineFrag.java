/*
 * Saves a place under a city name the user types, using the coordinates the GPS tracker reports
 * when OK is pressed, then moves the host activity to its prayer times screen. onAttach stores the
 * context before onCreateView runs, and registerWidget uses it to build the tracker and the
 * preferences helper.
 */
package com.obbetra.azangoo.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.enums.FragmentNames;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.widget.location.GPSTracker;

public class GpsOfflineFrag extends Fragment {
    private Button btnOk;
    private double lat, log;
    private EditText edtCityName;
    private String locality;
    private GPSTracker gpsTracker;
    private AzangooSharedPrefs azangooSharedPrefs;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gps_offline, container, false);
        registerWidget(v);
        onclick();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because registerWidget runs after attach, and the save path casts this context to
        // the host activity.
        this.context = context;

    }

    private void registerWidget(View v) {
        btnOk = v.findViewById(R.id.btnOk);
        edtCityName = v.findViewById(R.id.edtCityName);
        gpsTracker = new GPSTracker(context);
        azangooSharedPrefs = new AzangooSharedPrefs(context);
    }

    private void onclick() {
        this.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates are read at the click, so a fix that arrived after the screen
                // opened is the one saved.
                lat = gpsTracker.getLatitude();
                log = gpsTracker.getLongitude();
                addLocation();

            }
        });
    }

    public void addLocation() {
        // The Location has no provider name and only its coordinates set; the city name is saved
        // as typed, even when empty.
        Location location = new Location("");
        String cityName=edtCityName.getText().toString();
        location.setLatitude(lat);
        location.setLongitude(log);
        try {
            azangooSharedPrefs.addLocation(cityName, location);
            // The phone host gets a title change and a fragment switch, and the tablet host a
            // toast and then a switch. Any other host saves without navigating.
            if (context instanceof Main) {
                ((Main) this.context).setTitleName(FragmentNames.PRAYERTIMES);
                ((Main) this.context).changeFragment(new PrayerTimesFrag());
            } else if (context instanceof MainTablet) {
                Toast.makeText(context, "مکان شما ذخیره شد..", Toast.LENGTH_LONG).show();
                ((MainTablet) context).changeFragment(new PrayerTimesTabletFrag());
            }
        } catch (Exception e) {
            // If saving or navigation throws, the error is only logged and the screen stays as it
            // is.
            e.printStackTrace();
        }
    }

}
