/*
 * Carries the access token, refresh token and user id of a login. fastjson fills it from either
 * the camelCase or the underscore keys, and it moves between components as a Parcelable.
 * writeToParcel and the Parcel constructor share one field order, with uid first, so both must
 * change together.
 */
package com.zaldator.m18base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class M18Token implements Parcelable {

    /**
     * alternateNames lets fastjson also accept the underscore key when parsing, in addition to the
     * field's own name.
     */
    @JSONField(alternateNames = {"access_token"})
    private String accessToken;
    @JSONField(alternateNames = {"refresh_token"})
    private String refreshToken;
    @JSONField(alternateNames = {"uid"})
    private long uid;

    public M18Token() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getUid() {
        return uid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // uid is written before the two strings, not in declaration order, and the constructor
        // reads it first as well.
        dest.writeLong(this.uid);
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);
    }

    public M18Token(Parcel in) {
        this.uid = in.readLong();
        this.accessToken = in.readString();
        this.refreshToken = in.readString();
    }

    public static final Creator<M18Token> CREATOR = new Creator<M18Token>() {
        @Override
        public M18Token createFromParcel(Parcel source) {
            return new M18Token(source);
        }

        @Override
        public M18Token[] newArray(int size) {
            return new M18Token[size];
        }
    };
}
