package com.zaldator.m18networks.networkSetting.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A server text in its languages: {"en": "...", "cn": "...", "tw": "..."}.
 */
public class Mess implements Parcelable {

    private String en;
    private String cn;
    private String tw;

    public Mess() {
    }

    protected Mess(Parcel in) {
        en = in.readString();
        cn = in.readString();
        tw = in.readString();
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getTw() {
        return tw;
    }

    public void setTw(String tw) {
        this.tw = tw;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(en);
        dest.writeString(cn);
        dest.writeString(tw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Mess> CREATOR = new Creator<Mess>() {
        @Override
        public Mess createFromParcel(Parcel in) {
            return new Mess(in);
        }

        @Override
        public Mess[] newArray(int size) {
            return new Mess[size];
        }
    };
}
