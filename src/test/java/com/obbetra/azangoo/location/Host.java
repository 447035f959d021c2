/*
 * Shared helpers for the location tests: gps prepares permissions and LocationManager, main builds
 * Main, shown and click act on the fragment tagged "fragment", clickRow taps a list row, and
 * lastSaved reads back the newest stored place. Each helper that acts on the UI idles the main
 * looper afterwards, so callers can check the result at once.
 */
package com.obbetra.azangoo.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.LocationHistory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the location area: the phone host, a GPS fix, the saved history. */
final class Host {

    /**
     * Private, so the class is only used through its static helpers.
     */
    private Host() {
    }

    /** Gives the device a GPS state and, when fix is not null, a last known fix of provider. */
    static void gps(boolean on, String provider, double lat, double lng) {
        Context context = RuntimeEnvironment.getApplication();
        // Fine and coarse location permissions are granted on each call, so the screens under test
        // find them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider's enabled flag is set here; the network provider is left as it is.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // With a null provider no last known location is set, which the tests use for the case
        // with no fix.
        if (provider != null) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }
    }

    /** Main on its first run, which opens LocationFrag. */
    static Main main() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Idles once more so the first-run fragment is committed before the caller looks for it.
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(Main main) {
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    static void click(Main main, int id) {
        // Throws NullPointerException if the shown fragment has no view, or no view with that id.
        shown(main).getView().findViewById(id).performClick();
        idle();
    }

    static void clickRow(RecyclerView list, int position) {
        // An exact 480 by 4000 pixel layout gives the clicked position a bound view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The newest saved place. */
    static LocationHistory lastSaved(Context context) throws Exception {
        ArrayList<LocationHistory> all = new AzangooSharedPrefs(context).getAllHistores().getLocationHistories();
        // The newest place is the last element; with nothing saved the history is null and this
        // call fails.
        return all.get(all.size() - 1);
    }
}
