/*
 * Room contract for the user table: find looks up one user by server url and user id, and insert
 * replaces a conflicting row.
 */
package com.zaldator.m18mobile;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zaldator.m18core.bean.User;

@Dao
public interface UserDao {
    @Query("SELECT * FROM user WHERE url = :url AND uid = :uid")
    User find(String url, long uid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);
}
