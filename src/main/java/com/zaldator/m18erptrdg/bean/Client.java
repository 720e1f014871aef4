/*
 * Parcelable carrier of a client's id, code and desc; CREATOR builds instances through the
 * protected Parcel constructor, and writeToParcel produces the same layout it reads.
 */
package com.zaldator.m18erptrdg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The customer or vendor a trade document is opened for. It reads the parcel written by
 * com.zaldator.m18erpcore.model.client.Client: code, id, desc, in that order.
 */
public class Client implements Parcelable {
    /**
     * The unparcelling code finds this public static field by its CREATOR name; without it,
     * reading a Client from an Intent or Bundle fails.
     */
    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    private long id;
    private String code;
    private String desc;

    public Client() {
    }

    protected Client(Parcel in) {
        this.code = in.readString();
        this.id = in.readLong();
        this.desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeLong(this.id);
        dest.writeString(this.desc);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
