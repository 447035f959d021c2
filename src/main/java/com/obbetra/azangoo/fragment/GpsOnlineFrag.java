/*
 * Shows a Google map centred on the device's position and, when the ok button is pressed, saves
 * that position under the name typed in locationName through AzangooSharedPrefs, then moves the
 * host activity to the prayer-times screen. onCreateView stores the context and calls
 * registerWidget, which requests the map asynchronously; onMapReady keeps the map and runs
 * setupMap. setupMap creates the GPSTracker and wires the ok listener only after it finds a
 * location permission, so until then pressing ok does nothing. The lat and log fields are shared
 * by setupMap, the listener and addLocation.
 */
package com.obbetra.azangoo.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.enums.FragmentNames;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.widget.location.GPSTracker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GpsOnlineFrag extends Fragment implements OnMapReadyCallback{
    private GoogleMap map;
    private Button ok;
    private GPSTracker gpsTracker;
    private double lat,log;
    private AzangooSharedPrefs azangooSharedPrefs;
    private String locality;
    private TextView locationName;
    private Context context;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public GpsOnlineFrag() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.fragment_gps_online, container, false);
        // Stored before registerWidget runs, because that method builds AzangooSharedPrefs from
        // it, and the tracker and toasts later use it too.
        this.context = getActivity();
        registerWidget(RootView);
        return RootView;
    }

    private void registerWidget(View rootView) {
        // The map sits inside this fragment's layout, so it is found through the child fragment
        // manager; the cast assumes R.id.map is a SupportMapFragment.
        SupportMapFragment mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        this.ok=(Button)rootView.findViewById(R.id.ok);
        this.azangooSharedPrefs = new AzangooSharedPrefs(context);
        this.locationName=(TextView)rootView.findViewById(R.id.locationName);
    }
    public void setupMap(){
        MapsInitializer.initialize(context);
        if (map == null) {
            Toast.makeText(context,"Google Map Not Supported in your device",Toast.LENGTH_LONG).show();
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Returns only when both fine and coarse location are denied, so either one is enough
            // to continue; an early return leaves gpsTracker null and ok without a listener.
            if (ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
                return;}
            map.setMyLocationEnabled(true);
            gpsTracker=new GPSTracker(context);
            // lat and log centre the camera here; the save reads the tracker again.
            lat=gpsTracker.getLatitude();
            log = gpsTracker.getLongitude();
            CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lat,log),15);
            map.animateCamera(location);
            // A save reads the tracker again, so a fix that arrived after the map opened is saved.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lat=gpsTracker.getLatitude();
                    log = gpsTracker.getLongitude();
                    addLocation();

                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        setupMap();
    }

    /**
     * Builds a Location from the lat and log fields and saves it under the typed name. Any
     * exception from saving or from switching screens is printed and swallowed, which leaves the
     * user on this screen. A host that is neither Main nor MainTablet gets the save but no
     * navigation.
     */
    public void addLocation(){
        // The provider string is left empty; only latitude and longitude are set.
        Location location = new Location("");
        String name=this.locationName.getText().toString();
        location.setLatitude(lat);
        location.setLongitude(log);
        try {
            this.azangooSharedPrefs.addLocation(name, location);
            if (context instanceof Main) {
                ((Main) context).setTitleName(FragmentNames.PRAYERTIMES);
                ((Main) context).changeFragment(new PrayerTimesFrag());
            } else if (context instanceof MainTablet) {
                Toast.makeText(context, "مکان شما ذخیره شد..", Toast.LENGTH_LONG).show();
                ((MainTablet) context).changeFragment(new PrayerTimesTabletFrag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reverse-geocodes one point with an English locale, shows its locality in locationName and
     * returns it; returns null when no address comes back and an empty string when the geocoder
     * throws IOException.
     */
    private String getLocality(double lat,double lng){
        try {
            Locale locale=new Locale("en");
            Geocoder gc= new Geocoder(this.context, locale);
            // unknown position falls back to fixed default coordinates
            if (lat==0&&lng==0){
                lat=35.713099;
                lng=51.384181;
            }
            // At most one result is requested, and only the first address is read.
            List<Address> addressList=gc.getFromLocation(lat,lng,1);
            if (addressList==null){
                return null;
            }else if (addressList.isEmpty()){
                return null;
            }else {
                this.locality=addressList.get(0).getLocality();
                this.locationName.setText(this.locality);
                return this.locality;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
