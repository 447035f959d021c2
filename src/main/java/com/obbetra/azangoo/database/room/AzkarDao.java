package com.obbetra.azangoo.database.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AzkarDao {

    @Insert
    void addAzkar(Azkar azkar);

    /**
     * All phrases in the order they were added, so the seeded ones keep their order.
     */
    @Query("SELECT * FROM Azkar ORDER BY id")
    LiveData<List<Azkar>> getAllAzkarLive();

    @Delete
    void delete(Azkar azkar);
}
