/*
 * Returns this app's Google Play page link, for sharing.
 */
package com.obbetra.azangoo.util.release;

public class GooglePlay implements ExportManager {
    @Override
    public String shareLink() {
        return "https://play.google.com/store/apps/details?id=com.obbetra.azangoo";
    }
}
