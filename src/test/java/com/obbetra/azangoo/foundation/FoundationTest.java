/*
 * Checks two pieces of state kept across runs: the saved location history in AzangooSharedPrefs,
 * and the deletion of the event database file when the installed version code is higher than the
 * one stored under the Hawk key azangoo_version.
 */
package com.obbetra.azangoo.foundation;

import android.location.Location;

import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.LocationHistory;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void addLocationKeepsTheNewestLastCapsTheHistoryAtAHundredAndIsReadBack() throws Exception {
        AzangooSharedPrefs prefs = new AzangooSharedPrefs(RuntimeEnvironment.getApplication());
        // Before any save the history is null, not an empty list.
        assertNull(prefs.getAllHistores().getLocationHistories());
        // Saves 101 places, "place 0" to "place 100", with latitude i and longitude -i.
        for (int i = 0; i < 101; i++) {
            Location location = new Location("test");
            location.setLatitude(i);
            location.setLongitude(-i);
            prefs.addLocation("place " + i, location);
        }

        // A second prefs object reads the history back, so the checks cover what was stored, not
        // the first object's fields.
        ArrayList<LocationHistory> history = new AzangooSharedPrefs(RuntimeEnvironment.getApplication())
                .getAllHistores().getLocationHistories();
        // The cap of 100 drops the oldest entry, place 0, so place 1 comes first and place 100, at
        // latitude 100 and longitude -100, is last.
        assertEquals(100, history.size());
        assertEquals("place 1", history.get(0).getLocationName());
        LocationHistory newest = history.get(99);
        assertEquals("place 100", newest.getLocationName());
        assertEquals(100.0, newest.getLocation().getLatitude(), 0);
        assertEquals(-100.0, newest.getLocation().getLongitude(), 0);
        // The current location is the index of the newest entry, 99.
        assertEquals(99, prefs.getCurrentLocation());
    }

    @Test
    public void onCreateDeletesTheEventDatabaseOnlyWhenTheVersionCodeRises() throws Exception {
        AzangoApp app = (AzangoApp) RuntimeEnvironment.getApplication();
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        File db = new File(app.getApplicationInfo().dataDir + "/db/db.db3");
        db.getParentFile().mkdirs();

        // createNewFile returns false when the file already exists, so either outcome passes.
        assertTrue(db.createNewFile() || db.exists());
        // With no rise in the version code the file must survive.
        app.onCreate();
        assertTrue(db.exists());

        // Storing one less than the installed code, for example 11 against 12, makes onCreate
        // delete the file and store 12.
        Hawk.put("azangoo_version", versionCode - 1);
        app.onCreate();
        assertFalse(db.exists());
        assertEquals(versionCode, (int) Hawk.get("azangoo_version", -1));
    }
}
