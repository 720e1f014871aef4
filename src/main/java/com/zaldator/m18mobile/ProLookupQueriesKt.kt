/*
 * Extension functions on ProLookupDatabase that read and write lookup results through SQL built by
 * SqlQueryBuilder. Each of the seven readers takes the same path: open the readable database, get
 * one query from a builder method, walk the cursor and map every row into a WmsProLookupResult
 * from st_id, be_id, st_code, st_desc and the builder's barcode column. The readers differ only in
 * which builder method and arguments shape the query. insertPro is the one writer: in a single
 * transaction it creates the table and then writes all rows, including hid, which no reader here
 * fills in.
 */
@file:JvmName("ProLookupQueriesKt")

package com.zaldator.m18mobile

import android.annotation.SuppressLint
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult

/**
 * Lint's Range check flags getColumnIndex because it returns -1 for an absent column, and this
 * annotation suppresses that check, so every column read below must appear in the query's result.
 */
@SuppressLint("Range")
fun ProLookupDatabase.queryPro(stSearch: String, beId: Long, stCodeList: List<String>): List<WmsProLookupResult> {
    val db = helper.readableDatabase
    // The builder takes the codes as an array rather than a List.
    val query = SqlQueryBuilder.queryProByStCodes(stSearch, beId, stCodeList.toTypedArray())
    val result = mutableListOf<WmsProLookupResult>()
    // use closes the cursor when the loop ends or a getter throws, and rows are added in cursor
    // order.
    db.query(query).use { cursor ->
        while (cursor.moveToNext()) {
            result.add(WmsProLookupResult().apply {
                stId = cursor.getLong(cursor.getColumnIndex("st_id"))
                // this. is needed because the beId parameter shadows the result's property inside
                // apply, where the bare name would refer to the read-only parameter.
                this.beId = cursor.getLong(cursor.getColumnIndex("be_id"))
                stCode = cursor.getString(cursor.getColumnIndex("st_code"))
                stDesc = cursor.getString(cursor.getColumnIndex("st_desc"))
                // The barcode column's name comes from SqlQueryBuilder instead of being written as
                // a literal like the other four.
                barCode = cursor.getString(cursor.getColumnIndex(SqlQueryBuilder.barCodeColumn()))
            })
        }
    }
    return result
}

@SuppressLint("Range")
fun ProLookupDatabase.queryProLookupByKeywords(stSearch: String, keywords: String, skip: Int, limit: Int): List<WmsProLookupResult> {
    val db = helper.readableDatabase
    val query = SqlQueryBuilder.selectBySearch(stSearch, keywords, skip, limit)
    val result = mutableListOf<WmsProLookupResult>()
    db.query(query).use { cursor ->
        while (cursor.moveToNext()) {
            result.add(WmsProLookupResult().apply {
                stId = cursor.getLong(cursor.getColumnIndex("st_id"))
                // No beId parameter is in scope here, so the bare name already refers to the
                // result's property.
                beId = cursor.getLong(cursor.getColumnIndex("be_id"))
                stCode = cursor.getString(cursor.getColumnIndex("st_code"))
                stDesc = cursor.getString(cursor.getColumnIndex("st_desc"))
                barCode = cursor.getString(cursor.getColumnIndex(SqlQueryBuilder.barCodeColumn()))
            })
        }
    }
    return result
}

@SuppressLint("Range")
fun ProLookupDatabase.queryProLookup(stSearch: String, beId: Long, keywordOrNull: String?, skip: Int, limit: Int): List<WmsProLookupResult> {
    val db = helper.readableDatabase
    // keywordOrNull may be null, and the builder decides how a null keyword changes the query.
    val query = SqlQueryBuilder.selectByBeIdAndSearch(stSearch, beId, keywordOrNull, skip, limit)
    val result = mutableListOf<WmsProLookupResult>()
    db.query(query).use { cursor ->
        while (cursor.moveToNext()) {
            result.add(WmsProLookupResult().apply {
                stId = cursor.getLong(cursor.getColumnIndex("st_id"))
                this.beId = cursor.getLong(cursor.getColumnIndex("be_id"))
                stCode = cursor.getString(cursor.getColumnIndex("st_code"))
                stDesc = cursor.getString(cursor.getColumnIndex("st_desc"))
                barCode = cursor.getString(cursor.getColumnIndex(SqlQueryBuilder.barCodeColumn()))
            })
        }
    }
    return result
}

@SuppressLint("Range")
fun ProLookupDatabase.queryBarcodes(stSearch: String, beId: Long, keywordOrNull: String?, skip: Int, limit: Int): List<WmsProLookupResult> {
    val db = helper.readableDatabase
    val query = SqlQueryBuilder.queryBarCodeByCompany(stSearch, beId, keywordOrNull, skip, limit)
    val result = mutableListOf<WmsProLookupResult>()
    db.query(query).use { cursor ->
        while (cursor.moveToNext()) {
            result.add(WmsProLookupResult().apply {
                stId = cursor.getLong(cursor.getColumnIndex("st_id"))
                this.beId = cursor.getLong(cursor.getColumnIndex("be_id"))
                stCode = cursor.getString(cursor.getColumnIndex("st_code"))
                stDesc = cursor.getString(cursor.getColumnIndex("st_desc"))
                barCode = cursor.getString(cursor.getColumnIndex(SqlQueryBuilder.barCodeColumn()))
            })
        }
    }
    return result
}

@SuppressLint("Range")
fun ProLookupDatabase.queryBarcodesByCode(
    stSearch: String,
    code: String?,
    beId: Long,
    skip: Int,
    limit: Int
): List<WmsProLookupResult> {
    val db = helper.readableDatabase
    // code may be null and is passed to the builder before beId, the same order as this function's
    // parameters.
    val query = SqlQueryBuilder.queryBarCodeWithId(stSearch, code, beId, skip, limit)
    val result = mutableListOf<WmsProLookupResult>()
    db.query(query).use { cursor ->
        while (cursor.moveToNext()) {
            result.add(WmsProLookupResult().apply {
                stId = cursor.getLong(cursor.getColumnIndex("st_id"))
                this.beId = cursor.getLong(cursor.getColumnIndex("be_id"))
                stCode = cursor.getString(cursor.getColumnIndex("st_code"))
                stDesc = cursor.getString(cursor.getColumnIndex("st_desc"))
                barCode = cursor.getString(cursor.getColumnIndex(SqlQueryBuilder.barCodeColumn()))
            })
        }
    }
    return result
}

@SuppressLint("Range")
fun ProLookupDatabase.queryBarcodesByKeywords(
    stSearch: String,
    keywords: String,
    skip: Int,
    limit: Int
): List<WmsProLookupResult> {
    val db = helper.readableDatabase
    val query = SqlQueryBuilder.queryBarCodeOnly(stSearch, keywords, skip, limit)
    val result = mutableListOf<WmsProLookupResult>()
    db.query(query).use { cursor ->
        while (cursor.moveToNext()) {
            result.add(WmsProLookupResult().apply {
                stId = cursor.getLong(cursor.getColumnIndex("st_id"))
                beId = cursor.getLong(cursor.getColumnIndex("be_id"))
                stCode = cursor.getString(cursor.getColumnIndex("st_code"))
                stDesc = cursor.getString(cursor.getColumnIndex("st_desc"))
                barCode = cursor.getString(cursor.getColumnIndex(SqlQueryBuilder.barCodeColumn()))
            })
        }
    }
    return result
}

@SuppressLint("Range")
fun ProLookupDatabase.queryBarcodesWithFilter(
    stSearch: String,
    beId: Long,
    keywordOrNull: String?,
    id: Long,
    skip: Int,
    limit: Int
): List<WmsProLookupResult> {
    val db = helper.readableDatabase
    // id goes to the builder next to beId and the optional keyword, with skip and limit last.
    val query = SqlQueryBuilder.queryBarCodeByCompanyAndId(stSearch, beId, keywordOrNull, id, skip, limit)
    val result = mutableListOf<WmsProLookupResult>()
    db.query(query).use { cursor ->
        while (cursor.moveToNext()) {
            result.add(WmsProLookupResult().apply {
                stId = cursor.getLong(cursor.getColumnIndex("st_id"))
                this.beId = cursor.getLong(cursor.getColumnIndex("be_id"))
                stCode = cursor.getString(cursor.getColumnIndex("st_code"))
                stDesc = cursor.getString(cursor.getColumnIndex("st_desc"))
                barCode = cursor.getString(cursor.getColumnIndex(SqlQueryBuilder.barCodeColumn()))
            })
        }
    }
    return result
}

/**
 * Writes queryList for stSearch in one transaction, so the table creation and every row commit
 * together or not at all, and nothing is returned.
 */
fun ProLookupDatabase.insertPro(stSearch: String, queryList: List<WmsProLookupResult>) {
    val db = helper.writableDatabase
    // An empty list skips the transaction entirely, so no table is created.
    if (queryList.isNotEmpty()) {
        db.beginTransaction()
        try {
            // The table is created first so that the replaceWithExtraColumn statement below has a
            // target, and the builder makes both statements from stSearch.
            db.execSQL(SqlQueryBuilder.createProTable(stSearch))
            // One tuple per result, in list order, with hid third; for example, three results give
            // three tuples that are sent in a single statement.
            val values = queryList.map {
                SqlQueryBuilder.valuesTuple(
                    it.stId, it.beId, it.hid, it.stCode, it.stDesc, it.barCode
                )
            }
            db.execSQL(SqlQueryBuilder.replaceWithExtraColumn(stSearch, values.toTypedArray()))
            // This line is reached only if both statements ran without throwing, and it marks the
            // work to be committed.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            // do nth
        } finally {
            // If either statement threw, the catch stops the exception from propagating and the
            // transaction was never marked successful, so endTransaction rolls both statements
            // back.
            db.endTransaction()
        }
    }
}
