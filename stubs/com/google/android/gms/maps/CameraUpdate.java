// A plain stand-in for Google Maps' CameraUpdate (play-services-maps), not the real library:
// it only carries the target and zoom that CameraUpdateFactory was given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
