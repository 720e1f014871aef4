/*
 * Room queries on the barcode_format table: bulk insert, clear and lookup by id.
 */
package com.zaldator.m18mobile;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;

import java.util.List;

/**
 * The barcode formats downloaded for offline work (BarcodeFormatDaoImpl).
 */
@Dao
public interface BarcodeFormatDao {

    /**
     * A row whose key already exists is replaced instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BarcodeFormat> barcodeList);

    @Query("DELETE FROM barcode_format")
    void deleteAll();

    /**
     * Ids with no row are skipped, and rows come back in no set order.
     */
    @Query("SELECT * FROM barcode_format WHERE id IN (:barcodeIds)")
    List<BarcodeFormat> findByIds(long... barcodeIds);

    @Query("SELECT * FROM barcode_format WHERE id IN (:barcodeIds)")
    List<BarcodeFormat> findByIdList(List<Long> barcodeIds);
}
