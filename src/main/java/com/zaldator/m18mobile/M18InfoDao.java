/*
 * Room access to the m18_info table: find a row by url, or write one.
 */
package com.zaldator.m18mobile;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zaldator.m18core.bean.M18Info;

@Dao
public interface M18InfoDao {
    @Query("SELECT * FROM m18_info WHERE url = :url")
    M18Info find(String url);

    /**
     * A conflicting row replaces the stored one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(M18Info m18Info);
}
