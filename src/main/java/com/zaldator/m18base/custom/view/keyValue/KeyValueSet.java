/*
 * Bundles the rows for one KeyValueLayout with that layout's state for this set: whether it is
 * unfolded, whether heights were measured, and the folded and unfolded heights. Keeping that state
 * here, and making it Parcelable, lets a set keep its fold state and skip re-measuring when it is
 * bound again or restored.
 */
package com.zaldator.m18base.custom.view.keyValue;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KeyValueSet implements Parcelable {

    public boolean expanded;

    public boolean measured;

    public List<KeyValue> items;

    /**
     * Pixel heights written by the layout's measurement; 0 on a new set until they are measured or
     * set.
     */
    public int collapsedHeight;

    public int expandedHeight;

    public KeyValueSet() {

    }

    /**
     * Field order must match writeToParcel exactly; each flag is one byte, where any nonzero value
     * means true.
     */
    public KeyValueSet(Parcel in) {
        expanded = in.readByte() != 0;
        measured = in.readByte() != 0;
        items = in.createTypedArrayList(KeyValue.CREATOR);
        collapsedHeight = in.readInt();
        expandedHeight = in.readInt();
    }

    public static final Creator<KeyValueSet> CREATOR = new Creator<KeyValueSet>() {
        @Override
        public KeyValueSet createFromParcel(Parcel in) {
            return new KeyValueSet(in);
        }

        @Override
        public KeyValueSet[] newArray(int size) {
            return new KeyValueSet[size];
        }
    };

    public int getCollapsedHeight() {
        return collapsedHeight;
    }

    public List<KeyValue> getItems() {
        return items;
    }

    public int getExpandedHeight() {
        return expandedHeight;
    }

    public boolean isMeasured() {
        return measured;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setCollapsedHeight(int collapsedHeight) {
        this.collapsedHeight = collapsedHeight;
    }

    public void setMeasured(boolean measured) {
        this.measured = measured;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setItems(List<KeyValue> items) {
        this.items = items;
    }

    public void setExpandedHeight(int expandedHeight) {
        this.expandedHeight = expandedHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (expanded ? 1 : 0));
        parcel.writeByte((byte) (measured ? 1 : 0));
        // Each KeyValue writes its own two strings; the reading constructor rebuilds them through
        // KeyValue.CREATOR.
        parcel.writeTypedList(items);
        parcel.writeInt(collapsedHeight);
        parcel.writeInt(expandedHeight);
    }

}
