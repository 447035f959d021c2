/*
 * Supplies the link the app shares; there is one implementation per distribution store.
 */
package com.obbetra.azangoo.util.release;

public interface ExportManager {
    String shareLink();
}
