// A plain stand-in for Google Maps' MapsInitializer (play-services-maps), not the real library.
// The stand-in map needs no Play services, so there is nothing to initialise.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
