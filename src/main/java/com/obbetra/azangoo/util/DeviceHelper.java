/*
 * Static helpers that report device and app details: the model, the OS release, the screen size,
 * SIM presence, an identifier from SUIGenerator and the app's versionName. isExistSim also shows a
 * toast when no SIM is found, so it needs a context that can display one.
 */
package com.obbetra.azangoo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class DeviceHelper {
    public static String getDeviceModel() {
        String deviceName = Build.MODEL;
        return deviceName;
    }

    public static String getVersionRELEASE() {
        String verosinRelease = Build.VERSION.RELEASE;
        return verosinRelease;
    }

    /**
     * Returns height before width, for example "2340/1080" for a 1080 by 2340 portrait screen.
     */
    public static String getResulotion(Context context) {
        DisplayMetrics mertrics = context.getResources().getDisplayMetrics();
        int width = mertrics.widthPixels;
        int hight = mertrics.heightPixels;
        return hight + "/" + width;
    }

    /**
     * context must provide TELEPHONY_SERVICE. Because of the toast, this should be called on a
     * thread that can show UI.
     */
    public static boolean isExistSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean simExists;
        // States 0 (SIM_STATE_UNKNOWN) and 1 (SIM_STATE_ABSENT) count as no SIM and show the
        // toast. Every other state returns true.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            simExists = false;
        } else {
            simExists = true;
        }
        if (!simExists) {
            Toast.makeText(context, "not exist sim card", Toast.LENGTH_SHORT).show();
        }
        return simExists;
    }

    /**
     * Both overloads ignore any context and return SUIGenerator.SUIBuilder() directly.
     */
    public static String getSui(Context context) {
        String SUIBuilder = SUIGenerator.SUIBuilder();

        return SUIBuilder;
    }

    public static String getSui() {
        String SUIBuilder = SUIGenerator.SUIBuilder();

        return SUIBuilder;
    }

    /**
     * Returns versionName, not the numeric versionCode that AzangoApp compares. The lookup of the
     * app's own package declares the checked NameNotFoundException, which callers must handle.
     */
    public static String getVersionApp(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(
                context.getPackageName(), 0);
        String version = info.versionName;

        return version;
    }
}
