/*
 * Pair of image strings, img1 and img2, plus fields that mark the entry as an ad slot.
 * Serializable for passing between screens; nativeAd is transient, so it is skipped.
 */
package com.lanralor.apps.wallpapers.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DblWallPaper implements IModel, Serializable {

    @SerializedName("img1")
    public String img1;
    @SerializedName("img2")
    public String img2;
    public String type;

    public boolean isAds = false;
    public int adsType;
    public transient Object nativeAd;

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public int getAdsType() {
        return adsType;
    }

    public Object getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

}
