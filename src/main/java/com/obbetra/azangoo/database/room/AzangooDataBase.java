package com.obbetra.azangoo.database.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database (the dhikr phrases). Its file is separate from the SQLite files in
 * db/ that DbHelper opens and AzangoApp deletes on upgrade.
 */
@Database(entities = {Azkar.class}, version = 1, exportSchema = false)
public abstract class AzangooDataBase extends RoomDatabase {

    private static final String DATABASE_NAME = "azangoo_room.db";

    private static AzangooDataBase INSTANCE;

    public abstract AzkarDao azkarDao();

    /**
     * Queries are allowed on the main thread because ZekrFrag adds and deletes there.
     */
    public static synchronized AzangooDataBase getINSTANCE(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AzangooDataBase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
