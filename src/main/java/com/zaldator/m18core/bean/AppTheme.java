/*
 * Wraps the name of the chosen app theme, one of the two constants or any other string given to
 * the setter, and carries it through a Parcel as a single string.
 */
package com.zaldator.m18core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppTheme implements Parcelable {
    public static final String FASHION_THEME = "fashionTheme";
    public static final String SIMPLE_THEME = "simpleTheme";

    /**
     * SIMPLE_THEME is the default only for the no-argument constructor; the Parcel constructor
     * replaces it with whatever string was written, null included.
     */
    private String theme = SIMPLE_THEME;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(theme);
    }

    public AppTheme(String theme) {
        this.theme = theme;
    }

    public AppTheme() {
    }

    public AppTheme(Parcel parcel) {
        theme = parcel.readString();
    }

    public static final Creator<AppTheme> CREATOR = new Creator<AppTheme>() {
        @Override
        public AppTheme createFromParcel(Parcel parcel) {
            return new AppTheme(parcel);
        }

        @Override
        public AppTheme[] newArray(int i) {
            return new AppTheme[i];
        }
    };
}
