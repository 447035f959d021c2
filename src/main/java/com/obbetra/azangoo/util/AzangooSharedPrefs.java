/*
 * Reads and writes the app's settings in the default SharedPreferences. Each getter that reads a
 * preference supplies its own default when the key is absent. Each setter commits synchronously
 * through the one editor created in the constructor. setLanguage and addLocation also broadcast an
 * update to AzangoWidget after saving. Location history is kept as Gson JSON under one key,
 * together with the index of the current entry, and addLocation reads it through getAllHistores,
 * appends, trims and writes it back.
 */
package com.obbetra.azangoo.util;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.AzangoWidget;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.widget.prayerTimes.Azan;

import java.util.ArrayList;

public class AzangooSharedPrefs {

    private SharedPreferences sharedPreferences;
    /**
     * Created once and shared by all setters; each setter commits at once, so the write has
     * finished when the setter returns.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * Key of the JSON-serialized LocationHistoryList.
     */
    private String TagLocationHistory = "location_history";
    /**
     * Key of the index, within that list, of the location currently in use.
     */
    private String TagCurrentLocation = "current_location";
    private Main main;
    private MainTablet mainTablet;

    private final int versionOldDb = 9;

    public AzangooSharedPrefs(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        this.context = context;
    }

    public void setShowHelp(boolean showHelp) {
        editor.putBoolean(AzangoApp.TagShowHelp, showHelp);
        editor.commit();
    }

    /**
     * Explicit broadcast to AzangoWidget with the standard update action, sent after settings
     * change.
     */
    public void updateWidget() {
        Intent intent = new Intent(context, AzangoWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        context.sendBroadcast(intent);
    }

    public LocationHistoryList getAllHistores() throws Exception {
        // Defaults to "{}" when nothing was saved, which Gson parses into a LocationHistoryList.
        // Malformed JSON makes fromJson throw, and that error propagates to the caller.
        String historyJson = new String(sharedPreferences.getString(TagLocationHistory, "{}"));

        // An explicitly stored empty string yields an empty list instead of the null Gson would
        // return.
        if (historyJson.equalsIgnoreCase("")) {
            return new LocationHistoryList(new ArrayList<LocationHistory>());
        }

        return new Gson().fromJson(historyJson, LocationHistoryList.class);
    }

    /**
     * Falls back to the raw resource ID R.raw.aghati when nothing was chosen.
     */
    public int getSelectedMoazen() {
        return sharedPreferences.getInt(AzangoApp.AZANVOICEINDEX, R.raw.aghati);
    }

    /**
     * -1 means no location has been added yet; addLocation sets it to the last list index.
     */
    public int getCurrentLocation() {
        return sharedPreferences.getInt(TagCurrentLocation, -1);
    }

    /**
     * The index follows the order fa, ar, en, ru used by ActivityMultiLanguage; the widget is
     * refreshed after the commit.
     */
    public void setLanguage(int index) {
        editor.putInt(AzangoApp.chooseLanguge, index).commit();
        updateWidget();
    }

    public void setDailyEventHour(int value) {
        editor.putInt(AzangoApp.NEWHOURS, value).commit();
    }

    public void setDailyEventMinute(int value) {
        editor.putInt(AzangoApp.NEWMINUTES, value).commit();
    }

    public void setAzanOffset(int value) {
        editor.putInt(AzangoApp.SEEKBAR, value).commit();
    }

    public void setAzanFormulaNumber(int value) {
        editor.putInt(AzangoApp.prayTimeFormula, value).commit();
    }

    public void setRemindVoice(int value) {
        editor.putInt(AzangoApp.ITEMREMINDVOICE, value).commit();
    }

    public int getItemRemindVoice() {
        return sharedPreferences.getInt(AzangoApp.ITEMREMINDVOICE, R.raw.rabana);
    }

    public void setQazaVoice(int value) {
        editor.putInt(AzangoApp.ITEMVOICE, value).commit();
    }

    /**
     * TAG is a key chosen by the caller, normally one of the AzangoApp switch keys;
     * setAzanSwitchEvent and setEvent perform the same write.
     */
    public void setAzanSwitch(boolean value, String TAG) {
        editor.putBoolean(TAG, value).commit();
    }

    public void setRemindAzanOffset(int value) {
        editor.putInt(AzangoApp.REMIND_OFFEST, value).commit();
    }

    public void setAzanSwitchEvent(boolean value, String TAG) {
        editor.putBoolean(TAG, value).commit();
    }

    public void setEvent(boolean value, String TAG) {
        editor.putBoolean(TAG, value).commit();
    }

    /**
     * Daylight and Hijri offsets both default to 0 and are stored under literal keys rather than
     * AzangoApp constants.
     */
    public int getDayLightOffset() {
        return sharedPreferences.getInt("dayLightOffset", 0);
    }

    public void setDayLightOffset(int offset) {
        editor.putInt("dayLightOffset", offset).commit();
    }

    public void setHijriOffset(int offset) {
        editor.putInt("hijriOffset", offset).commit();
    }

    public int getHijriOffset() {
        return sharedPreferences.getInt("hijriOffset", 0);
    }

    public void setAzanStickyNotifaDate(boolean value) {
        editor.putBoolean("stickyNotifDate", value).commit();
    }
    public void setHourAlarmEvent(int value) {
        editor.putInt("eventAlarmHour", value).commit();
    }
    public int getHourAlarmEvent(){
        return sharedPreferences.getInt("eventAlarmHour", 0);
    }
    public void setMinuteAlarmEvent(int value) {
        editor.putInt("eventAlarmMinute", value).commit();
    }
    public int getMinuteAlarmEvent(){
        return sharedPreferences.getInt("eventAlarmMinute", 0);
    }
    public boolean isAzanStickyNotifaDate() {
        return sharedPreferences.getBoolean("stickyNotifDate", true);
    }

    public void setSelectedMoazen(int value) {
        editor.putInt(AzangoApp.AZANVOICEINDEX, value).commit();
    }

    /**
     * The azan offset and the reminder offset both default to 30.
     */
    public int getAzanOffset() {
        return sharedPreferences.getInt(AzangoApp.SEEKBAR, 30);
    }

    public int getRemindAzanOffest() {
        return sharedPreferences.getInt(AzangoApp.REMIND_OFFEST, 30);
    }

    /**
     * The daily event time defaults to 12:00; the reminder time below defaults to 0:30.
     */
    public int getDailyEventHour() {
        return sharedPreferences.getInt(AzangoApp.NEWHOURS, 12);
    }

    public int getDailyEventMinute() {
        return sharedPreferences.getInt(AzangoApp.NEWMINUTES, 0);
    }

    /**
     * Defaults differ per switch: Sobh, Zohr, Maqreb, Qaza Sobh, Qaza Maqreb and Remind Zohr start
     * on, while Qaza Zohr, Remind Sobh, Remind Maqreb and the events switch start off.
     */
    public boolean getAzanSwitchSobh() {
        return sharedPreferences.getBoolean(AzangoApp.AZANSWITCHSOBH, true);
    }

    public boolean getAzanSwitchQazaSobh() {
        return sharedPreferences.getBoolean(AzangoApp.AZANSWITCHQAZASOBHB, true);
    }

    public boolean getAzanSwitchZohr() {
        return sharedPreferences.getBoolean(AzangoApp.AZANSWITCHZOHR, true);
    }

    public boolean getAzanSwitchQazaZohr() {
        return sharedPreferences.getBoolean(AzangoApp.AZANSWITCHQAZAZOHR, false);
    }

    public int getRemindAzanHour() {
        return sharedPreferences.getInt(AzangoApp.New_REMIND_HOUR, 0);
    }

    public int getRemindAzanMinute() {
        return sharedPreferences.getInt(AzangoApp.New_REMIND_Mintues, 30);
    }

    public void setRemindAzanHour(int value) {
        editor.putInt(AzangoApp.New_REMIND_HOUR, value).commit();
    }

    public void setRemindAzanMinute(int value) {
        editor.putInt(AzangoApp.New_REMIND_Mintues, value).commit();
    }

    public boolean getAzanSwitchRemindSobh() {
        return sharedPreferences.getBoolean(AzangoApp.AZANSWITCHREMINDSOBH, false);
    }

    public boolean getAzanSwitchRemindZohr() {
        return sharedPreferences.getBoolean(AzangoApp.AZANSWITCHREMINDZOHR, true);
    }

    public boolean getAzanSwitchRemindMaqreb() {
        return sharedPreferences.getBoolean(AzangoApp.AZANSWITCHREMINDMAQREB, false);
    }

    public boolean getAzanSwitchMaqreb() {
        return sharedPreferences.getBoolean(AzangoApp.AZANSWITCHMAQREB, true);
    }

    public boolean getAzanSwitchQazaMaqreb() {
        return sharedPreferences.getBoolean(AzangoApp.AZANSWITCHQAZAMAQREB, true);
    }

    public boolean getEventSwitch() {
        return sharedPreferences.getBoolean(AzangoApp.MONASEBATHASWITCH, false);
    }

    /**
     * Reads the fixed key "setEvent", with a default of true.
     */
    public boolean getEvent() {
        return sharedPreferences.getBoolean("setEvent", true);
    }

    public int getItemVoice() {
        return sharedPreferences.getInt(AzangoApp.ITEMVOICE, R.raw.a_qazavoice);
    }

    /**
     * Defaults to 0, which ActivityMultiLanguage maps to fa.
     */
    public int getChoosedLanguage() {
        return sharedPreferences.getInt(AzangoApp.chooseLanguge, 0);
    }

    /**
     * Falls back to AzangoApp.defaultFormulaIndex, which is 6.
     */
    public int getAzanFormulaNumber() {
        return sharedPreferences.getInt(AzangoApp.prayTimeFormula, AzangoApp.defaultFormulaIndex);
    }

    public int getCheck() {
        return sharedPreferences.getInt("check", 0);
    }

    public void setcheck(int value) {
        editor.putInt("check", value).commit();
    }

    public void setNameMoazzen(String value) {
        editor.putString("nameMoazzen", value).commit();
    }

    public void setFileMuezzin(String value) {
        editor.putString("fileMuezzin", value).commit();
    }

    /**
     * Constant value; no preference is read.
     */
    public float getVolume() {
        return 1f;
    }

    public void setMp3name(String value) {
        editor.putString("mp3name", value).commit();
    }

    public boolean isAllowPlayAzan() {
        return sharedPreferences.getBoolean("isAllowPlayAzan", true);
    }

    public void setAllowPlayAzan(boolean value) {
        editor.putBoolean("isAllowPlayAzan", value).commit();
    }

    /**
     * location must be non-null; a null one throws inside the try.
     */
    public void addLocation(String locationName, Location location) throws Exception {

        // Errors from reading the history propagate, and so do errors inside the try after they
        // are printed, so a caller that saved nothing knows it.
        LocationHistoryList locationHistoryList = getAllHistores();

        // Covers a parsed object whose list is missing, so the add below has a list to append to.
        if (locationHistoryList == null || locationHistoryList.getLocationHistories() == null) {
            locationHistoryList = new LocationHistoryList(new ArrayList<LocationHistory>());
        }

        try {
            locationHistoryList.getLocationHistories().add(new LocationHistory(locationName, location.getLatitude(), location.getLongitude()));

            // Caps the history at 100 by dropping the oldest entry: the 101st add removes index 0,
            // leaving 100.
            if (locationHistoryList.getLocationHistories().size() > 100) {
                locationHistoryList.getLocationHistories().remove(0);
            }

            editor.putString(TagLocationHistory, new Gson().toJson(locationHistoryList));
            // The new entry is always last, so the current index becomes size minus 1, for example
            // 99 for a full list.
            editor.putInt(TagCurrentLocation, locationHistoryList.getLocationHistories().size() - 1);
            editor.commit();
            // Sent only after the commit, so the new location is already stored when Azan is
            // notified; the widget is refreshed next.
            context.sendBroadcast(new Intent(context, Azan.class));
            updateWidget();

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
