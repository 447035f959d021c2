/*
 * Checks the Qibla features: the bearing QiblaCompassView computes, the GPS gate in
 * AlertCompassFrag, the CompassFrag needle with and without an orientation sensor, and the line
 * KaabaFrag draws on its map. The Host helpers set the GPS state and last fix, start Main, and
 * pump the main looper after each fragment change or click. Each test sets the GPS state before
 * building Main, so the fragments read it when they open.
 */
package com.obbetra.azangoo.location;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.fragment.AlertCompassFrag;
import com.obbetra.azangoo.fragment.CompassFrag;
import com.obbetra.azangoo.fragment.KaabaFrag;
import com.obbetra.azangoo.fragment.PrayerTimesFrag;
import com.obbetra.azangoo.widget.compass.QiblaCompassView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static com.obbetra.azangoo.location.Host.click;
import static com.obbetra.azangoo.location.Host.gps;
import static com.obbetra.azangoo.location.Host.idle;
import static com.obbetra.azangoo.location.Host.main;
import static com.obbetra.azangoo.location.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    /**
     * Tehran's coordinates serve as the last known fix in the GPS tests and as input to the
     * bearing check.
     */
    private static final double TEHRAN_LAT = 35.6892, TEHRAN_LNG = 51.3890;
    /** Great-circle initial bearings to the Kaaba, worked out by hand from the spherical formula. */
    private static final double TEHRAN_QIBLA = 218.4, LONDON_QIBLA = 119.0;

    /**
     * Builds a compass view outside any screen at a 480 by 600 resolution; latitude and longitude
     * are set before initCompassView, and the needle is read after it.
     */
    private static float needle(double lat, double lng) {
        QiblaCompassView view = new QiblaCompassView(RuntimeEnvironment.getApplication(), null);
        view.setScreenResolution(480, 600);
        view.setLatitude(lat);
        view.setLongitude(lng);
        view.initCompassView();
        return view.getNeedleDirection();
    }

    @Test
    public void qiblaBearingIsTheGreatCircleBearingToTheKaaba() {
        // Each bearing may differ from the expected one by up to 0.3 degrees.
        assertEquals(TEHRAN_QIBLA, needle(TEHRAN_LAT, TEHRAN_LNG), 0.3);
        assertEquals(LONDON_QIBLA, needle(51.5074, -0.1278), 0.3);
    }

    @Test
    public void gpsGateOffersSettingsWhenOffAndOpensTheCompassWhenOn() {
        gps(false, null, 0, 0);
        Main main = main();
        main.changeFragment(new AlertCompassFrag());
        View enable = shown(main).getView().findViewById(R.id.btnEnable);
        assertEquals(View.VISIBLE, enable.getVisibility());
        // With GPS off, the enable button starts the system location-settings screen;
        // shadowOf(main) records the started intent instead of launching it.
        click(main, R.id.btnEnable);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // Confirming while GPS is still off leaves the gate on screen.
        click(main, R.id.btnConfirmation);
        assertTrue(shown(main) instanceof AlertCompassFrag);

        // With GPS on, a new gate fragment hides the enable button, and confirming reaches the
        // compass.
        gps(true, null, 0, 0);
        main.changeFragment(new AlertCompassFrag());
        assertEquals(View.GONE, shown(main).getView().findViewById(R.id.btnEnable).getVisibility());
        click(main, R.id.btnConfirmation);
        assertTrue(shown(main) instanceof CompassFrag);
    }

    @Test
    public void compassNeedlePointsAtTheQiblaAndTurnsWithTheHeading() {
        gps(true, LocationManager.GPS_PROVIDER, TEHRAN_LAT, TEHRAN_LNG);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // An orientation sensor is registered before Main is built, so CompassFrag finds one; the
        // dialog test leaves this step out.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        Main main = main();
        main.changeFragment(new CompassFrag());
        CompassFrag compass = (CompassFrag) shown(main);
        // With no heading event yet, the needle points at the Tehran bearing.
        assertEquals(TEHRAN_QIBLA, compass.compassView.getNeedleDirection(), 0.3);

        // The first event value is the heading: at 5 degrees the needle moves to 218.4 minus 5,
        // that is 213.4.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(orientation, new float[]{5f, 0f, 0f}).build());
        assertEquals(TEHRAN_QIBLA - 5, compass.compassView.getNeedleDirection(), 0.3);
    }

    @Test
    public void withoutTheSensorTheDialogOffersTheMapOrExit() {
        gps(true, LocationManager.GPS_PROVIDER, TEHRAN_LAT, TEHRAN_LNG);
        Main main = main();
        main.changeFragment(new CompassFrag());
        // The not-found dialog shows only after the main looper runs.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.compass_not_found),
                ((TextView) dialog.findViewById(R.id.txtNotCompass)).getText().toString());
        // The map choice closes the dialog and opens KaabaFrag.
        dialog.findViewById(R.id.mapCompass).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shown(main) instanceof KaabaFrag);

        // A second CompassFrag shows the dialog again, this time to test the exit choice, which
        // returns to PrayerTimesFrag.
        main.changeFragment(new CompassFrag());
        idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shown(main) instanceof PrayerTimesFrag);
    }

    @Test
    public void kaabaMapCentresOnThePlaceAndDrawsTheLineToTheKaaba() {
        gps(true, LocationManager.GPS_PROVIDER, TEHRAN_LAT, TEHRAN_LNG);
        Main main = main();
        main.changeFragment(new KaabaFrag());
        KaabaFrag kaaba = (KaabaFrag) shown(main);
        // A one-element array lets the callback store the map, since a lambda can only capture
        // effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) kaaba.getView().findViewById(R.id.mapKaaba)).getMapAsync(googleMap -> map[0] = googleMap);
        // The map callback runs on the main looper, so map[0] is set only after idle.
        idle();

        // No toast may have been shown while the map opened.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(TEHRAN_LAT, map[0].getCameraTarget().latitude, 1e-6);
        assertEquals(TEHRAN_LNG, map[0].getCameraTarget().longitude, 1e-6);
        // Exactly one red polyline is drawn; its first point is the fix and its second lies within
        // 0.05 degrees of the Kaaba constants in QiblaCompassView.
        assertEquals(1, map[0].getPolylines().size());
        PolylineOptions line = map[0].getPolylines().get(0);
        assertEquals(Color.RED, line.getColor());
        LatLng from = line.getPoints().get(0), to = line.getPoints().get(1);
        assertEquals(TEHRAN_LAT, from.latitude, 1e-6);
        assertEquals(TEHRAN_LNG, from.longitude, 1e-6);
        assertEquals(QiblaCompassView.KAABA_LATITUDE, to.latitude, 0.05);
        assertEquals(QiblaCompassView.KAABA_LONGITUDE, to.longitude, 0.05);

        // The compass icon on the map screen switches to CompassFrag.
        click(main, R.id.imgCompass);
        assertTrue(shown(main) instanceof CompassFrag);
    }
}
