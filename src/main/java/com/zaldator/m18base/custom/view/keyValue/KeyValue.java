/*
 * Holds one label and its text as a pair of strings that can travel through an Android Parcel; the
 * layout shows each pair as one row.
 */
package com.zaldator.m18base.custom.view.keyValue;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValue implements Parcelable {

    public String key;

    public String value;

    /**
     * Leaves both key and value null until they are set.
     */
    public KeyValue() {

    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads key then value, the same order writeToParcel writes them, so the two strings never
     * swap on the way back.
     */
    public KeyValue(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>() {
        @Override
        public KeyValue createFromParcel(Parcel in) {
            return new KeyValue(in);
        }

        @Override
        public KeyValue[] newArray(int size) {
            return new KeyValue[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        parcel.writeString(value);
    }

}
