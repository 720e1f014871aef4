/*
 * A search result row with a code, numeric id, description and photo code. Its id serves as the
 * key id, and it registers a single descAndCode entry in the inherited keyDescMap. Parcelling
 * writes the base bean's data, then the four fields and the check flag.
 */
package com.zaldator.m18core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18mobile.DescFormat;

import java.util.LinkedHashMap;

public class BeSearchBean extends SearchBean {
    private String code;
    private long id;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Computed on each call from the current desc and code through DescFormat.formatDescAndCode.
     */
    public String getDescAndCode() {
        return DescFormat.formatDescAndCode(desc, code);
    }

    public long getId() {
        return id;
    }

    public String getPhotoCode() {
        return photoCode;
    }

    private String photoCode;

    private String descAndCode;

    @Override
    public void initKeyDescMap() {
        // A LinkedHashMap keeps insertion order, so entries put here come back in the order they
        // were added.
        keyDescMap = new LinkedHashMap<>();
        keyDescMap.put("descAndCode", "");
    }

    @Override
    public long getKeyId() {
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescAndCode(String descAndCode) {
        this.descAndCode = descAndCode;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhotoCode(String photoCode) {
        this.photoCode = photoCode;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(code);
        parcel.writeLong(id);
        parcel.writeString(desc);
        parcel.writeString(photoCode);
        // The check flag is written as one byte, 1 when checked and 0 otherwise, after the four
        // own fields; the Parcel constructor reads it back last.
        parcel.writeByte((byte) (isCheck() ? 1 : 0));
    }

    public static final Parcelable.Creator<BeSearchBean> CREATOR = new Parcelable.Creator<BeSearchBean>() {
        @Override
        public BeSearchBean createFromParcel(Parcel parcel) {
            return new BeSearchBean(parcel);
        }

        @Override
        public BeSearchBean[] newArray(int i) {
            return new BeSearchBean[i];
        }
    };

    public BeSearchBean() {
    }

    public BeSearchBean(Parcel parcel) {
        code = parcel.readString();
        id = parcel.readLong();
        desc = parcel.readString();
        photoCode = parcel.readString();
        // Any nonzero byte restores the checked state.
        setCheck(parcel.readByte() != 0);
    }


}
