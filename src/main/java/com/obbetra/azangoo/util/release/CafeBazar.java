/*
 * Returns this app's page link on one app store, for sharing.
 */
package com.obbetra.azangoo.util.release;

public class CafeBazar implements ExportManager {
    @Override
    public String shareLink() {
        return "https://cafebazaar.ir/app/com.obbetra.azangoo";
    }
}
