// A plain stand-in for Google Maps' GoogleMap (play-services-maps), not the real library.
// The real map is drawn by the Play services map renderer, which these machines lack; this one
// draws nothing and records what the app asks of it (map type, my-location layer, camera,
// polylines) so that it can be read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private LatLng cameraTarget;
    private float cameraZoom;
    private final List<PolylineOptions> polylines = new ArrayList<>();

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    /** The point the camera was last moved to, or null before any move. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    /** The polylines added so far, in order. */
    public List<PolylineOptions> getPolylines() {
        return polylines;
    }
}
