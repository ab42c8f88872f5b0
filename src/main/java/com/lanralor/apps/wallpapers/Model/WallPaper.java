/*
 * Holds one wallpaper entry as Gson maps it from API keys such as img_id and img_path_full, plus
 * client-side flags for ads and downloads. Most accessors read or write a field directly. The WebP
 * path getters fall back to the plain full and thumbnail paths, and getVideoPath rewrites the
 * stored video path through AppConfig.replaceDomain. isFromOutSource and isFromStock both classify
 * the entry by catId alone. Being Serializable, instances can be written with Java serialization.
 */
package com.lanralor.apps.wallpapers.Model;

import com.lanralor.apps.wallpapers.AndroWallyApplication;

import app.util.AppConfig;
import app.util.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WallPaper implements IModel, Serializable {

    @SerializedName("cat_id")
    public String catId;

    @SerializedName("img_auther")
    public String imgAuther;

    @SerializedName("img_desc")
    public String imgDesc;

    @SerializedName("img_id")
    public String imgId;

    @SerializedName("img_name")
    public String imgName;

    @SerializedName("img_path_full")
    public String imgPathFull;

    @SerializedName("img_path_full_webp")
    public String imgPathFullWebp;


    @SerializedName("img_path_thumbnail")
    public String imgPathThumbnail;

    @SerializedName("img_path_thumbnail_webp")
    public String imgPathThumbnailWebp;

    @SerializedName("img_source")
    public String imgSource;

    @SerializedName("img_tags")
    public String imgTags;

    @SerializedName("img_total_dwnld")
    public String imgTotalDwnld;

    @SerializedName("img_total_view")
    public String imgTotalView;

    @SerializedName("src_id")
    public String srcId;

    @SerializedName("video_path")
    public String videoPath;

    public String type;
    /**
     * Being transient, this is skipped by Java serialization and by Gson's default settings, so a
     * deserialized copy has it null and it must be set again.
     */
    public transient Object nativeAd;
    public int adsType;
    public boolean isAds = false;
    public boolean isFromDownloaded = false;

    public int getAdsType() {
        return adsType;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setFromDownload(boolean isFromDownloaded) {
        this.isFromDownloaded = isFromDownloaded;
    }

    public String getImgAuther() {
        return imgAuther;
    }

    public void setImgAuther(String imgAuther) {
        this.imgAuther = imgAuther;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgPathFull() {
        return imgPathFull;
    }

    public void setImgPathFull(String imgPathFull) {
        this.imgPathFull = imgPathFull;
    }

    /**
     * The first call that finds the WebP path empty copies imgPathFull into imgPathFullWebp. Later
     * calls, and serialization, then see the copied value even though setImgPathFullWebp was never
     * called. If both paths are empty, the stored value is returned unchanged.
     */
    public String getImgPathFullWebp() {
        if(AppUtils.isEmptyOrNull(imgPathFullWebp)){
            if(!AppUtils.isEmptyOrNull(imgPathFull)) {
                imgPathFullWebp = imgPathFull;
            }
        }
        return imgPathFullWebp;
    }

    public void setImgPathFullWebp(String imgPathFullWebp) {
        this.imgPathFullWebp = imgPathFullWebp;
    }

    public String getImgPathThumbnail() {
        return imgPathThumbnail;
    }

    public void setImgPathThumbnail(String imgPathThumbnail) {
        this.imgPathThumbnail = imgPathThumbnail;
    }

    /**
     * Unlike the full-size getter, this fallback stores nothing: while the WebP thumbnail path is
     * empty, every call returns getImgPathThumbnail().
     */
    public String getImgPathThumbnailWebp() {
        if(AppUtils.isEmptyOrNull(imgPathThumbnailWebp)){
            return getImgPathThumbnail();
        }
        return imgPathThumbnailWebp;
    }

    public void setImgPathThumbnailWebp(String imgPathThumbnailWebp) {
        this.imgPathThumbnailWebp = imgPathThumbnailWebp;
    }

    public String getImgSource() {
        return imgSource;
    }

    public void setImgSource(String imgSource) {
        this.imgSource = imgSource;
    }

    public String getImgTags() {
        return imgTags;
    }

    public void setImgTags(String imgTags) {
        this.imgTags = imgTags;
    }

    public String getImgTotalDwnld() {
        return imgTotalDwnld;
    }

    public void setImgTotalDwnld(String imgTotalDwnld) {
        this.imgTotalDwnld = imgTotalDwnld;
    }

    public String getImgTotalView() {
        return imgTotalView;
    }

    public void setImgTotalView(String imgTotalView) {
        this.imgTotalView = imgTotalView;
    }

    public Object getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    /**
     * The rewritten path is stored back in videoPath, so each call hands the already rewritten
     * value to replaceDomain again, with AndroWallyApplication.instance as the context.
     */
    public String getVideoPath() {
        if (!AppUtils.isEmptyOrNull(videoPath)) {
            videoPath = AppConfig.replaceDomain(AndroWallyApplication.instance, videoPath);
        }
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Tests the raw field, so it does not run the domain rewrite that getVideoPath performs.
     */
    public boolean isVideo() {
        return !AppUtils.isEmptyOrNull(videoPath);
    }

    /**
     * A missing category or the id -10000 counts as out-source; every other id does not.
     */
    public boolean isFromOutSource() {
        if (AppUtils.isEmptyOrNull(catId)) return true;
        if(catId.equals("-10000")) return true;
        return false;
    }
    /**
     * Any catId of three or more characters counts as stock, and -10000 has six, so that id
     * satisfies both this check and isFromOutSource.
     */
    public boolean isFromStock() {
        return !AppUtils.isEmptyOrNull(catId) && catId.length() >= 3;
    }

    public boolean isFromDownloaded() {
        return isFromDownloaded;
    }

}
