// A plain stand-in for Google Maps' OnMapReadyCallback (play-services-maps), not the real library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
