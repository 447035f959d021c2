/*
 * Keeps the reader's settings in the default SharedPreferences: reciter position, Arabic and
 * translation font sizes, and a saved reading position made of a category, two numbers and a part
 * name. It also resolves per-category string-array resources for titles and main ids. Each
 * preference method first loads the default preferences into a shared static field and then reads
 * or writes through it, and writes use commit, so they finish before the method returns. Font
 * sizes exist twice: a static in-memory value, which also serves as the read default, and the
 * persisted value. Audio paths are built under QuranSetting's audio root.
 */
package com.obbetra.azangoo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.enums.MafatihType;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MafatihSetting {
    private static Typeface arabicFont;
    private static Typeface persianFont;
    /**
     * Base addresses for content and sound requests; they are public constants for other classes
     * to use.
     */
    public static final String rootUrlRequest = "http://www.content-host.example/";
    public static final String urlRequestSound = "http://www.content-host.example/ganjineh_ws/main.php";
    /**
     * Overwritten by every preference method before use, so no call depends on an earlier one
     * having loaded it.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Short keys name saved entries; renaming one leaves values saved under the old key
     * unreadable.
     */
    private static final String mafatihArabicFontKey = "m_ar_f";
    private static final String mafatihFontSizeKey = "m_a_s";
    private static final String mafatihTranslateFontSizeKey = "m_tr_s";

    /**
     * Public so other classes can read and write the same reciter entries.
     */
    public static final String mafatihSoundPositionKey = "m_p_v";
    public static final String mafatihSoundKey = "m_v";
    private static final String mafatihPersianFontKey = "m_pr_f";
    private static final String mafatihChubAlefCategoryKey = "m_cha_ca";
    private static final String mafatihChubAlefDoaNumberKey = "m_cha_do";
    private static final String mafatihChubAlefFarazNumberKey = "m_cha_fa";

    private static final String mafatihChubAlefNamePart = "m_cha_name";
    /**
     * In-memory sizes that start at 25; they are also the fallback when no size has been saved.
     */
    private static int mafatihFontSize = 25;
    private static int mafatihTranslateFontSize = 25;

    /**
     * Appends "mafatih/" to the shared audio root, which already ends in a slash.
     */
    public static String getRootPathAudioMafatih(Context context) {
        return QuranSetting.getAudioPath(context) + "mafatih/";
    }

    /**
     * Creates the folder on demand; the mkdirs result is ignored, so the path is returned even
     * when creation fails.
     */
    public static String getRootPathDataAudioMafatih(Context context) {
        String path = getRootPathAudioMafatih(context) + "data/";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    public static int getChooseReciterPosition(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0, the first position, when nothing has been saved.
        return sharedPreferences.getInt(mafatihSoundPositionKey, 0);
    }

    public static void saveChooseReciterPosition(Context context, int code) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously, so a read right after this call sees the new position.
        editor.putInt(mafatihSoundPositionKey, code).commit();
    }

    /**
     * Maps each category to its title array in resources; the index of a title in that array is
     * its part number.
     */
    private static List<String> getTitles(Context context, MafatihType mafatihType) {
        switch (mafatihType) {
            case Adeiye:
                return Arrays.asList(context.getResources().getStringArray(R.array.mafatih_adeiye));
            case Aamal:
                return Arrays.asList(context.getResources().getStringArray(R.array.mafatih_amal));
            case Ziyarat:
                return Arrays.asList(context.getResources().getStringArray(R.array.mafatih_zyarat));
            case Molhaghat:
                return Arrays.asList(context.getResources().getStringArray(R.array.mafatih_molhaghat));
        }
        // A category not matched by the cases above gets the Adeiye titles.
        return Arrays.asList(context.getResources().getStringArray(R.array.mafatih_adeiye));
    }

    /**
     * Finds the first title equal to name after both are trimmed; for example " X " matches "X" at
     * index 2 and returns 2. Returns -1 when no title matches. name must not be null.
     */
    public static int findSelectPartByNameAndType(Context context, MafatihType mafatihType, String name) {
        List<String> titles = getTitles(context, mafatihType);
        Log.d("titrrr", mafatihType.toString() + " " + name);
        for (int i = 0; i < titles.size(); i++) {
            if (name.trim().equals(titles.get(i).trim()))
                return i;
        }
        return -1;
    }

    public static String[] getAllMainIdByType(Context context, MafatihType mafatihType) {
        // Adeiye's array is the starting value, so a category not matched below resolves to it.
        int resMainId = R.array.mainIdDoa;
        switch (mafatihType) {
            case Adeiye:
                resMainId = R.array.mainIdDoa;
                break;
            case Aamal:
                resMainId = R.array.mainIdAmal;
                break;
            case Ziyarat:
                resMainId = R.array.mainIdZiarat;
                break;
            case Molhaghat:
                resMainId = R.array.mainIdMolhaghat;
                break;
        }
        return context.getResources().getStringArray(resMainId);

    }

    /**
     * Loads "persian_font/<name>.ttf" from assets; the Arabic variant below reads from
     * "arabic_font/".
     */
    private static Typeface createPersianFont(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), "persian_font/" + name + ".ttf");
    }

    private static Typeface createArabicFont(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), "arabic_font/" + name + ".ttf");
    }

    public static Typeface getArabicFont() {
        return arabicFont;
    }

    public static Typeface getPersianFont() {
        return persianFont;
    }

    /**
     * Held in memory only and starts at 25. saveArabicFontSize persists separately and does not
     * change this value, so callers update both; getMafatihFontSize(context) reads the saved size.
     */
    public static int getMafatihFontSize() {
        return mafatihFontSize;
    }

    /**
     * The size saved by saveArabicFontSize, or the in-memory size while none is saved.
     */
    public static int getMafatihFontSize(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(mafatihFontSizeKey, mafatihFontSize);
    }

    /**
     * Changes only the in-memory size; call saveArabicFontSize as well to keep it across restarts.
     */
    public static void setMafatihFontSize(int mafatihFontSize) {
        MafatihSetting.mafatihFontSize = mafatihFontSize;
    }

    public static int getMafatihTranslateFontSize() {
        return mafatihTranslateFontSize;
    }

    /**
     * The size saved by saveTranslateFontSize, or the in-memory size while none is saved.
     */
    public static int getMafatihTranslateFontSize(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(mafatihTranslateFontSizeKey, mafatihTranslateFontSize);
    }

    public static void setMafatihTranslateFontSize(int mafatihTranslateFontSize) {
        MafatihSetting.mafatihTranslateFontSize = mafatihTranslateFontSize;
    }

    public static void saveArabicFontSize(Context context, int size) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(mafatihFontSizeKey, size);
        editor.commit();
    }

    public static void saveTranslateFontSize(Context context, int size) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(mafatihTranslateFontSizeKey, size);
        editor.commit();
    }

    /**
     * All four values go into one editor and one commit, so they are saved together.
     */
    public static void setChubAlef(Context context, MafatihType mafatihType, int doa, int faraz, String namePart) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The category is stored as its ordinal, so reordering the enum constants changes what
        // saved values mean.
        editor.putInt(mafatihChubAlefCategoryKey, mafatihType.ordinal());
        editor.putInt(mafatihChubAlefDoaNumberKey, doa);
        editor.putInt(mafatihChubAlefFarazNumberKey, faraz);
        editor.putString(mafatihChubAlefNamePart, namePart);
        editor.commit();
    }

    public static String getPartName(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(mafatihChubAlefNamePart, "");
    }

    public static MafatihType getChubAlefCategory(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Indexes values() with the saved ordinal; with nothing saved this is 0, the first
        // constant.
        return MafatihType.values()[sharedPreferences.getInt(mafatihChubAlefCategoryKey, 0)];
    }

    public static int getChubAlefDoaNumber(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both numbers default to 1 when no position has been saved.
        return sharedPreferences.getInt(mafatihChubAlefDoaNumberKey, 1);
    }

    public static int getChubAlefFarazNumber(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(mafatihChubAlefFarazNumberKey, 1);
    }

}
