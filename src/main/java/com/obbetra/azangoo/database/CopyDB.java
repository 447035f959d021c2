/*
 * Copies the database bundled in the app's assets into a db folder under the app's data directory,
 * and checks whether that folder holds anything. copyDatabase streams the asset to disk and then
 * renames the copy to db.db3, which is the file DbHelper opens.
 */
package com.obbetra.azangoo.database;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyDB {
    private static File outZipFile ;
    private static String DB_PATH = "";
    private static String fakeDB_NAME1 = "db.mp3";
    private static String TrueDB_NAME1 = "db.db3";

    public static void executeDB(Context context) throws IOException{
        copyDatabase(context);
    }



    public static boolean isDbExist(Context context){
        File filefolder = new File(context.getApplicationInfo().dataDir
                + "/db/");
        // Any file in the folder counts as an existing database, whatever its name.
        if (!filefolder.exists() || filefolder.list().length<=0)
            return false;
        return true;
    }

    // Copies the bundled asset out under a fake name, then renames it to the real database file
    private static void copyDatabase(Context context) throws IOException {
        DB_PATH = (context.getApplicationInfo().dataDir
                + "/db/");

        String outFileName = DB_PATH + fakeDB_NAME1;

        outZipFile=new File(outFileName);
        // Creates the db folder on first run, so the output stream has a directory to write into.
        outZipFile.getParentFile().mkdirs();
        outZipFile.createNewFile();

        InputStream input = context.getAssets().open("db/"+ fakeDB_NAME1);
        OutputStream outputStream = new FileOutputStream(outFileName);
        byte[] byteArray = new byte[1024];
        int i;
        // Copies in 1 KB chunks until read returns no more bytes; the last chunk writes only the i
        // bytes actually read.
        while ((i = input.read(byteArray)) > 0) {
            outputStream.write(byteArray, 0, i);
        }

        outputStream.flush();
        outputStream.close();
        input.close();
        Log.v("path1", outFileName);
        File mfile = new File(DB_PATH+TrueDB_NAME1);
        String path2 = mfile.getAbsolutePath();
        Log.v("path2", path2);
        outZipFile.renameTo(mfile);

    }

}
