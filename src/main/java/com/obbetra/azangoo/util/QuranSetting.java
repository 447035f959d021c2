/*
 * Builds the audio root under external storage, ending with a slash so that callers can append
 * subfolders.
 */
package com.obbetra.azangoo.util;

import android.content.Context;
import android.os.Environment;

public class QuranSetting {
    public static String getAudioPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ganjineh/audio/";
    }
}
