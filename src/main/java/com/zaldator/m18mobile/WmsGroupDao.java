/*
 * Room access to the wms_group table. insertAll replaces rows whose key already exists, and
 * deleteAll before insertAll rewrites the whole stored set.
 */
package com.zaldator.m18mobile;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zaldator.m18erptrdg.bean.wms.WmsGroup;

import java.util.List;

/**
 * The capture groups kept between sessions (WmsGroupDaoImpl).
 */
@Dao
public interface WmsGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<WmsGroup> wmsGroup);

    @Query("DELETE FROM wms_group")
    void deleteAll();

    /**
     * There is no ORDER BY, so the row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM wms_group")
    List<WmsGroup> getAll();
}
