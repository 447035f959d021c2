/*
 * Returns this app's content page link on another distribution store.
 */
package com.obbetra.azangoo.util.release;

public class ChaharKhune implements ExportManager {
    @Override
    public String shareLink() {
        return "https://www.charkhoneh.com/content/930491121";
    }
}
