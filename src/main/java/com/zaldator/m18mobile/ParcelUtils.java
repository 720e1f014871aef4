package com.zaldator.m18mobile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deep copies through a Parcel: what the class writes is what the copy gets.
 */
public class ParcelUtils {

    public static <T extends Parcelable> T copy(Parcelable source, Parcelable.Creator<T> creator) {
        if (source == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            source.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
