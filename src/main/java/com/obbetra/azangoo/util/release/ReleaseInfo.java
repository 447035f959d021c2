/*
 * Holds the store link provider in use, initialised to GooglePlay.
 */
package com.obbetra.azangoo.util.release;

public class ReleaseInfo {
    public static ExportManager exportManager = new GooglePlay();

    public static void setCityInfo(ExportManager exportManager) {

    }
}
