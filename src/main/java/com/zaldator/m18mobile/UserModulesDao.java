/*
 * Room contract for the user_modules table: find looks up a row by server url and user id, and
 * insert writes a row, replacing a conflicting one.
 */
package com.zaldator.m18mobile;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zaldator.m18core.bean.UserModules;

@Dao
public interface UserModulesDao {
    @Query("SELECT * FROM user_modules WHERE url = :url AND uid = :uid")
    UserModules find(String url, long uid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserModules userModules);
}
