/*
 * Holds an image path, an int value and a title. It can travel between screens either by Java
 * serialization or as a Parcelable.
 */
package com.lanralor.apps.wallpapers.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImgPkg implements Serializable, Parcelable {
    public String imgPath;
    public int imgTemp;
    public String title;

    public ImgPkg(String imgPath, int imgTemp) {
        this.imgPath = imgPath;
        this.imgTemp = imgTemp;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getImgTemp() {
        return imgTemp;
    }

    public void setImgTemp(int imgTemp) {
        this.imgTemp = imgTemp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written as string, int, string. The Parcel constructor must read them back in
        // the same order.
        parcel.writeString(imgPath);
        parcel.writeInt(imgTemp);
        parcel.writeString(title);
    }

    /**
     * Rebuilds the object in write order. A mismatch with writeToParcel would shift values into
     * the wrong fields.
     */
    public ImgPkg(Parcel in) {
        this.imgPath = in.readString();
        this.imgTemp = in.readInt();
        this.title = in.readString();
    }

    /**
     * Android calls this creator to rebuild ImgPkg objects and arrays from a Parcel.
     */
    public static final Creator<ImgPkg> CREATOR = new Creator<ImgPkg>() {
        @Override
        public ImgPkg createFromParcel(Parcel in) {
            return new ImgPkg(in);
        }

        @Override
        public ImgPkg[] newArray(int size) {
            return new ImgPkg[size];
        }
    };
}
