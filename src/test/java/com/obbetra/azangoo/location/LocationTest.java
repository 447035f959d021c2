/*
 * Walks the ways Main's first-run LocationFrag lets a user set a place: the offline city list, a
 * GPS fix without network, the online map, and the messages shown when network, GPS or Maps are
 * missing. Each flow ends by reading the newest saved place through lastSaved and checking that
 * PrayerTimesFrag is shown. GPS, last fix, network and installed packages are set on Robolectric
 * shadows before Main is built, since the screens read them when they open or when a button is
 * tapped. The last tests exercise CityParser, ListOfCityAdapter filtering and GPSTracker's
 * fallback with no activity.
 */
package com.obbetra.azangoo.location;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.adapter.ListOfCityAdapter;
import com.obbetra.azangoo.fragment.GpsOfflineFrag;
import com.obbetra.azangoo.fragment.LocationFrag;
import com.obbetra.azangoo.fragment.MapOnlineFrag;
import com.obbetra.azangoo.fragment.OfflineCityFrag;
import com.obbetra.azangoo.fragment.PrayerTimesFrag;
import com.obbetra.azangoo.objects.CityObject;
import com.obbetra.azangoo.util.LocationHistory;
import com.obbetra.azangoo.widget.location.CityParser;
import com.obbetra.azangoo.widget.location.GPSTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.obbetra.azangoo.location.Host.click;
import static com.obbetra.azangoo.location.Host.clickRow;
import static com.obbetra.azangoo.location.Host.gps;
import static com.obbetra.azangoo.location.Host.idle;
import static com.obbetra.azangoo.location.Host.lastSaved;
import static com.obbetra.azangoo.location.Host.main;
import static com.obbetra.azangoo.location.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Registers a package under the Google Maps package name so the package manager reports it
     * installed; without it the online map option shows the install dialog.
     */
    private static void installMaps() {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
    }

    @Test
    public void cityListSavesTheTappedCityAndOpensPrayerTimes() throws Exception {
        Main main = main();
        assertTrue(shown(main) instanceof LocationFrag);
        click(main, R.id.txtListOfCity);
        OfflineCityFrag cities = (OfflineCityFrag) shown(main);

        // CityParser.IRANCODE doubles as the continent row's position, so tapping that row opens
        // its cities.
        clickRow((RecyclerView) cities.getView().findViewById(R.id.list_continents), CityParser.IRANCODE);
        RecyclerView list = cities.getView().findViewById(R.id.list_cities);
        ((EditText) cities.getView().findViewById(R.id.edtSearchCity)).setText("SHI");
        // Setting the search text filters the city list, leaving exactly one match for "SHI".
        assertEquals(1, list.getAdapter().getItemCount());
        clickRow(list, 0);

        // The tapped city's name and coordinates are what was saved.
        LocationHistory saved = lastSaved(main);
        assertEquals("Shiraz", saved.getLocationName());
        assertEquals(29.5918, saved.getLocation().getLatitude(), 1e-6);
        assertEquals(52.5837, saved.getLocation().getLongitude(), 1e-6);
        assertTrue(shown(main) instanceof PrayerTimesFrag);
    }

    @Test
    public void typingASearchBeforePickingAContinentKeepsTheContinentList() {
        Main main = main();
        click(main, R.id.txtListOfCity);
        OfflineCityFrag cities = (OfflineCityFrag) shown(main);
        ((EditText) cities.getView().findViewById(R.id.edtSearchCity)).setText("SHI");
        // Search text typed while the continent list is shown neither switches the flipper nor
        // filters the 7 continents.
        assertTrue(cities.isRootFlipperShown());
        assertEquals(7, ((RecyclerView) cities.getView().findViewById(R.id.list_continents)).getAdapter().getItemCount());
    }

    @Test
    public void gpsWithoutNetworkSavesTheFixUnderTheTypedName() throws Exception {
        gps(true, LocationManager.GPS_PROVIDER, 35.6892, 51.3890);
        // With no active network, GPS offline is the route under test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Main main = main();
        click(main, R.id.txtGpsOffline);
        GpsOfflineFrag frag = (GpsOfflineFrag) shown(main);
        ((EditText) frag.getView().findViewById(R.id.edtCityName)).setText("Home");
        // OK saves the last known fix under the typed name.
        click(main, R.id.btnOk);

        LocationHistory saved = lastSaved(main);
        assertEquals("Home", saved.getLocationName());
        assertEquals(35.6892, saved.getLocation().getLatitude(), 1e-6);
        assertEquals(51.3890, saved.getLocation().getLongitude(), 1e-6);
        assertTrue(shown(main) instanceof PrayerTimesFrag);
    }

    @Test
    public void gpsWithoutNetworkSavesAFixThatArrivesAfterTheScreenOpened() throws Exception {
        // GPS is on but no last known fix exists, so the screen opens with nothing to save.
        gps(true, null, 0, 0);
        Main main = main();
        click(main, R.id.txtGpsOffline);
        GpsOfflineFrag frag = (GpsOfflineFrag) shown(main);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.6539);
        fix.setLongitude(51.6660);
        // simulateLocation delivers a fix to registered listeners; the saved coordinates match it,
        // so the fragment takes up a fix that arrives after it opened.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        ((EditText) frag.getView().findViewById(R.id.edtCityName)).setText("Isfahan");
        click(main, R.id.btnOk);

        LocationHistory saved = lastSaved(main);
        assertEquals(32.6539, saved.getLocation().getLatitude(), 1e-6);
        assertEquals(51.6660, saved.getLocation().getLongitude(), 1e-6);
    }

    @Test
    public void mapScreenCentresOnTheFixAndOkSavesTheTypedName() throws Exception {
        gps(true, LocationManager.GPS_PROVIDER, 36.2605, 59.6168);
        installMaps();
        Main main = main();
        click(main, R.id.txtMapOnline);
        assertTrue(shown(main) instanceof MapOnlineFrag);
        // Back from the map screen returns to LocationFrag.
        main.onBackPressed();
        assertTrue(shown(main) instanceof LocationFrag);

        // The GPS online option opens the same MapOnlineFrag.
        click(main, R.id.txtGpsOnline);
        MapOnlineFrag frag = (MapOnlineFrag) shown(main);
        // A one-element array lets the lambda store the map, which is set only once the main
        // looper runs the callback.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) frag.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].getMapType());
        assertEquals(36.2605, map[0].getCameraTarget().latitude, 1e-6);
        assertEquals(59.6168, map[0].getCameraTarget().longitude, 1e-6);

        ((TextView) frag.getView().findViewById(R.id.locationName)).setText("Mashhad");
        click(main, R.id.ok);
        LocationHistory saved = lastSaved(main);
        assertEquals("Mashhad", saved.getLocationName());
        assertEquals(36.2605, saved.getLocation().getLatitude(), 1e-6);
        assertEquals(59.6168, saved.getLocation().getLongitude(), 1e-6);
        assertTrue(shown(main) instanceof PrayerTimesFrag);
    }

    @Test
    public void withoutNetworkGpsOrMapsLocationFragShowsItsMessages() {
        gps(false, null, 0, 0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored later in the test.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Main main = main();
        click(main, R.id.txtMapOnline);
        // Without network, the online map option shows the noNet toast.
        assertEquals(main.getString(R.string.noNet), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With network back but GPS off, both GPS options show noGps; the reset clears the first
        // toast so the second check cannot pass on it.
        click(main, R.id.txtGpsOnline);
        assertEquals(main.getString(R.string.noGps), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(main, R.id.txtGpsOffline);
        assertEquals(main.getString(R.string.noGps), ShadowToast.getTextOfLatestToast());

        // With network but no Maps package, the online map option shows the install dialog and
        // stays on LocationFrag.
        click(main, R.id.txtMapOnline);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.please_install_google_maps_dialog_title),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(shown(main) instanceof LocationFrag);
    }

    @Test
    public void theInstallButtonOpensTheMapsPageOfTheStore() throws Exception {
        // a store app that opens market:// links
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // The filter matches VIEW intents with the default category and the market scheme; added
        // to the registered store activity, it lets market links resolve.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, market);
        Main main = main();
        click(main, R.id.txtMapOnline);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the positive button's handler has started its activity before the check.
        idle();
        assertEquals(Uri.parse("market://details?id=com.google.android.apps.maps"),
                shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void cityParserGivesEachListedContinentItsCitiesAndTheListFiltersByName() {
        Context context = RuntimeEnvironment.getApplication();
        // The continents array sets how many continent codes are checked, 7.
        String[] continents = context.getResources().getStringArray(R.array.continents);
        assertEquals(7, continents.length);
        for (int i = 0; i < continents.length; i++) {
            // Each index is used both as the parser's code and as the list it asks for, and each
            // list must hold cities.
            ArrayList<CityObject> cities = new CityParser(context, i).getListofBySwitch(i);
            assertFalse(continents[i], cities.isEmpty());
        }
        CityParser europe = new CityParser(context, CityParser.EUROPECODE);
        // A parser built for Europe returns null when asked for Asia's list.
        assertNull(europe.getListofBySwitch(CityParser.ASIACODE));
        ListOfCityAdapter adapter = new ListOfCityAdapter(context,
                europe.getListofBySwitch(CityParser.EUROPECODE), position -> { });
        // The unfiltered size is kept to compare after the filter is cleared.
        int all = adapter.getItemCount();
        adapter.filter("LON");
        assertEquals(1, adapter.getItemCount());
        assertEquals("London", adapter.getCities().get(0).getName());
        // getClat holds the latitude as a string, parsed here.
        assertEquals(51.5074, Double.parseDouble(adapter.getCities().get(0).getClat()), 1e-6);
        // An empty filter restores the full list.
        adapter.filter("");
        assertEquals(all, adapter.getItemCount());
    }

    @Test
    public void gpsTrackerFallsBackToTheNetworkFixThenToZero() {
        Context context = RuntimeEnvironment.getApplication();
        // GPS is on but no provider has a last known fix, so both coordinates come back as 0.
        gps(true, null, 0, 0);
        GPSTracker none = new GPSTracker(context);
        assertEquals(0, none.getLatitude(), 0);
        assertEquals(0, none.getLongitude(), 0);

        // A network fix alone, with still no GPS fix, supplies the coordinates.
        gps(true, LocationManager.NETWORK_PROVIDER, 51.5074, -0.1278);
        GPSTracker network = new GPSTracker(context);
        assertEquals(51.5074, network.getLatitude(), 1e-6);
        assertEquals(-0.1278, network.getLongitude(), 1e-6);
    }
}
