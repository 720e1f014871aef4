/*
 * Parcelable holder for one content item's Uri, size, name, modification time, MIME type and
 * duration, so it can travel through Intents and Bundles. writeToParcel and the Parcel constructor
 * handle the fields in one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.torrivia.scopestorage.core.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Content implements Parcelable {

  public Uri uri;
  public long size;
  public String name;
  public long dateModified;
  public String mimeType;
  public long duration;

  public Content() {
  }

  public String getName() {
    return name;
  }

  public Uri getUri() {
    return uri;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDateModified(long dateModified) {
    this.dateModified = dateModified;
  }

  public void setUri(Uri uri) {
    this.uri = uri;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Field order here must match the Parcel constructor exactly; a new field has to be added at
    // the same position in both, or every later field reads the wrong bytes.
    parcel.writeParcelable(uri, flags);
    parcel.writeLong(size);
    parcel.writeString(name);
    parcel.writeLong(dateModified);
    parcel.writeString(mimeType);
    parcel.writeLong(duration);
  }

  public Content(Parcel parcel) {
    // Uri's class loader is passed so the nested Parcelable can be rebuilt.
    this.uri = parcel.readParcelable(Uri.class.getClassLoader());
    this.size = parcel.readLong();
    this.name = parcel.readString();
    this.dateModified = parcel.readLong();
    this.mimeType = parcel.readString();
    this.duration = parcel.readLong();
  }

  public static final Parcelable.Creator<Content> CREATOR = new Creator<Content>() {
    @Override
    public Content createFromParcel(Parcel in) {
      return new Content(in);
    }

    @Override
    public Content[] newArray(int size) {
      return new Content[size];
    }
  };

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

}
