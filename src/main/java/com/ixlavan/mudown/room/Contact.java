/*
 * Maps the contact table for Room: an auto-assigned integer id plus name and age columns, each
 * with a getter and setter.
 */
package com.ixlavan.mudown.room;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "contact")
public class Contact {
    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next value.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    @ColumnInfo(name = "id")
    private int mId;

    @ColumnInfo(name = "name")
    private String mName;

    @ColumnInfo(name = "age")
    private int mAge;

    @Ignore
    public Contact() {

    }


    public int getAge() {
        return mAge;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setAge(int age) {
        this.mAge = age;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * The only constructor Room can use to build rows; age is then filled through setAge.
     */
    public Contact(int id, String name) {
        this.mId = id;
        this.mName = name;
    }


    @Ignore
    public Contact(int id) {
        this.mId = id;
    }
}
