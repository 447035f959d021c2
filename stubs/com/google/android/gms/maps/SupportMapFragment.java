// A plain stand-in for Google Maps' SupportMapFragment (play-services-maps), not the real library.
// The real fragment loads the Play services map renderer, which these machines lack; this one
// shows a plain empty frame and holds one stand-in GoogleMap. getMapAsync hands that map to the
// callback after it returns, posted on the main looper, as the real fragment does.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        MapView.deliver(map, callback);
    }
}
