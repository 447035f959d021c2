/*
 * Counts near readings of the proximity sensor across two rakats, raising the on-screen number and
 * turning the circle_sajde ring at each one. A far reading acts only when setRakat has been armed
 * by the second or fourth near reading, and it does so half a second later on the shared handler.
 * The first armed step moves the display to the second rakat. The second shows an end dialog whose
 * buttons replace this fragment through the host activity. Readings arrive only between onResume
 * and onPause, and the screen is kept on while the view exists.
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
import android.os.Handler;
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

public class SajdeShomarTwoFrag extends Fragment implements SensorEventListener {

    TextView number, salat;
    SensorManager mSensorManager;
    Sensor mProximity;
    ImageView circle, circle_sajde, imgone, imgtwo, rakat1, rakat2;
    ObjectAnimator objectanimator;
    /**
     * setRakat records what the next far reading does: 0 nothing, 1 switch to the second rakat, 2
     * show the end dialog. check is the stored value that picks the title text.
     */
    int setRakat,check;
    Handler handler;
    Runnable runnable;
    private Dialog dialog;
    private Window window;
    private Button btn_zekr, btn_back;
    private Context context;
    private AzangooSharedPrefs azangooSharedPrefs;


    public SajdeShomarTwoFrag() {
    }

    //اینفلیت کردن ویو
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sajde_shomar, container, false);
        // Order matters: registerWidget sets azangooSharedPrefs, window and the handler used
        // below. initDialog must run before listener, because listener sets click handlers on
        // buttons found inside the dialog.
        registerWidget(rootView);
        initDialog();
        listener();
        check=azangooSharedPrefs.getCheck();
        // Only the values 5 and 1 change the title; any other stored value leaves the text from
        // the layout.
        if(check==5)
            salat.setText(getResources().getString(R.string.two_salat));
        else if(check==1)
            salat.setText(getResources().getString(R.string.salat_sobh));
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        return rootView;
    }

    //رزیستر و پیدا کردن ویوها
    private void registerWidget(View rootView) {
        number = (TextView) rootView.findViewById(R.id.number);
        salat = (TextView) rootView.findViewById(R.id.salat);
        mSensorManager = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a proximity sensor; then no readings
        // arrive and the count never moves.
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        circle = (ImageView) rootView.findViewById(R.id.circle);
        circle_sajde = (ImageView) rootView.findViewById(R.id.circle_sajde);
        imgone = (ImageView) rootView.findViewById(R.id.imgone);
        imgtwo = (ImageView) rootView.findViewById(R.id.imgtwo);
        rakat1 = (ImageView) rootView.findViewById(R.id.rakat1);
        rakat2 = (ImageView) rootView.findViewById(R.id.rakat2);
        handler = new Handler();
        context=getActivity();
        azangooSharedPrefs = new AzangooSharedPrefs(context);
        window=getActivity().getWindow();

    }

    //سنسور رو چک میکنه که آیا چیزی نزدیکش هست یا نه
    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A value below the sensor's maximum range is treated as near, anything else as far.
            if (event.values[0] < event.sensor.getMaximumRange()) {
                // The counter lives only in the TextView text, which must parse as an integer; the
                // value before the increment picks the branch.
                int num = Integer.valueOf(number.getText().toString());
                number.setText(num + 1 + "");
                // The loop body tests num, not i, so every pass repeats the same branch; for num
                // from 0 to 3 it runs 8 - num times.
                for (int i = num; i < 8; i++) {
                    if (num == 0) {
                        // Targets are absolute angles, not steps: -90 and -180, then -450 and -540
                        // after the reset to -360, so from -360 the ring goes on in quarter turns.
                        animation(circle_sajde, "rotation", -90, 2000);
                        imgone.setVisibility(View.VISIBLE);
                    }
                    if (num == 1) {
                        setRakat = 1;
                        animation(circle_sajde, "rotation", -180, 2000);
                        imgone.setVisibility(View.GONE);
                        imgtwo.setVisibility(View.VISIBLE);
                        runnable = new Runnable() {
                            @Override
                            public void run() {

                            }
                        };
                        handler.postDelayed(runnable, 4000);
                    }
                    if (num == 2) {
                        animation(circle_sajde, "rotation", -450, 2000);
                        imgone.setVisibility(View.VISIBLE);
                        imgtwo.setVisibility(View.GONE);
                    }
                    if (num == 3) {
                        animation(circle_sajde, "rotation", -540, 2000);
                        imgone.setVisibility(View.GONE);
                        imgtwo.setVisibility(View.VISIBLE);
                        // Fourth near reading: arms the end dialog and puts the counter back to 0,
                        // overwriting the 4 written above, so the next near reading takes the num
                        // == 0 branch again.
                        setRakat = 2;
                        number.setText("0");
                    }
                }
            } else {
                // Far readings act only when a step is armed; both steps run 500 ms later on the
                // handler that onDestroyView clears.
                if (setRakat == 1) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Example: circle turns to -90 to mark the second rakat, while
                            // circle_sajde goes from -180 to -360, a full turn from 0.
                            animation(circle, "rotation", -90, 4000);
                            rakat2.setVisibility(View.VISIBLE);
                            rakat1.setVisibility(View.GONE);
                            animation(circle_sajde, "rotation", -360, 2000);
                            imgone.setVisibility(View.GONE);
                            imgtwo.setVisibility(View.GONE);

                        }
                    };
                    handler.postDelayed(runnable, 500);
                    // Cleared at once, not when the delayed step runs, so later far readings do
                    // nothing until the next arming.
                    setRakat = 0;
                } else if (setRakat == 2) {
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

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {


    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; SENSOR_DELAY_FASTEST asks for readings as often
        // as the sensor can give them.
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

    //متد عمومی برای اجرای انیمیشن
    private void animation(ImageView img, String rotation, float value, long duration) {
        // With a single value, the animation starts from the view's current rotation and ends at
        // value.
        objectanimator = ObjectAnimator.ofFloat(img, rotation, value);
        objectanimator.setDuration(duration);
        objectanimator.start();
    }

    //مقداردهی اولیه دیالوگ
    private void initDialog() {

        dialog = new Dialog(getActivity(), R.style.AppTheme);
        // requestFeature has to come before setContentView; the framework rejects it once content
        // is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Only outside touches are blocked; the back key can still dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_end_salat);
        btn_back = (Button) dialog.findViewById(R.id.btn_back);
        btn_zekr = (Button) dialog.findViewById(R.id.btn_zekr);
    }

    //ست کردن لیسنر روی دکمه ها
    private void listener() {
        btn_zekr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The screen change goes through whichever host activity type is present; with any
                // other host, the buttons only dismiss the dialog.
                if (context instanceof Main) {
                    ((Main) context).changeFragment(new ZekrFrag());
                } else if (context instanceof MainTablet) {
                    ((MainTablet) context).changeFragment(new ZekrFrag());
                }

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (context instanceof Main) {
                    ((Main) context).changeFragment(new IslamicToolsFrag());
                } else if (context instanceof MainTablet) {
                    ((MainTablet) context).changeFragment(new IslamicToolsFrag());
                }
            }
        });
    }
}
