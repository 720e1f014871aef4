package com.zaldator.m18erptrdg.bean.wms;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Room entity for table source_pro: the products a source document (sales order, purchase order,
 * quotation) holds, by the document's code, kept as the JSON text of an id list ("[1, 2]").
 */
@Entity(tableName = "source_pro")
public class SourceIdProId {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "source")
    private String source;

    @ColumnInfo(name = "pro")
    private String pro;

    public SourceIdProId() {
    }

    @Ignore
    public SourceIdProId(String source, String pro) {
        this.source = source;
        this.pro = pro;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    /**
     * The product ids as stored, a bracketed comma list such as "[1, 2]".
     */
    public String getProId() {
        return pro;
    }
}
