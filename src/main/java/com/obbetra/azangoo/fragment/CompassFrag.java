/*
 * Shows a Qibla compass driven by the orientation sensor and the GPS position. onCreateView builds
 * the no-compass dialog first, sizes the compass view, gives it the location and registers a
 * listener that smooths each azimuth reading and passes it, with fresh coordinates, to the view.
 * If there is no orientation sensor, the dialog is shown instead and offers either the
 * prayer-times screen or the Kaaba map. Fragment changes go through whichever host activity is in
 * use, Main or MainTablet, and onDestroyView unregisters the listener and dismisses the dialog.
 */
package com.obbetra.azangoo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.compass.QiblaCompassView;
import com.obbetra.azangoo.widget.location.GPSTracker;

public class CompassFrag extends Fragment {
    public QiblaCompassView compassView;
    private SensorManager sensorManager;
    private SensorEventListener compassListener;
    private Sensor sensor;
    private GPSTracker gpsTracker;
    private ImageView imgMapKaabe;
    private Dialog dialogCompass;
    private Button exit, mapCompass;
    private TextView txtNotCompass;
    private Main main;
    private MainTablet mainTablet;

    public CompassFrag() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compass, container, false);

        FragmentActivity context = getActivity();
        imgMapKaabe = view.findViewById(R.id.imgMapKaabe);
        gpsTracker = new GPSTracker(getActivity());
        // Tapping the Kaaba image swaps in KaabaFrag through the host activity; another host type
        // does nothing.
        imgMapKaabe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof Main) {
                    main = (Main) getActivity();
                    main.changeFragment(new KaabaFrag());
                } else if (getActivity() instanceof MainTablet) {
                    mainTablet = (MainTablet) getActivity();
                    mainTablet.changeFragment(new KaabaFrag());
                }
            }
        });

        Utils utils = Utils.getInstance(context);
        utils.setActivityTitleAndSubtitle(getActivity(), getString(R.string.compass), "");

        // The dialog has to exist before the sensor check below, which may show it, and before
        // onDestroyView, which always dismisses it.
        alertDialog();

        compassListener = new SensorEventListener() {
            // Each filtered step covers 15% of the gap: with an output of 100 and an input of 120
            // the new azimuth is 103.
            static final float ALPHA = 0.15f;
            // Starts at 0, so the first readings within half a turn of north ease up from it.
            float azimuth;

            @Override
            public void onAccuracyChanged(Sensor arg0, int arg1) {
            }

            public void onSensorChanged(SensorEvent event) {
                // For an orientation sensor, values[0] is the azimuth in degrees.
                float tmpAzimuth = event.values[0];
                azimuth = lowPass(tmpAzimuth, azimuth);
                // The position is read on every event, so the view follows location updates while
                // the compass runs.
                compassView.setLatitude(gpsTracker.getLatitude());
                compassView.setLongitude(gpsTracker.getLongitude());
                compassView.setBearing(azimuth);
                compassView.invalidate();
            }

            // smooths the heading; readings near the 0/360 wrap pass through unfiltered
            private float lowPass(float input, float output) {
                // The check passes readings below 10 or above 350, and readings more than half a
                // turn from the output. Filtering across the wrap would swing the wrong way:
                // lowPass(5, 355) gives 302.5 and lowPass(15, 355) gives 304.
                if (Math.abs(180 - input) > 170 || Math.abs(input - output) > 180) return input;
                else return output + ALPHA * (input - output);
            }
        };

        int screenWidth, screenHeight;
        compassView = view.findViewById(R.id.compass_view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The view gets the full width and three quarters of the height in integer pixels: a
        // height of 1600 gives 1600 - 400 = 1200.
        compassView.setScreenResolution(screenWidth, screenHeight - (screenHeight * 2 / 8));
        if (gpsTracker != null) {
            compassView.setLongitude(gpsTracker.getLongitude());
            compassView.setLatitude(gpsTracker.getLatitude());
            compassView.initCompassView();
            compassView.invalidate();
        }
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        if (sensor != null) {
            // The fastest rate sends readings as often as the device can, and each reading redraws
            // the view.
            sensorManager.registerListener(compassListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        } else {
            dialogCompass.show();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener and the dialog belong to the view made in onCreateView, so they go with it.
        // Unregistering happens only when a sensor was found, since only then was the listener
        // registered.
        if (sensor != null) sensorManager.unregisterListener(compassListener);
        dialogCompass.dismiss();
    }

    /**
     * requestFeature has to come before content is set on a window, so alertDialog calls this
     * before setContentView.
     */
    private void setupDialog() {
        dialogCompass = new Dialog(getActivity());
        dialogCompass.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogCompass.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it, so the user picks one of its two buttons.
        dialogCompass.setCanceledOnTouchOutside(false);
    }

    public void alertDialog() {
        setupDialog();
        dialogCompass.setContentView(R.layout.dialog_compass);
        txtNotCompass = dialogCompass.findViewById(R.id.txtNotCompass);
        exit = dialogCompass.findViewById(R.id.exit);
        mapCompass = dialogCompass.findViewById(R.id.mapCompass);
        txtNotCompass.setText(getActivity().getResources().getString(R.string.compass_not_found));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit leaves the compass for the prayer-times screen that matches the host
                // activity: PrayerTimesFrag on Main, PrayerTimesTabletFrag on MainTablet.
                if (getActivity() instanceof Main) {

                    dialogCompass.dismiss();
                    main = (Main) getActivity();
                    main.changeFragment(new PrayerTimesFrag());
                } else if (getActivity() instanceof MainTablet) {
                    mainTablet = (MainTablet) getActivity();
                    mainTablet.changeFragment(new PrayerTimesTabletFrag());
                    dialogCompass.dismiss();
                }

            }
        });
        // The map button closes the dialog and opens KaabaFrag, as tapping the Kaaba image does.
        mapCompass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCompass.dismiss();
                if (getActivity() instanceof Main) {
                    main = (Main) getActivity();
                    main.changeFragment(new KaabaFrag());
                } else if (getActivity() instanceof MainTablet) {
                    mainTablet = (MainTablet) getActivity();
                    mainTablet.changeFragment(new KaabaFrag());
                }
            }
        });
    }
}
