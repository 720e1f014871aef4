/*
 * A searchable record holding a numeric id, a code, a description and a last-modified date, which
 * Android components can pass to each other as a Parcelable. writeToParcel and the Parcel
 * constructor handle the superclass fields first, then id, tpCesc, tpCode and lastModifyDate in
 * that same order, and CREATOR rebuilds instances through that constructor. initKeyDescMap
 * supplies display labels for the code and description fields.
 */
package com.zaldator.m18base.model.searchbean.single;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldator.m18base.R;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18mobile.StringUtils;

import java.util.LinkedHashMap;

public class Template extends SearchBean {

    private long id;

    private String tpCesc;

    private String tpCode;

    private String lastModifyDate;

    public Template() {
        super();
        // Set after super() returns, so this value replaces whatever the base constructor
        // assigned.
        showKeyDesc = true;
    }

    public long getId() {
        return id;
    }

    @Override
    public long getKeyId() {
        return id;
    }

    public String getLastModifyDate() {
        return lastModifyDate;
    }

    public String getTpCesc() {
        // Returns an empty string in place of null, unlike getTpCode, so callers can use the
        // description without a null check.
        return tpCesc == null ? "" : tpCesc;
    }

    public String getTpCode() {
        return tpCode;
    }

    @Override
    public void initKeyDescMap() {
        // A LinkedHashMap keeps insertion order, so the code label always comes before the
        // description label; the keys match the field names tpCode and tpCesc.
        final LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("tpCode", StringUtils.getString(R.string.m18base_label_code));
        map.put("tpCesc", StringUtils.getString(R.string.m18base_label_desc));
        keyDescMap = map;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModifyDate(String lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    public void setTpCesc(String tpCesc) {
        this.tpCesc = tpCesc;
    }

    public void setTpCode(String tpCode) {
        this.tpCode = tpCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order of writes must match the reads in Template(Parcel in); swapping any two would
        // put each value into the wrong field on the receiving side.
        dest.writeLong(this.id);
        dest.writeString(this.tpCesc);
        dest.writeString(this.tpCode);
        dest.writeString(this.lastModifyDate);
    }

    public Template(Parcel in) {
        super(in);
        // Reads come after super(in) has consumed the base fields, in the same order writeToParcel
        // wrote them.
        this.id = in.readLong();
        this.tpCesc = in.readString();
        this.tpCode = in.readString();
        this.lastModifyDate = in.readString();
    }

    public static final Parcelable.Creator<Template> CREATOR = new Parcelable.Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel source) {
            return new Template(source);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
