/*
 * Holds one account's server URL, user id, login code, password, tokens and login state, and
 * flattens them to and from an Android Parcel so an Account can pass between components; the
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so both must
 * change together.
 */
package com.zaldator.m18core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class Account implements Parcelable {
    /**
     * Starts as the empty string so an Account built with the no-argument constructor still has a
     * non-null URL.
     */
    @NonNull
    private String url = "";
    private long uid;
    private String loginCode;
    private String password;
    private String accessToken;
    private String refreshToken;
    private State state;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeLong(uid);
        parcel.writeString(loginCode);
        parcel.writeString(password);
        parcel.writeString(accessToken);
        parcel.writeString(refreshToken);
        // The state travels as its enum constant name, which the Parcel constructor turns back
        // into a constant with State.valueOf.
        parcel.writeString(state.name());
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel parcel) {
            return new Account(parcel);
        }

        @Override
        public Account[] newArray(int i) {
            return new Account[i];
        }
    };

    /**
     * Only the URL and login code are set here; uid stays 0, and password, tokens and state stay
     * null until their setters run.
     */
    public Account(@NonNull String url, String loginCode) {
        this.url = url;
        this.loginCode = loginCode;
    }

    public Account(Parcel parcel) {
        // A null URL in the parcel makes requireNonNull throw NullPointerException, so the
        // non-null rule on url holds after unparcelling too.
        url = Objects.requireNonNull(parcel.readString());
        uid = parcel.readLong();
        loginCode = parcel.readString();
        password = parcel.readString();
        accessToken = parcel.readString();
        refreshToken = parcel.readString();
        // valueOf throws IllegalArgumentException if the stored name is not LOGIN, LOGOUT or
        // TOKEN_EXPIRED.
        state = State.valueOf(parcel.readString());
    }

    public Account() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public String getPassword() {
        return password;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public State getState() {
        return state;
    }

    public long getUid() {
        return uid;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    public enum State {LOGIN, LOGOUT, TOKEN_EXPIRED}
}
