/*
 * Room contract for the user_business_entities table. find looks up a row by server url and user
 * id, and insert writes a row, replacing a conflicting one.
 */
package com.zaldator.m18mobile;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zaldator.m18core.bean.UserBusinessEntities;

@Dao
public interface UserBusinessEntitiesDao {
    @Query("SELECT * FROM user_business_entities WHERE url = :url AND uid = :uid")
    UserBusinessEntities find(String url, long uid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserBusinessEntities userBusinessEntities);
}
