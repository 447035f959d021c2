/*
 * Counts sajdes with the phone's proximity sensor across four rakat markers, turning two circles
 * to show progress. Each near reading advances a count held only in the number text view. The
 * second sajde of each rakat sets setRakat, and the next far reading posts a delayed step that
 * turns the outer circle and shows the next rakat marker. After the eighth sajde, the next far
 * reading opens a dialog that leads to ZekrFrag, to IslamicToolsFrag, or to a new instance of this
 * fragment with check set to 8. The prayer title comes from the check value in AzangooSharedPrefs,
 * which that dialog button also writes.
 */
package com.obbetra.azangoo.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

public class SajdeShomarFourFrag extends Fragment implements SensorEventListener {

    /**
     * Its text is the only record of how many sajdes have been counted; each near reading reads it
     * back and parses it.
     */
    private TextView number;
    private ImageView circle, imgone, imgtwo, rakat1, rakat2, rakat3, rakat4, circle_sajde;
    private SensorManager mSensorManager;
    private Sensor mProximity;
    private TextView salat;
    /**
     * 0 when no rakat step is waiting; 1 to 3 from that rakat's second sajde until the next far
     * reading posts its step; 4 once the eighth sajde is counted, after which it is never cleared.
     */
    private int setRakat;
    private ObjectAnimator objectanimator;
    /**
     * Created in registerWidget during onCreateView, so posted steps run on the UI thread and can
     * change views.
     */
    private android.os.Handler handler;
    /**
     * Holds only the most recently posted step; earlier ones stay queued in handler.
     */
    private Runnable runnable;
    private Dialog dialog;
    private Button btn_back, btn_asr, btn_zekr;
    private Window window;
    private Context context;
    /**
     * Prayer code read from AzangooSharedPrefs: 4, 2, 8 and 7 each pick a title, and any other
     * value leaves the title and btn_asr as the layout has them.
     */
    private int check;
    private AzangooSharedPrefs azangooSharedPrefs;

    public SajdeShomarFourFrag() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sajde_shomar, container, false);
        // Order matters: registerWidget creates azangooSharedPrefs and window, and initDialog
        // finds btn_asr, which listener and the check branch below both use.
        registerWidget(view);
        initDialog();
        listener();
        check = azangooSharedPrefs.getCheck();
        if (check == 4) {    //esha
            salat.setText(getResources().getString(R.string.salat_esha));
            // btn_asr stays visible only for check 2 or an unhandled value, so only then does the
            // final dialog offer the counter with check 8.
            btn_asr.setVisibility(View.GONE);
        } else if (check == 2) {                    //zohr
            salat.setText(getResources().getString(R.string.salat_zohr));
        } else if (check == 8) {                   //asr
            salat.setText(getResources().getString(R.string.salat_asr));
            btn_asr.setVisibility(View.GONE);
        } else if (check == 7) {                          //four
            salat.setText(getResources().getString(R.string.four_salat));
            btn_asr.setVisibility(View.GONE);
        }
        // Keeps the screen on while this view exists; onDestroyView clears the flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return view;
    }

    private void registerWidget(View view) {
        number = (TextView) view.findViewById(R.id.number);
        salat = (TextView) view.findViewById(R.id.salat);
        // getDefaultSensor returns null on a device without a proximity sensor.
        mSensorManager = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        circle = (ImageView) view.findViewById(R.id.circle);
        imgone = (ImageView) view.findViewById(R.id.imgone);
        imgtwo = (ImageView) view.findViewById(R.id.imgtwo);
        rakat1 = (ImageView) view.findViewById(R.id.rakat1);
        rakat2 = (ImageView) view.findViewById(R.id.rakat2);
        rakat3 = (ImageView) view.findViewById(R.id.rakat3);
        rakat4 = (ImageView) view.findViewById(R.id.rakat4);
        circle_sajde = (ImageView) view.findViewById(R.id.circle_sajde);
        handler = new android.os.Handler();
        context = getActivity();
        azangooSharedPrefs = new AzangooSharedPrefs(context);
        window = getActivity().getWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A near reading is a distance below the sensor's maximum range; every other value,
            // including the sensor's far value, takes the else branch.
            if (event.values[0] < event.sensor.getMaximumRange()) {
                // n is the count before this sajde, so 0 and 1 are the first rakat's two sajdes, 2
                // and 3 the second's, and so on; text that is not an integer makes Integer.valueOf
                // throw.
                int n = Integer.valueOf(number.getText().toString());
                number.setText((n + 1) + "");
                // The body tests n, not i, so every pass repeats the same step, 8 - n times for n
                // below 6; n 6 and 7 match nothing here and are handled once after the loop.
                for (int i = n; i < 8; i++) {
                    if (n == 0) {
                        // ObjectAnimator with one value animates from the current angle to this
                        // target, so each sajde turns the small circle a further -90 from where
                        // the last step left it.
                        animation(circle_sajde, "rotation", -90f, 2000);
                        imgone.setVisibility(View.VISIBLE);
                    }
                    if (n == 1) {
                        animation(circle_sajde, "rotation", -180f, 2000);
                        imgone.setVisibility(View.GONE);
                        imgtwo.setVisibility(View.VISIBLE);
                        // Marks the first rakat as finished; the rakat markers do not move until a
                        // far reading arrives.
                        setRakat = 1;
                    }
                    if (n == 2) {
                        // -450 is -360 plus -90: the first rakat's far step leaves the small
                        // circle at -360, and each rakat's sajdes count on from that full turn,
                        // e.g. -720 to -810 and -900 in the third.
                        animation(circle_sajde, "rotation", -450f, 2000);
                        imgone.setVisibility(View.VISIBLE);
                        imgtwo.setVisibility(View.GONE);
                    }
                    if (n == 3) {
                        animation(circle_sajde, "rotation", -540f, 2000);
                        imgone.setVisibility(View.GONE);
                        imgtwo.setVisibility(View.VISIBLE);
                        setRakat = 2;
                    }
                    if (n == 4) {
                        animation(circle_sajde, "rotation", -810f, 2000);
                        imgone.setVisibility(View.VISIBLE);
                        imgtwo.setVisibility(View.GONE);
                    }
                    if (n == 5) {
                        animation(circle_sajde, "rotation", -900f, 2000);
                        imgone.setVisibility(View.GONE);
                        imgtwo.setVisibility(View.VISIBLE);
                        setRakat = 3;
                    }
                }
                if (n == 6) {
                    animation(circle_sajde, "rotation", -1170f, 2000);
                    imgone.setVisibility(View.VISIBLE);
                    imgtwo.setVisibility(View.GONE);
                }
                if (n == 7) {
                    animation(circle_sajde, "rotation", -1260f, 2000);
                    imgone.setVisibility(View.GONE);
                    imgtwo.setVisibility(View.VISIBLE);
                    // After the eighth sajde the display shows 0 instead of 8, so a later near
                    // reading would begin again at n 0.
                    number.setText("0");
                    setRakat = 4;
                }

            } else {
                // A far reading after a finished rakat schedules that rakat's step 500 ms later,
                // and setRakat returns to 0 so further far readings post nothing until the next
                // rakat ends.
                if (setRakat == 1) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The outer circle turns a quarter for each finished rakat, to -90,
                            // -180 and then -270, while the small circle moves on to the next full
                            // turn ready for the next two sajdes.
                            animation(circle, "rotation", -90f, 4000);
                            rakat2.setVisibility(View.VISIBLE);
                            rakat1.setVisibility(View.GONE);
                            animation(circle_sajde, "rotation", -360f, 2000);
                            imgone.setVisibility(View.GONE);
                            imgtwo.setVisibility(View.GONE);
                        }
                    };
                    handler.postDelayed(runnable, 500);
                    setRakat = 0;
                } else if (setRakat == 2) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            animation(circle, "rotation", -180f, 4000);
                            rakat2.setVisibility(View.GONE);
                            rakat3.setVisibility(View.VISIBLE);
                            animation(circle_sajde, "rotation", -720f, 2000);
                            imgone.setVisibility(View.GONE);
                            imgtwo.setVisibility(View.GONE);
                        }
                    };
                    handler.postDelayed(runnable, 500);
                    setRakat = 0;
                } else if (setRakat == 3) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            animation(circle, "rotation", -270f, 4000);
                            rakat3.setVisibility(View.GONE);
                            rakat4.setVisibility(View.VISIBLE);
                            animation(circle_sajde, "rotation", -1080f, 2000);
                            imgone.setVisibility(View.GONE);
                            imgtwo.setVisibility(View.GONE);
                        }
                    };
                    handler.postDelayed(runnable, 500);
                    setRakat = 0;
                } else if (setRakat == 4) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                            circle.setVisibility(View.GONE);
                            circle_sajde.setVisibility(View.GONE);
                        }
                    };
                    handler.postDelayed(runnable, 500);
                }
            }
        }
    }

    /**
     * Accuracy changes do not affect the count.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means readings arrive only while the
        // fragment is resumed; SENSOR_DELAY_FASTEST asks for the highest rate the device offers.
        mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the counter lets the screen sleep again, and its pending rakat steps and its
        // dialog go with the view.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
    }

    /**
     * Each call starts a new animator from the view's current property value to distance over time
     * ms; objectanimator keeps only the latest, and earlier ones keep running.
     */
    private void animation(ImageView imageView, String orientation, float distance, long time) {
        objectanimator = ObjectAnimator.ofFloat(imageView, orientation, distance);
        objectanimator.setDuration(time);
        objectanimator.start();
    }

    /**
     * Builds the dialog shown after the last sajde, once per view; onDestroyView dismisses it.
     */
    private void initDialog() {
        dialog = new Dialog(getActivity(), R.style.AppTheme);
        // requestFeature has to come before setContentView, after which the window refuses feature
        // requests.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Outside touches are ignored, so the dialog stays until a button or the back key closes
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_asr);
        btn_back = (Button) dialog.findViewById(R.id.btn_back);
        btn_zekr = (Button) dialog.findViewById(R.id.btn_zekr);
        btn_asr = (Button) dialog.findViewById(R.id.btn_asr);
    }

    /**
     * Each button dismisses the dialog before asking the host activity to swap fragments; a host
     * other than Main or MainTablet gets only the dismissal.
     */
    private void listener() {
        btn_zekr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (context instanceof Main)
                    ((Main) context).changeFragment(new ZekrFrag());
                else if (context instanceof MainTablet)
                    ((MainTablet) context).changeFragment(new ZekrFrag());
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (context instanceof Main)
                    ((Main) context).changeFragment(new IslamicToolsFrag());
                else if (context instanceof MainTablet)
                    ((MainTablet) context).changeFragment(new IslamicToolsFrag());
            }
        });
        btn_asr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 8 is stored before the new fragment is created, because its onCreateView reads
                // check to set the salat_asr title and hide this button.
                check = 8;
                azangooSharedPrefs.setcheck(check);
                if (context instanceof Main)
                    ((Main) context).changeFragment(new SajdeShomarFourFrag());
                else if (context instanceof MainTablet)
                    ((MainTablet) context).changeFragment(new SajdeShomarFourFrag());
            }
        });
    }
}
