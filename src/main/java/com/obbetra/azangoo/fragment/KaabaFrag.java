/*
 * Shows a map centred on the device's position with a red straight line from there to a fixed
 * point, plus an image that opens CompassFrag. The map is a MapView placed directly in the layout,
 * so this fragment forwards onCreate, onResume, onLowMemory and onDestroy to it by hand. The
 * GPSTracker is created in onCreateView before the map is requested, so setupMap can read a
 * position from it as soon as the map arrives.
 */
package com.obbetra.azangoo.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.widget.location.GPSTracker;

public class KaabaFrag extends Fragment{
    private GoogleMap map;
    private Main main;
    private GPSTracker gpsTracker;
    private MapView mapView;
    private MainTablet mainTablet;
    private ImageView imgCompass;
    public KaabaFrag() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.fragment_kabba, container, false);
        this.mapView=(MapView)RootView.findViewById(R.id.mapKaaba);
        this.imgCompass=(ImageView)RootView.findViewById(R.id.imgCompass);
        this.gpsTracker=new GPSTracker(getActivity());
        // A MapView needs onCreate with the saved state before getMapAsync and before any other
        // lifecycle call.
        mapView.onCreate(savedInstanceState);
        // The map arrives after this call returns; it is set up once it is here.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map=googleMap;
                setupMap();
            }
        });
        imgCompass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // main and mainTablet are set only here, on each tap, from the current host; under
                // any other host the tap does nothing.
                if (getActivity() instanceof Main){
                    main=(Main) getActivity();
                    main.changeFragment(new CompassFrag());
                }else if (getActivity() instanceof MainTablet){
                    mainTablet = (MainTablet)getActivity();
                    mainTablet.changeFragment(new CompassFrag());
                }
            }
        });
        return RootView;
    }
    @Override
    public void onResume() {
        // Each forwarded callback keeps the MapView in step with this fragment's lifecycle;
        // without them the map does not render properly or release its resources.
        mapView.onResume();
        super.onResume();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void setupMap(){
        MapsInitializer.initialize(getActivity());
        if (map == null) {
            Toast.makeText(getActivity(),"Google Map Not Supported in your device",Toast.LENGTH_LONG).show();
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Without fine or coarse permission the method returns before enabling the location
            // layer, so neither the camera move nor the line happens.
            if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED){return;}
            map.setMyLocationEnabled(true);
            // Fixed end point of the line, in degrees.
            double endLat = 21.3891;
            double endLong = 39.8579;
            // lat holds the latitude and longi the longitude.
            double lat=gpsTracker.getLatitude();
            double longi=gpsTracker.getLongitude();
            CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lat,longi), 15);
            map.animateCamera(location);
            // A straight segment from the tracker's position to the fixed end point, 5 pixels
            // wide; if the tracker has no fix yet, the line starts from whatever coordinates it
            // returns.
            PolylineOptions polylineOpt=new PolylineOptions()
                    .add(new LatLng(lat, longi), new LatLng(endLat, endLong))
                    .width(5).color(Color.RED);
            map.addPolyline(polylineOpt);
        }
    }
}
