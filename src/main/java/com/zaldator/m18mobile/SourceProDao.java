package com.zaldator.m18mobile;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zaldator.m18erptrdg.bean.wms.SourceIdProId;

import java.util.List;

/**
 * The product ids of each source document, downloaded for offline work (SourceProDaoImpl).
 */
@Dao
public interface SourceProDao {

    @Insert
    void insertAll(List<SourceIdProId> sourceProList);

    @Query("DELETE FROM source_pro")
    void deleteAll();

    @Query("SELECT * FROM source_pro WHERE source = :source")
    List<SourceIdProId> findBySource(String source);
}
