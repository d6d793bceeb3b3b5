/*
 * Declares Room queries on the contact table, mixing blocking calls with LiveData and RxJava
 * return types; the LiveData queries re-run when the table changes.
 */
package com.ixlavan.mudown.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface ContactDao {
        /**
         * Default conflict strategy, so inserting an id that already exists fails instead of
         * replacing the row.
         */
        @Insert
        void insertContacts(Contact... users);

        /**
         * REPLACE overwrites a row with the same id; the long is the row id of the inserted row.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long insertContact(Contact users);
        @Query("Select * from contact")
        LiveData<List<Contact>> getAllContactsLiveData();
        /**
         * A null name matches no row, because comparing with NULL in SQL is never true.
         */
        @Query("select * from contact where name=:name")
        List<Contact> getContactsByName(String name);
        @Query("delete from contact where id=:id")
        void deleteContactById(int id);
        @Query("delete from contact")
        void deleteAllContacts();
        /**
         * BETWEEN includes both ends: minAge 18 and maxAge 30 returns ages 18 through 30, and
         * minAge above maxAge returns nothing.
         */
        @Query("select * from contact where age between :minAge and :maxAge")
        List<Contact> getContactsByAgeRange(int minAge, int maxAge);
        /**
         * The delete runs when the Completable is subscribed, not when the method is called.
         */
        @Delete
        Completable deleteContact(Contact user);

        @Update
        void updateContacts(Contact... users);

        /**
         * Matches by primary key and returns the count of changed rows, 0 when no row has that id.
         */
        @Update
        int updateContact(Contact user);

        @Query("Select * from contact")
        Single<List<Contact>> getAllContactsRx();

        /**
         * Room expands the array into one placeholder per element.
         */
        @Query("select * from contact where id in (:contactId)")
        List<Contact> getContactsByIds(int[] contactId);

        @Query("SELECT COUNT(*) FROM contact")
        LiveData<Integer> countContacts();

}
