package com.obbetra.azangoo.database.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One dhikr phrase of the Room table. Serializable so that ZekrShomarFrag can receive it in its
 * arguments Bundle.
 */
@Entity
public class Azkar implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String title;

    public Azkar(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }
}
