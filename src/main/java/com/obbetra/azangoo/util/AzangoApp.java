/*
 * Application subclass that sets up process-wide state at start-up and holds shared helpers.
 * onCreate stores the application context in a static field and initializes Hawk. It then compares
 * the installed versionCode with the one Hawk saved, and when the installed one is higher it
 * deletes db/db.db3 under the data directory and saves the new code. The string constants are the
 * preference keys that AzangooSharedPrefs reads and writes. The static helpers pick a font from
 * the saved language, convert between ASCII and Persian digits, and show or hide the soft
 * keyboard.
 */
package com.obbetra.azangoo.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;
import com.obbetra.azangoo.database.room.AzangooDataBase;

import java.io.File;

public class AzangoApp extends Application {

    public static Context context;
    public static AzangooSharedPrefs AZANGOO_SHARED_PREFS;

    /**
     * Preference key for the chosen prayer-time formula; defaultFormulaIndex is the index returned
     * when nothing was saved.
     */
    public static final String prayTimeFormula = "PTF";
    public static final int defaultFormulaIndex = 6;


    /**
     * Keys for int values: the azan offset, the reminder hour and minute, the daily event hour and
     * minute, and the reminder offset.
     */
    public static final String SEEKBAR = "SeekBar";
    public static final String New_REMIND_HOUR = "NewRemindHoures";
    public static final String New_REMIND_Mintues = "NewRemindMinutes";
    public static final String NEWHOURS = "NewHoures";
    public static final String NEWMINUTES = "NewMinutes";
    public static final String REMIND_OFFEST = "remindOffest";

    /**
     * Keys for boolean switches; callers of setAzanSwitch pass one of these as the TAG.
     */
    public static final String AZANSWITCHQAZASOBHB = "azanSwitchQazaSobh";
    public static final String AZANSWITCHQAZAZOHR = "azanSwitchQazaZohr";
    public static final String AZANSWITCHQAZAMAQREB = "azanSwitchQazaMaqreb";
    public static final String AZANSWITCHSOBH = "azanSwitchSobh";
    public static final String AZANSWITCHZOHR = "azanSwitchzohr";
    public static final String AZANSWITCHMAQREB = "azanSwitchMaqreb";
    public static final String AZANSWITCHREMINDSOBH = "azanSwitchRemindSobh";
    public static final String AZANSWITCHREMINDZOHR = "azanSwitchRemindZohr";
    public static final String AZANSWITCHREMINDMAQREB = "azanSwitchRemindMaqreb";
    public static final String MONASEBATHASWITCH = "monasebathaSwitch";

    /**
     * Keys for the selected voices, the language index and display flags.
     */
    public static final String AZANVOICEINDEX = "position";
    public static final String ITEMREMINDVOICE = "itemremindvoice";
    public static final String ITEMVOICE = "itemvoice";
    public static final String chooseLanguge = "CL";
    public static final String ShowTodayDateNotif = "showtodaydate";
    public static final String TagShowHelp = "showHelp";

    /**
     * Overwritten by each getAppFont call rather than reused between calls.
     */
    private static Typeface appFont;

    AzangooDataBase db;

    public static final String OLD_VERSION_DB = "oldDbVersion";
    /**
     * Installed versionCode; stays 0 if the package lookup fails.
     */
    private int nowDatabaseVersion;
    /**
     * Last versionCode saved in Hawk under azangoo_version, or -1 if none was saved.
     */
    private int oldDatabaseVersion;


    @Override
    public void onCreate() {
        super.onCreate();

        // The static context is assigned inside the argument, so it is already set when the
        // version check below reads context.
        db = AzangooDataBase.getINSTANCE(context = getApplicationContext());

        // Hawk must be built before the Hawk.get and Hawk.put calls below.
        initHawk();

        try {
            nowDatabaseVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        oldDatabaseVersion =   Hawk.get("azangoo_version", -1);
        Log.e("old version",oldDatabaseVersion+"");
        Log.e("new version",nowDatabaseVersion+"");
        // On the first run the stored value is -1, so any versionCode triggers the delete, even 0
        // after a failed lookup. For example, stored 12 with installed 13 deletes the file and
        // saves 13, while 13 with 13 does nothing.
        if (nowDatabaseVersion > oldDatabaseVersion) {
          String path = context.getApplicationInfo().dataDir + "/db/db.db3";
            File file=new File(path);
            // The boolean result is ignored, so a missing file is no error and the new version is
            // saved either way.
            file.delete();
            Hawk.put("azangoo_version", nowDatabaseVersion);
            Log.e("Copyyyyyyyy", "ok");

        }


    }

    private void initHawk() {
        Hawk.init(this).build();
    }

    /**
     * Reads the language index on every call. Indices 0 and 1, which ActivityMultiLanguage maps to
     * fa and ar, get koodak.ttf, and any other index gets en.ttf. A new Typeface is created on
     * each call.
     */
    public static Typeface getAppFont(Context context) {
        int choosedLanguage = new AzangooSharedPrefs(context).getChoosedLanguage();

        if (choosedLanguage == 0 || choosedLanguage == 1){
            appFont = Typeface.createFromAsset(context.getAssets(), "fonts/koodak.ttf");
        }else {
            appFont = Typeface.createFromAsset(context.getAssets(), "fonts/en.ttf");
        }

        return appFont;
    }

    /**
     * Replaces ASCII digits with Persian digits.
     */
    public static String numberEnToFa(String number) {

        // A null argument throws NullPointerException here, unlike in numberFaToEn.
        char[] arr = number.toCharArray();

        String newNumber = "";
        for (char c : arr) {
            if (c >= '0' && c <= '9') {
                // Shifts each digit by the distance from '0' to U+06F0, so '5' (0x35) becomes
                // U+06F5. In "12:30" every digit is mapped and the colon is kept.
                c += 0x6F0 - '0';
            }
            newNumber = newNumber + c;
        }
        return newNumber;

    }

    /**
     * Replaces Persian digits with ASCII digits.
     */
    public static String numberFaToEn(String number) {

        // A null argument yields an empty string instead of throwing.
        char[] arr = number == null ? new char[0] : number.toCharArray();
        String newNumber = "";
        for (char c : arr) {
            if (c >= 0x6F0 && c <= 0x6F9) {
                // Inverse shift: U+06F3 minus 0x6C0 gives '3' (0x33). Every other char, ASCII
                // digits included, passes through unchanged.
                c -= 0x6F0 - '0';
            }
            newNumber = newNumber + c;
        }
        return newNumber;

    }

    /**
     * context must be an Activity because it is cast to one. When action is true, the window is
     * set to always hide the keyboard and the keyboard is hidden for eText's window. When it is
     * false, the window is set to visible and the keyboard is requested for eText.
     */
    public static void closeKeyboard(Context context, EditText eText ,boolean action) {
        InputMethodManager imm=(InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
        if (action){
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            imm.hideSoftInputFromWindow(eText.getWindowToken(), 0);
        }else{
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            imm.showSoftInput(eText, 0);
        }
    }


}
