package com.zaldator.m18networks.networkSetting.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A text the server sends in several languages, keyed by language tag as the server writes it
 * ({"en": "Stock Take", "zh-TW": ...}). LanguageProvider.getMessage picks the one to show.
 */
public class Mess extends HashMap<String, String> implements Parcelable {

    public Mess() {
    }

    protected Mess(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            put(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (Entry<String, String> entry : entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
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
