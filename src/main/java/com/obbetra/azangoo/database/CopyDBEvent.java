/*
 * Copies the event database bundled in the app's assets into a db folder under the app's data
 * directory, and reports whether that folder already holds anything. executeDB is the only public
 * way to run the copy. DB_PATH and outZipFile are static fields that each copy sets afresh, so
 * they stay empty or null until executeDB has run.
 */
package com.obbetra.azangoo.database;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyDBEvent {
    private static String DB_PATH = "";
    private static String TrueDB_NAME1 = "event.db3";
    private static String fakeDB_NAME1 = "event.mp3";
    private static File outZipFile;

    public static void executeDB(Context context) throws IOException {
        copyDatabase(context);
    }

    public static boolean isDbExist(Context context) {
        File dbDir = new File(Environment.getDataDirectory().getAbsolutePath()
                + "/data/" + context.getPackageName() + "/db/");
        // True for any non-empty db folder, whatever its files are named; it does not look for
        // event.db3 itself.
        return (dbDir.exists()) && (dbDir.list().length > 0);
    }

    // Copies the asset stored under a fake extension, then renames it to the real database name
    private static void copyDatabase(Context c) throws IOException {
        CopyDBEvent.DB_PATH = (Environment.getDataDirectory().getAbsolutePath()
                + "/data/" + c.getPackageName() + "/db/");
        String outFileName = CopyDBEvent.DB_PATH + CopyDBEvent.fakeDB_NAME1;
        CopyDBEvent.outZipFile = new File(outFileName);
        // Creates the db folder on first use; createNewFile leaves an existing file in place, and
        // the FileOutputStream below truncates it before writing.
        CopyDBEvent.outZipFile.getParentFile().mkdirs();
        CopyDBEvent.outZipFile.createNewFile();
        InputStream myInput = c.getAssets().open("db/" + CopyDBEvent.fakeDB_NAME1);
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        while (true) {
            int length = myInput.read(buffer);
            if (length <= 0) {
                break;
            }
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        Log.v("path1", outFileName);
        File trueFile = new File(CopyDBEvent.DB_PATH + CopyDBEvent.TrueDB_NAME1);
        Log.v("path2", trueFile.getAbsolutePath());
        CopyDBEvent.outZipFile.renameTo(trueFile);
    }
}
