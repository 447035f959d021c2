/*
 * Drives the app's settings screen: it loads stored preferences into checkboxes, pickers, spinners
 * and voice lists, and writes each user change back through AzangooSharedPrefs. On a phone (Main)
 * the controls live in six dialogs opened from a main list. On a tablet (MainTablet) they live in
 * the fragment view, and a ViewFlipper inside a SlideHolder shows them. The constructor must run
 * first: it finds the widgets, creates the preferences object and builds the adapters.
 * loadOnResume then restores values and attaches the listeners. Changes that affect azan timing
 * finish by broadcasting to the Azan receiver, and changes to widget content force an UpdateUtils
 * refresh.
 */
package com.obbetra.azangoo.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;

import com.agimind.widget.SlideHolder;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.AzangoWidget;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.adapter.settingPackage.FormulaSettingAdapter;
import com.obbetra.azangoo.adapter.settingPackage.LanguageAdapter;
import com.obbetra.azangoo.adapter.settingPackage.MainSettingAdapter;
import com.obbetra.azangoo.adapter.settingPackage.MoazzenNameAdapter;
import com.obbetra.azangoo.adapter.settingPackage.VoiceQazaAdapter;
import com.obbetra.azangoo.adapter.settingPackage.VoiceRemindAzanAdapter;
import com.obbetra.azangoo.util.ActivityMultiLanguage;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.widget.calendar.service.DailyEventBroadCast;
import com.obbetra.azangoo.widget.calendar.service.UpdateUtils;
import com.obbetra.azangoo.widget.prayerTimes.Azan;

import java.util.Calendar;
import java.util.Locale;

/**
 * Holds both device layouts in one object; exactly one of main and mainTablet is set, and most
 * phone-only paths check main for null.
 */
public class BaseSetting {

    /**
     * Set only when the context is a MainTablet; the tablet flow otherwise works through
     * slideHolderSetting and flipperSetting.
     */
    private MainTablet mainTablet;
    /**
     * Non-null only on phones; the dialog-based flow, dialogRemind's dismiss listener and the
     * post-language fragment swap all depend on it.
     */
    private Main main;
    private ListView listFormulaSetting;
    /**
     * Tablet only: its child index equals the clicked row of the main settings list, so flipper
     * children must follow that list's order.
     */
    private ViewFlipper flipperSetting;
    private ListView listMoazzenSetting;
    private LinearLayout ChooseMoazzen;
    private FormulaSettingAdapter formulaSettingAdapter;
    private MoazzenNameAdapter moazzenNameAdapter;
    private VoiceQazaAdapter voiceQazaAdapter;
    private CheckBox azanSwitchSobh, azanSwitchZohr, azanSwitchMaqreb,
            azanSwitchQazaSobh, azanSwitchQazaZohr, azanSwitchQazaMaqreb,
            azanSwitchRemindSobh, azanSwitchRemindZohr, azanSwitchRemindMaqreb, monasebathaSwitch;
    /**
     * Created at the end of registerWidget, so every setup method the constructor runs after that
     * call can read and write settings.
     */
    private AzangooSharedPrefs azangooSharedPrefs;
    private Context context;
    private ListView listMainSetting;
    private MainSettingAdapter mainSettingAdapter;
    /**
     * Tablet only; opened after the flipper switches to the chosen settings page.
     */
    private SlideHolder slideHolderSetting;
    private String[] txt_main_setting, txt_formula_setting, txt_voice_qaza,
            txt_voice_remind, txt_moazzen_setting;
    private ListView listQazaVoiceSetting;
    private SeekBar seekBarBeforeAzan;
    private LinearLayout voiceQaza,
            voiceRemindAzan;
    private ListView listRemindAzanVoices;
    private NumberPicker wheelMinuteRemind, wheelHourRemind;
    private VoiceRemindAzanAdapter voiceRemindAzanAdapter;
    private LanguageAdapter languageAdapter;
    private String[] txt_language;
    private UpdateUtils updateUtils;
    /**
     * Integer strings from R.array.hijri_offsets; both spinners index into this one array, so
     * spinner position i stores Integer.parseInt(offsets[i]).
     */
    private String[] offsets;
    private CheckBox disableNotif;
    private TextView txtTitleHijri, txtTitleDayLight, autoHijriOffsets, positiveHijriOffsets,
            negativeHijriOffsets, negativeDayLight, autoDayLight, txtBeforeAzan,
            txtQazaSobhSwitch, txtVoiceNamazQaza, txtQazaZohrSwitch, txt_title, txtQazaMaqrebSwitch,
            txtVoiceRemindAzan, txtRemindMaqrebSwitch, txtRemindZohrSwitch,
            txtRemindSobhSwitch, txtHourOfRemind, txtNotifRemind, txtAzanSobhSwitch,
            txtAzanZohrSwitch, txtAzanSwitchMaqreb, txtChooseMoazzen, txtMonasebathaDay, txtMonasebatha,
            txtMonasebathaSwitch, txtOnOffNotif;
    private Spinner spinnerOffsetHijri, spinnerDayLight;
    /**
     * Built by initDialog on both device types, but only the phone branch finds its widgets inside
     * them and shows them.
     */
    private Dialog dialogFormula, dialogAzanPlayer, dialogExpiration, dialogRemind, dialogEvent, dialogLaguage;
    private View view;
    private NumberPicker wheelMinutes;
    private TextView positiveDayLight;
    private NumberPicker wheelHours;
    private ListView listLanguage;
    private CardView btnEventOK;
    /**
     * Overlay over the daily event pickers; visible when event notifications are off, hidden when
     * they are on.
     */
    private ImageView viewSadow;


    /**
     * Construction order matters: registerWidget must come first so the later setup calls find
     * non-null widgets and preferences. The setup methods build adapters and set picker ranges but
     * restore no stored values; loadOnResume does that. A MainTablet applies its language before
     * any string resource is read here.
     */
    public BaseSetting(Context context, View view) {

        this.context = context;
        if (context instanceof Main) {
            main = (Main) context;
        } else if (context instanceof MainTablet) {
            mainTablet = (MainTablet) context;

            mainTablet.setLanguage();
        }
        this.view = view;
        registerWidget();


        setMainSetting();
        setFormulaSetting();

        setMoazzenSetting();
        setQazaSetting();

        setRemindSetting();
        setNumberPicker();


    }

    /**
     * Runs on every resume. checkSetting restores widget state before listener() attaches (or
     * reattaches) the change listeners. On the first resume those setChecked calls therefore write
     * nothing back. On later resumes the old listeners are still attached and store the same
     * values again, but azanSwitch only broadcasts for pressed buttons.
     */
    public void loadOnResume() {

        changeLanguage();

        checkSetting();

        listener();
        setText();
        // Last, because setSelection may fire the spinner listeners. Those only store the
        // value that was just read and toggle the matching label.
        setSpinner();

    }

    /**
     * Sets picker ranges once at construction, before checkSetting assigns stored values on
     * resume. The remind pickers allow 0–1 hours and 1–59 minutes, and the daily event pickers
     * allow 0–23 hours and 0–59 minutes.
     */
    private void setNumberPicker() {

        // Notif Remind NumberPicker
        wheelMinuteRemind.setMinValue(1);
        wheelMinuteRemind.setMaxValue(59);

        // Set after the bounds, so wrapping applies to the 1–59 range that was just configured.
        wheelMinuteRemind.setWrapSelectorWheel(true);

        wheelHourRemind.setMinValue(0);
        wheelHourRemind.setMaxValue(1);

        // Only stores the hour. No broadcast is sent here, so the receiver first sees a new hour
        // on the next minute change or dialog dismissal.
        wheelHourRemind.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                azangooSharedPrefs.setRemindAzanHour(newVal);

            }
        });
        // Stores the minute twice: once as the remind minute and once as the remind offset, both
        // equal to newVal. Turning the wheel to 15 stores 15 in both keys, then notifies the Azan
        // receiver at once.
        wheelMinuteRemind.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                azangooSharedPrefs.setRemindAzanMinute(newVal);
                azangooSharedPrefs.setRemindAzanOffset(newVal);
                sendAzanBrodcast();
            }
        });

        wheelMinutes.setMinValue(0);
        wheelMinutes.setMaxValue(59);

        wheelMinutes.setWrapSelectorWheel(true);

        wheelHours.setMinValue(0);
        wheelHours.setMaxValue(23);

        wheelHours.setWrapSelectorWheel(true);

        // Only records the hour; nothing is scheduled until btnEventOK is clicked.
        wheelHours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                azangooSharedPrefs.setDailyEventHour(newVal);
            }
        });


        wheelMinutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                azangooSharedPrefs.setDailyEventMinute(newVal);
            }
        });
    }


    /**
     * The second argument of each azanSwitch call is the preference key that setDefault writes.
     * The key strings must match exactly, including the lowercase z in "azanSwitchzohr".
     */
    private void listener() {

        azanSwitch(azanSwitchSobh, "azanSwitchSobh");
        azanSwitch(azanSwitchZohr, "azanSwitchzohr");
        azanSwitch(azanSwitchMaqreb, "azanSwitchMaqreb");
        azanSwitch(azanSwitchQazaSobh, "azanSwitchQazaSobh");
        azanSwitch(azanSwitchQazaZohr, "azanSwitchQazaZohr");
        azanSwitch(azanSwitchQazaMaqreb, "azanSwitchQazaMaqreb");
        azanSwitch(azanSwitchRemindSobh, "azanSwitchRemindSobh");
        azanSwitch(azanSwitchRemindZohr, "azanSwitchRemindZohr");
        azanSwitch(azanSwitchRemindMaqreb, "azanSwitchRemindMaqreb");

        monasebatSwitch(monasebathaSwitch, "monasebathaSwitch");


        // Schedules or cancels the daily event alarm from the pickers' current values, whether or
        // not they changed. The on/off state comes from the stored event switch, not from the
        // checkbox.
        btnEventOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int valueHour = wheelHours.getValue();
                int valueMINUTE = wheelMinutes.getValue();
                eventNotification(valueHour, valueMINUTE);

                dialogEvent.dismiss();
            }
        });

        seekBarBeforeAzan.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressChanged, boolean b) {

                // Enforces a minimum of 1 although the bar starts at 0. Dragging to 0 calls
                // setProgress(1), which calls this listener again with 1, so the label ends up
                // reading "1".
                if (progressChanged < 1) {
                    seekBarBeforeAzan.setProgress(1);
                }

                // Reads the bar again instead of using progressChanged, so after the clamp the
                // label shows 1 and not 0.
                txtBeforeAzan.setText(seekBarBeforeAzan.getProgress() + " " + getTextById(R.string.txtBeforeAzan));
                txtBeforeAzan.setTypeface(AzangoApp.getAppFont(context));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Saved only when the finger lifts, so dragging from 5 to 20 writes one value (20)
                // and sends one broadcast, not one per step.
                azangooSharedPrefs.setAzanOffset(seekBar.getProgress());
                sendAzanBrodcast();
            }
        });

        disableNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The calendar widget shows this flag, so update(true) forces a redraw right after
                // the preference changes.
                azangooSharedPrefs.setAzanStickyNotifaDate(b);
                UpdateUtils.getInstance(context).update(true);

            }
        });

        listMoazzenSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                moazzenNameAdapter.setSelectedItem(position);
                moazzenNameAdapter.notifyDataSetChanged();

                // Stores the adapter's voice id for the row, not the row position; setDefault
                // writes the same preference with a raw resource id.
                azangooSharedPrefs.setSelectedMoazen(moazzenNameAdapter.getAzanVoiceId(position));

            }
        });

        listQazaVoiceSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                voiceQazaAdapter.setSelectedItemQaza(position);
                voiceQazaAdapter.notifyDataSetChanged();

                azangooSharedPrefs.setQazaVoice(voiceQazaAdapter.getQazaAzanVoiceId(position));

            }
        });

        listRemindAzanVoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                voiceRemindAzanAdapter.setSelectedItemRemind(position);
                voiceRemindAzanAdapter.notifyDataSetChanged();

                azangooSharedPrefs.setRemindVoice(voiceRemindAzanAdapter.getRemindAzanVoiceId(position));

            }
        });

        // Phone only: closing the remind dialog stops any preview sound and sends the remind
        // settings (hour, voice, switches) to the Azan receiver together.
        if (main != null) {

            dialogRemind.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                    voiceRemindAzanAdapter.stopSound();
                    sendAzanBrodcast();

                }
            });
        }

            // Selecting an entry stores its parsed integer; Integer.parseInt needs every entry in
            // offsets to be an integer string. Positions 0, 1 and 2 show the negative, auto and
            // positive label. Any later position leaves the label visibility as it was.
            spinnerOffsetHijri.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    int off = Integer.parseInt(offsets[position]);

                    azangooSharedPrefs.setHijriOffset(off);

                    if (position == 0) {
                        negativeHijriOffsets.setVisibility(View.VISIBLE);
                        autoHijriOffsets.setVisibility(View.GONE);
                        positiveHijriOffsets.setVisibility(View.GONE);
                    } else if (position == 1) {
                        autoHijriOffsets.setVisibility(View.VISIBLE);
                        negativeHijriOffsets.setVisibility(View.GONE);
                        positiveHijriOffsets.setVisibility(View.GONE);
                    } else if (position == 2) {
                        autoHijriOffsets.setVisibility(View.GONE);
                        positiveHijriOffsets.setVisibility(View.VISIBLE);
                        negativeHijriOffsets.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Uses the same offsets array and the same three-label toggle as the Hijri spinner,
            // but writes the daylight offset preference.
            spinnerDayLight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    int off = Integer.parseInt(offsets[position]);
                    azangooSharedPrefs.setDayLightOffset(off);
                    if (position == 0) {
                        negativeDayLight.setVisibility(View.VISIBLE);
                        autoDayLight.setVisibility(View.GONE);
                        positiveDayLight.setVisibility(View.GONE);
                    } else if (position == 1) {
                        autoDayLight.setVisibility(View.VISIBLE);
                        negativeDayLight.setVisibility(View.GONE);
                        positiveDayLight.setVisibility(View.GONE);
                    } else if (position == 2) {
                        autoDayLight.setVisibility(View.GONE);
                        positiveDayLight.setVisibility(View.VISIBLE);
                        negativeDayLight.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
    }


    /**
     * Copies stored values into the widgets. The seek bar's maximum of 30 is set before its
     * progress, so a stored 30 is not clipped to the default maximum of 100, and values above 30
     * are clipped to 30.
     */
    private void checkSetting() {


        azanSwitchSobh.setChecked(azangooSharedPrefs.getAzanSwitchSobh());
        azanSwitchZohr.setChecked(azangooSharedPrefs.getAzanSwitchZohr());
        azanSwitchMaqreb.setChecked(azangooSharedPrefs.getAzanSwitchMaqreb());
        azanSwitchQazaSobh.setChecked(azangooSharedPrefs.getAzanSwitchQazaSobh());
        azanSwitchQazaZohr.setChecked(azangooSharedPrefs.getAzanSwitchQazaZohr());
        azanSwitchQazaMaqreb.setChecked(azangooSharedPrefs.getAzanSwitchQazaMaqreb());
        azanSwitchRemindSobh.setChecked(azangooSharedPrefs.getAzanSwitchRemindSobh());
        azanSwitchRemindZohr.setChecked(azangooSharedPrefs.getAzanSwitchRemindZohr());
        azanSwitchRemindMaqreb.setChecked(azangooSharedPrefs.getAzanSwitchRemindMaqreb());

        seekBarBeforeAzan.setMax(30);
        seekBarBeforeAzan.setProgress(azangooSharedPrefs.getAzanOffset());

        wheelHourRemind.setValue(azangooSharedPrefs.getRemindAzanHour());

        wheelMinuteRemind.setValue(azangooSharedPrefs.getRemindAzanMinute());

        monasebathaSwitch.setChecked(azangooSharedPrefs.getEventSwitch());
        wheelHours.setValue(azangooSharedPrefs.getDailyEventHour());
        wheelMinutes.setValue(azangooSharedPrefs.getDailyEventMinute());

        disableNotif.setChecked(azangooSharedPrefs.isAzanStickyNotifaDate());

    }

    /**
     * Rebuilt on each resume so the language names come from the current resource configuration.
     */
    private void changeLanguage() {

        txt_language = context.getResources().getStringArray(R.array.txtlanguage);
        languageAdapter = new LanguageAdapter(context, txt_language);

        listLanguage.setAdapter(languageAdapter);

        listLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long l) {

                // The list position is the stored language index; setText's switch handles indexes
                // 0–3. The context must implement ActivityMultiLanguage, or this cast fails.
                azangooSharedPrefs.setLanguage(position);
                ((ActivityMultiLanguage) context).setLanguage();

                // Phone only: the menu title and prayer times fragment are rebuilt so they show
                // text in the new language.
                if (main != null) {

                    main.changeTitleMenu();
                    main.changeFragment(new PrayerTimesFrag());

                }
                // After the language switch, the calendar widget update, the Azan broadcast and
                // the AzangoWidget update broadcast all rebuild their text.
                updateUtils.update(true);
                sendAzanBrodcast();

                Intent intent = new Intent(context, AzangoWidget.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

                // Sends every placed AzangoWidget id. If no widgets exist, the array is empty and
                // the broadcast asks for no updates.
                int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AzangoWidget.class));
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(intent);

                ((LanguageAdapter) listLanguage.getAdapter()).notifyDataSetChanged();
            }
        });

    }

    private String getTextById(int Id) {

        return context.getResources().getString(Id);
    }


    /**
     * Every case assigns the same resource ids; the text differs only because the resources
     * reflect whatever locale the context holds. A stored index outside 0–3 leaves these labels
     * unchanged, but the typefaces below still apply.
     */
    private void setText() {

        // Rebuilds the "minutes before azan" label from the bar's restored value, since
        // checkSetting sets progress before the seek bar listener is attached.
        txtBeforeAzan.setText(seekBarBeforeAzan.getProgress() + " " + getTextById(R.string.txtBeforeAzan));

        int indexLanguage = azangooSharedPrefs.getChoosedLanguage();
        switch (indexLanguage) {
            case 0:
                txtTitleHijri.setText(getTextById(R.string.hijri_offset_title));
                txtTitleDayLight.setText(getTextById(R.string.day_light_offset_title));
                autoHijriOffsets.setText(getTextById(R.string.day_aotu));
                positiveHijriOffsets.setText(getTextById(R.string.day_pos));
                negativeHijriOffsets.setText(getTextById(R.string.day_neg));
                negativeDayLight.setText(getTextById(R.string.hour_neg));
                autoDayLight.setText(getTextById(R.string.day_aotu));
                positiveDayLight.setText(getTextById(R.string.hour_pos));

                break;
            case 1:

                txtTitleHijri.setText(getTextById(R.string.hijri_offset_title));
                txtTitleDayLight.setText(getTextById(R.string.day_light_offset_title));
                autoHijriOffsets.setText(getTextById(R.string.day_aotu));
                positiveHijriOffsets.setText(getTextById(R.string.day_pos));
                negativeHijriOffsets.setText(getTextById(R.string.day_neg));
                negativeDayLight.setText(getTextById(R.string.hour_neg));
                autoDayLight.setText(getTextById(R.string.day_aotu));
                positiveDayLight.setText(getTextById(R.string.hour_pos));
                break;
            case 2:

                txtTitleHijri.setText(getTextById(R.string.hijri_offset_title));
                txtTitleDayLight.setText(getTextById(R.string.day_light_offset_title));
                autoHijriOffsets.setText(getTextById(R.string.day_aotu));
                positiveHijriOffsets.setText(getTextById(R.string.day_pos));
                negativeHijriOffsets.setText(getTextById(R.string.day_neg));
                negativeDayLight.setText(getTextById(R.string.hour_neg));
                autoDayLight.setText(getTextById(R.string.day_aotu));
                positiveDayLight.setText(getTextById(R.string.hour_pos));
                break;
            case 3:

                txtTitleHijri.setText(getTextById(R.string.hijri_offset_title));
                txtTitleDayLight.setText(getTextById(R.string.day_light_offset_title));
                autoHijriOffsets.setText(getTextById(R.string.day_aotu));
                positiveHijriOffsets.setText(getTextById(R.string.day_pos));
                negativeHijriOffsets.setText(getTextById(R.string.day_neg));
                negativeDayLight.setText(getTextById(R.string.hour_neg));
                autoDayLight.setText(getTextById(R.string.day_aotu));
                positiveDayLight.setText(getTextById(R.string.hour_pos));
                break;
        }

        txtTitleHijri.setTypeface(AzangoApp.getAppFont(context));
        txtTitleDayLight.setTypeface(AzangoApp.getAppFont(context));
        autoHijriOffsets.setTypeface(AzangoApp.getAppFont(context));
        positiveHijriOffsets.setTypeface(AzangoApp.getAppFont(context));
        negativeHijriOffsets.setTypeface(AzangoApp.getAppFont(context));
        negativeDayLight.setTypeface(AzangoApp.getAppFont(context));
        autoDayLight.setTypeface(AzangoApp.getAppFont(context));
        positiveDayLight.setTypeface(AzangoApp.getAppFont(context));

        txtOnOffNotif.setTypeface(AzangoApp.getAppFont(context));
    }

    /**
     * The adapter gets the stored selection index for the remind voice. Clicking the header row
     * shows or hides the voice list.
     */
    private void setRemindSetting() {

        txt_voice_remind = context.getResources().getStringArray(R.array.txtVoiceRemind);
        int selectedItem = azangooSharedPrefs.getItemRemindVoice();
        voiceRemindAzanAdapter = new VoiceRemindAzanAdapter(context, txt_voice_remind, selectedItem);
        listRemindAzanVoices.setAdapter(voiceRemindAzanAdapter);

        voiceRemindAzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listRemindAzanVoices.getVisibility() == View.GONE) {
                    listRemindAzanVoices.setVisibility(View.VISIBLE);
                } else {
                    listRemindAzanVoices.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Same pattern as the remind voices: the adapter is seeded with the stored index, and the
     * header toggles the list's visibility.
     */
    private void setQazaSetting() {

        txt_voice_qaza = context.getResources().getStringArray(R.array.txtVoiceQaza);
        int selectedItem = azangooSharedPrefs.getItemVoice();
        voiceQazaAdapter = new VoiceQazaAdapter(context, txt_voice_qaza, selectedItem);
        listQazaVoiceSetting.setAdapter(voiceQazaAdapter);

        voiceQaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listQazaVoiceSetting.getVisibility() == View.GONE) {
                    listQazaVoiceSetting.setVisibility(View.VISIBLE);
                } else {
                    listQazaVoiceSetting.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Seeds the reciter list with the stored selection. Closing the player dialog stops any sample
     * that is still playing.
     */
    private void setMoazzenSetting() {

        txt_moazzen_setting = context.getResources().getStringArray(R.array.txtChooseMoazzen);
        int selectedMoazen = azangooSharedPrefs.getSelectedMoazen();
        moazzenNameAdapter = new MoazzenNameAdapter(context, txt_moazzen_setting, selectedMoazen);
        listMoazzenSetting.setAdapter(moazzenNameAdapter);

        ChooseMoazzen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listMoazzenSetting.getVisibility() == View.GONE) {
                    listMoazzenSetting.setVisibility(View.VISIBLE);
                } else {
                    listMoazzenSetting.setVisibility(View.GONE);
                }
            }
        });

        // dialogAzanPlayer exists on tablets too, because initDialog runs in both branches of
        // registerWidget, so this never hits a null dialog.
        dialogAzanPlayer.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                moazzenNameAdapter.stopSound();

            }
        });
    }

    /**
     * Public so the host can silence previews, for example when leaving the screen. Each adapter
     * is checked for null before its sound is stopped.
     */
    public void stopMedia() {

        if (moazzenNameAdapter != null) {
            moazzenNameAdapter.stopSound();
        }

        if (voiceQazaAdapter != null) {
            voiceQazaAdapter.stopSound();
        }

        if (voiceRemindAzanAdapter != null) {
            voiceRemindAzanAdapter.stopSound();
        }
    }

    /**
     * Public and called again from the tablet list. Each call builds a fresh adapter and replaces
     * the click listener.
     */
    public void setFormulaSetting() {

        txt_formula_setting = context.getResources().getStringArray(R.array.txt_string_1setting_formula);
        formulaSettingAdapter = new FormulaSettingAdapter(context, txt_formula_setting);
        listFormulaSetting.setAdapter(formulaSettingAdapter);

        listFormulaSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked row position is stored as the formula index; setDefault resets it to
                // AzangoApp.defaultFormulaIndex.
                azangooSharedPrefs.setAzanFormulaNumber(position);

                formulaSettingAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * The phone and tablet lists map clicks differently. Phones compare the position to
     * flipperChild ordinals and open dialogs. Tablets flip to a page, with hard-coded positions 0
     * and 6.
     */
    private void setMainSetting() {

        mainSettingAdapter = new MainSettingAdapter(context, txt_main_setting);
        listMainSetting.setAdapter(mainSettingAdapter);

        if (main != null) {

            listMainSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Row order in R.array.txt_string_main_setting must match the flipperChild
                    // order. Row 7 (HINT) matches no branch, so clicking it does nothing.
                    if (position == flipperChild.FORMULA.ordinal()) {
                        dialogFormula.show();
                    } else if (position == flipperChild.PLAYER.ordinal()) {
                        dialogAzanPlayer.show();
                    } else if (position == flipperChild.EXPIRATION.ordinal()) {

                        dialogExpiration.show();

                        // Set after show() on every open, replacing the previous listener; closing
                        // the dialog stops any qaza voice preview.
                        dialogExpiration.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                voiceQazaAdapter.stopSound();
                            }
                        });


                    } else if (position == flipperChild.REMIND.ordinal()) {
                        dialogRemind.show();

                    } else if (position == flipperChild.EVENTS.ordinal()) {
                        dialogEvent.show();
                        // Applies the checkbox state to the picker overlay directly.
                        // monasebatSwitch's listener runs only on state changes, so a dialog
                        // opened with an unchanged box would otherwise keep stale enabled states.
                        monasebatha(monasebathaSwitch, "monasebathaSwitch");

                    } else if (position == flipperChild.lANGUAGES.ordinal()) {

                        dialogLaguage.show();
                    } else if (position == flipperChild.RESETFACTORY.ordinal()) {

                        AlertDialog.Builder dlg = new AlertDialog.Builder(
                                context);
                        dlg.setTitle(getTextById(R.string.dialogMassage));
                        dlg.setPositiveButton(getTextById(R.string.dialogOkMassage), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int btnId) {

                                // The reset overwrites the preferences and the widgets, then the
                                // phone returns to the prayer times fragment so it shows the new
                                // formula.
                                setDefault();

                                if (context instanceof Main) {
                                    main.changeFragment(new PrayerTimesFrag());
                                }

                            }

                        });
                        dlg.setNegativeButton(getTextById(R.string.dialogCancelMassage), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int btnId) {

                                dialog.dismiss();
                            }
                        });
                        dlg.show();

                    }
                }
            });

        } else {
            listMainSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 rebuilds the formula list, then also reaches the else branch
                    // below, so it both refreshes the list and flips to child 0.
                    if (position == 0) {

                        setFormulaSetting();
                    }

                    // 6 is RESETFACTORY's ordinal, so both layouts reset from the same row.
                    if (position == 6) {

                        AlertDialog.Builder dlg = new AlertDialog.Builder(
                                context);
                        dlg.setTitle(context.getResources().getString(R.string.dialogMassage));
                        dlg.setPositiveButton(context.getResources().getString(R.string.dialogOkMassage), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int btnId) {

                                setDefault();

                            }


                        });
                        dlg.setNegativeButton(context.getResources().getString(R.string.dialogCancelMassage), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int btnId) {

                                dialog.dismiss();
                            }
                        });
                        dlg.show();


                    } else {

                        // The flipper child index is the row position, e.g. row 3 shows the fourth
                        // page (remind settings).
                        flipperSetting.setDisplayedChild(position);
                        slideHolderSetting.open();
                    }

                }


            });
        }
    }

    /**
     * Ordinals are the row positions of the main settings list: 0 formula through 7 hint.
     */
    private enum flipperChild {

        FORMULA, PLAYER, EXPIRATION, REMIND, EVENTS, lANGUAGES, RESETFACTORY, HINT
    }

    /**
     * Each dialog gets its own layout and the shared settings dialog style. Widgets can be looked
     * up in them right away, because setContentView has already inflated the content.
     */
    private void initDialog() {

        dialogFormula = creatorDialog(R.layout.dialog_setting_formula);
        dialogAzanPlayer = creatorDialog(R.layout.dialog_setting_playazan);
        dialogExpiration = creatorDialog(R.layout.dialog_setting_qaza);
        dialogRemind = creatorDialog(R.layout.dialog_setting_remind);
        dialogEvent = creatorDialog(R.layout.dialog_setting_event);
        dialogLaguage = creatorDialog(R.layout.dialog_setting_language);
    }

    //create one Dialogs obgects

    private Dialog creatorDialog(int layoutId) {

        Dialog customDialog = new Dialog(context, R.style.STYLE_SETTING_DIALOG);
        customDialog.setContentView(layoutId);
        return customDialog;

    }

    /**
     * Finds every widget. On phones most live inside the dialogs; on tablets they live in the
     * fragment view. The spinners, their labels, txtTitle* and disableNotif are looked up in the
     * view for both layouts. The preferences object and UpdateUtils instance are created last,
     * before any setup method needs them.
     */
    private void registerWidget() {

        txt_main_setting = context.getResources().getStringArray(R.array.txt_string_main_setting);
        listMainSetting = (ListView) view.findViewById(R.id.listViewMainSetting);

        // Phone path: dialog.findViewById searches the dialog's content, so these lookups depend
        // on initDialog having run just before.
        if (main != null) {

            initDialog();

            listFormulaSetting = (ListView) dialogFormula.findViewById(R.id.listView1SettingFormula);

            listMoazzenSetting = (ListView) dialogAzanPlayer.findViewById(R.id.listViewSettingMoazzen);
            ChooseMoazzen = (LinearLayout) dialogAzanPlayer.findViewById(R.id.ChooseMoazzen);
            azanSwitchSobh = (CheckBox) dialogAzanPlayer.findViewById(R.id.azanSwitchSobh);
            azanSwitchZohr = (CheckBox) dialogAzanPlayer.findViewById(R.id.azanSwitchZohr);
            azanSwitchMaqreb = (CheckBox) dialogAzanPlayer.findViewById(R.id.azanSwitchMaqreb);

            txtAzanSobhSwitch = (TextView) dialogAzanPlayer.findViewById(R.id.txtAzanSobhSwitch);
            txtAzanZohrSwitch = (TextView) dialogAzanPlayer.findViewById(R.id.txtAzanZohrSwitch);
            txtAzanSwitchMaqreb = (TextView) dialogAzanPlayer.findViewById(R.id.txtAzanSwitchMaqreb);
            txtChooseMoazzen = (TextView) dialogAzanPlayer.findViewById(R.id.txtChooseMoazzen);
            txtAzanSobhSwitch.setTypeface(AzangoApp.getAppFont(context));
            txtAzanZohrSwitch.setTypeface(AzangoApp.getAppFont(context));
            txtAzanSwitchMaqreb.setTypeface(AzangoApp.getAppFont(context));
            txtChooseMoazzen.setTypeface(AzangoApp.getAppFont(context));

            azanSwitchQazaSobh = (CheckBox) dialogExpiration.findViewById(R.id.azanSwitchQazaSobh);
            azanSwitchQazaZohr = (CheckBox) dialogExpiration.findViewById(R.id.azanSwitchQazaZohr);
            azanSwitchQazaMaqreb = (CheckBox) dialogExpiration.findViewById(R.id.azanSwitchQazaMaqreb);
            seekBarBeforeAzan = (SeekBar) dialogExpiration.findViewById(R.id.seekBarBeforeAzan);
            txtBeforeAzan = (TextView) dialogExpiration.findViewById(R.id.txtBeforeAzan);
            voiceQaza = (LinearLayout) dialogExpiration.findViewById(R.id.voiceQaza);
            listQazaVoiceSetting = (ListView) dialogExpiration.findViewById(R.id.listViewOtherQazaVoices);
            txtQazaSobhSwitch = (TextView) dialogExpiration.findViewById(R.id.txtQazaSobhSwitch);
            txtQazaZohrSwitch = (TextView) dialogExpiration.findViewById(R.id.txtQazaZohrSwitch);
            txtQazaMaqrebSwitch = (TextView) dialogExpiration.findViewById(R.id.txtQazaMaqrebSwitch);
            txtVoiceNamazQaza = (TextView) dialogExpiration.findViewById(R.id.txtVoiceNamazQaza);
            txt_title = (TextView) dialogExpiration.findViewById(R.id.txt_title);

            txtQazaSobhSwitch.setTypeface(AzangoApp.getAppFont(context));
            txtQazaZohrSwitch.setTypeface(AzangoApp.getAppFont(context));
            txtBeforeAzan.setTypeface(AzangoApp.getAppFont(context));
            txtQazaMaqrebSwitch.setTypeface(AzangoApp.getAppFont(context));
            txtVoiceNamazQaza.setTypeface(AzangoApp.getAppFont(context));

            azanSwitchRemindSobh = (CheckBox) dialogRemind.findViewById(R.id.azanSwitchRemindSobh);
            azanSwitchRemindZohr = (CheckBox) dialogRemind.findViewById(R.id.azanSwitchRemindZohr);
            azanSwitchRemindMaqreb = (CheckBox) dialogRemind.findViewById(R.id.azanSwitchRemindMaqreb);
            wheelMinuteRemind = (NumberPicker) dialogRemind.findViewById(R.id.wheelMinuteRemind);
            wheelHourRemind = (NumberPicker) dialogRemind.findViewById(R.id.wheelHourRemind);
            listRemindAzanVoices = (ListView) dialogRemind.findViewById(R.id.listViewRemindAzanVoices);
            voiceRemindAzan = (LinearLayout) dialogRemind.findViewById(R.id.voiceRemindAzan);

            txtRemindSobhSwitch = (TextView) dialogRemind.findViewById(R.id.txtRemindSobhSwitch);
            txtRemindZohrSwitch = (TextView) dialogRemind.findViewById(R.id.txtRemindZohrSwitch);
            txtRemindMaqrebSwitch = (TextView) dialogRemind.findViewById(R.id.txtRemindMaqrebSwitch);
            txtHourOfRemind = (TextView) dialogRemind.findViewById(R.id.txtHourOfRemind);
            txtNotifRemind = (TextView) dialogRemind.findViewById(R.id.txtNotifRemind);
            txtVoiceRemindAzan = (TextView) dialogRemind.findViewById(R.id.txtVoiceRemindAzan);
            txtRemindSobhSwitch.setTypeface(AzangoApp.getAppFont(context));
            txtRemindZohrSwitch.setTypeface(AzangoApp.getAppFont(context));
            txtRemindMaqrebSwitch.setTypeface(AzangoApp.getAppFont(context));
            txtHourOfRemind.setTypeface(AzangoApp.getAppFont(context));
            txtNotifRemind.setTypeface(AzangoApp.getAppFont(context));
            txtVoiceRemindAzan.setTypeface(AzangoApp.getAppFont(context));


            monasebathaSwitch = (CheckBox) dialogEvent.findViewById(R.id.monasebathaSwitch);
            wheelMinutes = (NumberPicker) dialogEvent.findViewById(R.id.wheelMinute);
            wheelHours = (NumberPicker) dialogEvent.findViewById(R.id.wheelHour);
            viewSadow = (ImageView) dialogEvent.findViewById(R.id.shadow);
            txtMonasebathaSwitch = (TextView) dialogEvent.findViewById(R.id.txtMonasebathaSwitch);
            txtMonasebatha = (TextView) dialogEvent.findViewById(R.id.txtMonasebatha);
            txtMonasebathaDay = (TextView) dialogEvent.findViewById(R.id.txtMonasebathaDay);
            txtMonasebathaSwitch.setTypeface(AzangoApp.getAppFont(context));
            txtMonasebathaDay.setTypeface(AzangoApp.getAppFont(context));
            txtMonasebatha.setTypeface(AzangoApp.getAppFont(context));
            btnEventOK = (CardView) dialogEvent.findViewById(R.id.cancanok);

            listLanguage = (ListView) dialogLaguage.findViewById(R.id.listViewLanguage);
        } else {
            // Dialogs are still created on tablets, so code that attaches dismiss listeners to
            // them works in both layouts.
            initDialog();

            listFormulaSetting = (ListView) view.findViewById(R.id.listView1SettingFormula);


            slideHolderSetting = (SlideHolder) view.findViewById(R.id.slideHolderSetting);
            listMoazzenSetting = (ListView) view.findViewById(R.id.listViewSettingMoazzen);
            ChooseMoazzen = (LinearLayout) view.findViewById(R.id.ChooseMoazzen);
            azanSwitchSobh = (CheckBox) view.findViewById(R.id.azanSwitchSobh);
            azanSwitchZohr = (CheckBox) view.findViewById(R.id.azanSwitchZohr);
            azanSwitchMaqreb = (CheckBox) view.findViewById(R.id.azanSwitchMaqreb);
            azanSwitchQazaSobh = (CheckBox) view.findViewById(R.id.azanSwitchQazaSobh);
            azanSwitchQazaZohr = (CheckBox) view.findViewById(R.id.azanSwitchQazaZohr);
            azanSwitchQazaMaqreb = (CheckBox) view.findViewById(R.id.azanSwitchQazaMaqreb);
            seekBarBeforeAzan = (SeekBar) view.findViewById(R.id.seekBarBeforeAzan);
            txtBeforeAzan = (TextView) view.findViewById(R.id.txtBeforeAzan);
            voiceQaza = (LinearLayout) view.findViewById(R.id.voiceQaza);
            listQazaVoiceSetting = (ListView) view.findViewById(R.id.listViewOtherQazaVoices);
            azanSwitchRemindSobh = (CheckBox) view.findViewById(R.id.azanSwitchRemindSobh);
            azanSwitchRemindZohr = (CheckBox) view.findViewById(R.id.azanSwitchRemindZohr);
            azanSwitchRemindMaqreb = (CheckBox) view.findViewById(R.id.azanSwitchRemindMaqreb);
            wheelMinuteRemind = (NumberPicker) view.findViewById(R.id.wheelMinuteRemind);
            wheelHourRemind = (NumberPicker) view.findViewById(R.id.wheelHourRemind);
            listRemindAzanVoices = (ListView) view.findViewById(R.id.listViewRemindAzanVoices);
            voiceRemindAzan = (LinearLayout) view.findViewById(R.id.voiceRemindAzan);

            monasebathaSwitch = (CheckBox) view.findViewById(R.id.monasebathaSwitch);
            wheelMinutes = (NumberPicker) view.findViewById(R.id.wheelMinute);
            wheelHours = (NumberPicker) view.findViewById(R.id.wheelHour);
            viewSadow = (ImageView) view.findViewById(R.id.shadow);
            btnEventOK = (CardView) view.findViewById(R.id.cancanok);
            flipperSetting = (ViewFlipper) view.findViewById(R.id.flipperSetting);


            listLanguage = (ListView) view.findViewById(R.id.listViewLanguage);

        }

        azangooSharedPrefs = new AzangooSharedPrefs(context);

        // Loaded once; both spinners' listeners and setSpinner read it.
        offsets = context.getResources().getStringArray(R.array.hijri_offsets);

        txtTitleHijri = (TextView) view.findViewById(R.id.txtTitleHijri);
        txtTitleDayLight = (TextView) view.findViewById(R.id.txtTitleDayLight);
        disableNotif = (CheckBox) view.findViewById(R.id.disableNotif);


        spinnerOffsetHijri = (Spinner) view.findViewById(R.id.spinnerOffsetHijri);
        autoHijriOffsets = (TextView) view.findViewById(R.id.autoHijri);
        positiveHijriOffsets = (TextView) view.findViewById(R.id.posHijri);
        negativeHijriOffsets = (TextView) view.findViewById(R.id.negHijri);
        txtOnOffNotif = (TextView) view.findViewById(R.id.txtOnOffNotif);

        spinnerDayLight = (Spinner) view.findViewById(R.id.spinnerDayLight);
        negativeDayLight = (TextView) view.findViewById(R.id.negative);
        autoDayLight = (TextView) view.findViewById(R.id.auto);
        positiveDayLight = (TextView) view.findViewById(R.id.positive);
        updateUtils = UpdateUtils.getInstance(context);

    }

    /**
     * Writes the default preferences, then reloads the widgets from preferences so the screen
     * matches. Once listener() has run, those setChecked calls fire the change listeners. The
     * listeners store the same values again without broadcasting, because the buttons are not
     * pressed.
     */
    public void setDefault() {

        azangooSharedPrefs.setDailyEventHour(12);
        azangooSharedPrefs.setDailyEventMinute(0);

        // 30 is also the seek bar's maximum set in checkSetting.
        azangooSharedPrefs.setAzanOffset(30);
        azangooSharedPrefs.setAzanFormulaNumber(AzangoApp.defaultFormulaIndex);
        azangooSharedPrefs.setQazaVoice(R.raw.a_qazavoice);

        // Key strings match those passed to azanSwitch in listener(), including "azanSwitchzohr".
        azangooSharedPrefs.setAzanSwitch(true, "azanSwitchSobh");
        azangooSharedPrefs.setAzanSwitch(true, "azanSwitchQazaSobh");
        azangooSharedPrefs.setAzanSwitch(true, "azanSwitchzohr");
        azangooSharedPrefs.setAzanSwitch(true, "azanSwitchQazaZohr");
        azangooSharedPrefs.setAzanSwitch(true, "azanSwitchMaqreb");
        azangooSharedPrefs.setAzanSwitch(true, "azanSwitchQazaMaqreb");
        azangooSharedPrefs.setAzanSwitch(true, "azanSwitchRemindMaqreb");
        azangooSharedPrefs.setAzanSwitch(true, "azanSwitchRemindSobh");
        azangooSharedPrefs.setAzanSwitch(true, "azanSwitchRemindZohr");

        azangooSharedPrefs.setAzanSwitchEvent(true, "monasebathaSwitch");

        azangooSharedPrefs.setSelectedMoazen(R.raw.aghati);
        azangooSharedPrefs.setRemindVoice(R.raw.rabana);

        azangooSharedPrefs.setHijriOffset(0);
        azangooSharedPrefs.setDayLightOffset(0);


        azanSwitchSobh.setChecked(azangooSharedPrefs.getAzanSwitchSobh());
        azanSwitchQazaSobh.setChecked(azangooSharedPrefs.getAzanSwitchQazaSobh());
        azanSwitchZohr.setChecked(azangooSharedPrefs.getAzanSwitchZohr());
        azanSwitchQazaZohr.setChecked(azangooSharedPrefs.getAzanSwitchQazaZohr());
        azanSwitchMaqreb.setChecked(azangooSharedPrefs.getAzanSwitchMaqreb());
        azanSwitchQazaMaqreb.setChecked(azangooSharedPrefs.getAzanSwitchQazaMaqreb());

        azanSwitchRemindSobh.setChecked(azangooSharedPrefs.getAzanSwitchRemindSobh());
        azanSwitchRemindZohr.setChecked(azangooSharedPrefs.getAzanSwitchRemindZohr());
        azanSwitchRemindMaqreb.setChecked(azangooSharedPrefs.getAzanSwitchRemindMaqreb());

        monasebathaSwitch.setChecked(azangooSharedPrefs.getEventSwitch());

        seekBarBeforeAzan.setProgress(azangooSharedPrefs.getAzanOffset());

        wheelHours.setValue(azangooSharedPrefs.getDailyEventHour());
        wheelMinutes.setValue(azangooSharedPrefs.getDailyEventMinute());

        // No reset value is written for the remind hour and minute, so these pickers are reloaded
        // with whatever is already stored.
        wheelHourRemind.setValue(azangooSharedPrefs.getRemindAzanHour());
        wheelMinuteRemind.setValue(azangooSharedPrefs.getRemindAzanMinute());

        // The sticky notification preference changes here only through disableNotif's listener.
        // That listener fires only if the box was unchecked, and only if listener() has already
        // attached it.
        disableNotif.setChecked(true);
    }

    /**
     * Maps each stored offset back to a spinner position by text. For example, a stored 5 with no
     * "5" entry selects the "0" entry. If "0" is also missing, idx stays -1 and is passed on
     * as-is.
     */
    private void setSpinner() {

        int day = azangooSharedPrefs.getDayLightOffset();
        int idx = findInArray("" + day, offsets);

        if (idx == -1) {
            idx = findInArray("0", offsets);
        }
        spinnerDayLight.setSelection(idx);


        int Hijri = azangooSharedPrefs.getHijriOffset();
        idx = findInArray("" + Hijri, offsets);
        if (idx == -1) {
            idx = findInArray("0", offsets);
        }
        spinnerOffsetHijri.setSelection(idx);

    }

    /**
     * Compares exact strings and returns the first match, or -1. An entry written as "+1" would
     * not match "" + 1, which is "1".
     */
    private int findInArray(String value, String[] offsets) {

        for (int i = 0; i < offsets.length; i++) {
            if (offsets[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Explicit broadcast to the Azan receiver with no extras. Every azan-related change in this
     * class ends here so the receiver sees the new settings.
     */
    private void sendAzanBrodcast() {

        Intent intent = new Intent(context, Azan.class);
        context.sendBroadcast(intent);
    }

    /**
     * Stores every state change under nameforpref. Only a change made by a press on the box
     * broadcasts, so programmatic setChecked calls from checkSetting and setDefault write the
     * preference without notifying the receiver.
     */
    public void azanSwitch(final CheckBox codforbutton, final String nameforpref) {

        codforbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                azangooSharedPrefs.setAzanSwitch(codforbutton.isChecked(), nameforpref);
                if (codforbutton.isPressed()) {
                    sendAzanBrodcast();
                }

            }
        });
    }

    /**
     * Stores the event switch and keeps the pickers in step: unchecked shows the shadow overlay
     * and disables both wheels, checked hides it and enables them.
     */
    public void monasebatSwitch(final CheckBox codforbutton, final String nameforpref) {
        codforbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonRview, boolean isChecked) {

                azangooSharedPrefs.setAzanSwitchEvent(codforbutton.isChecked(), nameforpref);

                if (codforbutton.isChecked()) {
                    viewSadow.setVisibility(View.GONE);
                    wheelHours.setEnabled(true);
                    wheelMinutes.setEnabled(true);
                } else {
                    viewSadow.setVisibility(View.VISIBLE);
                    wheelHours.setEnabled(false);
                    wheelMinutes.setEnabled(false);
                }

            }
        });
    }

    /**
     * Same effect as the monasebatSwitch listener, but callable directly; the EVENTS row uses it
     * when its dialog opens.
     */
    public void monasebatha(CheckBox codforbutton, String nameforpref) {

        azangooSharedPrefs.setAzanSwitchEvent(codforbutton.isChecked(), nameforpref);

        if (codforbutton.isChecked()) {
            viewSadow.setVisibility(View.GONE);
            wheelHours.setEnabled(true);
            wheelMinutes.setEnabled(true);
        } else {
            viewSadow.setVisibility(View.VISIBLE);
            wheelHours.setEnabled(false);
            wheelMinutes.setEnabled(false);
        }
    }

    /**
     * Schedules one alarm for today at hour:minute with seconds and milliseconds zeroed. The year,
     * month and day are set to their current values, so only the time changes. A time already past
     * today is in the past when scheduled, and AlarmManager delivers past-due alarms right away.
     * The fixed request code and action give one PendingIntent identity, so a new time replaces
     * the old alarm and cancel removes it.
     */
    public void eventNotification(int hour, int minute) {

        final Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.get(Calendar.AM_PM);

        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        final Intent intent = new Intent(context, DailyEventBroadCast.class);
        intent.setAction("com.obbetra.azangoo.notification.event");
        final PendingIntent pi = PendingIntent.getBroadcast(context, 110110, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Reads the stored switch, which monasebatSwitch and monasebatha keep in step with the
        // checkbox. Off cancels any pending event alarm instead of scheduling.
        if (azangooSharedPrefs.getEventSwitch()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21+: setAlarmClock gets an exact alarm. The same PendingIntent also serves
                // as the alarm's show intent.
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pi), pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setAlarmFromKitkat(alarmManager, calendar.getTimeInMillis(), pi);
            } else {
                // Below API 19, set() is already exact, so there is no separate exact variant to
                // call.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }
        } else {
            alarmManager.cancel(pi);
        }

    }

    /**
     * Kept separate so the setExact call is reached only from the KitKat (API 19) branch, where
     * that method exists.
     */
    private static void setAlarmFromKitkat(AlarmManager alarmManager, long time, PendingIntent pi) {
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pi);
    }


}
