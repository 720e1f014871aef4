// Stand-in for PictureSelector (not served by any registry): one picked media file.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private String path;
    private String realPath;
    private String fileName;
    private String mimeType;
    private long size;
    private int width;
    private int height;
    private long dateAddedTime;

    public LocalMedia() {
    }

    public LocalMedia(String path, String realPath, String fileName, String mimeType, long size, int width, int height,
                      long dateAddedTime) {
        this.path = path;
        this.realPath = realPath;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
        this.dateAddedTime = dateAddedTime;
    }

    protected LocalMedia(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readLong(), in.readInt(), in.readInt(),
                in.readLong());
    }

    public String getPath() { return path; }
    public String getRealPath() { return realPath; }
    public String getFileName() { return fileName; }
    public String getMimeType() { return mimeType; }
    public long getSize() { return size; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public long getDateAddedTime() { return dateAddedTime; }

    /**
     * Only these eight fields go into the parcel, while the library's LocalMedia carries more,
     * such as its id and duration.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(fileName);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(dateAddedTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
