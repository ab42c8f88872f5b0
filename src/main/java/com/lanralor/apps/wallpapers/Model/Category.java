/*
 * Category record that Gson fills from server JSON keys, plus fields kept only on the client for
 * the chosen image, background colors and ad slots. It is Serializable so it can travel in intents
 * and bundles. nativeAd is transient, so both Java serialization and Gson by default skip it.
 * getSelectedImg caches one random image, and getColors supplies gradient stops built from the
 * background color.
 */
package com.lanralor.apps.wallpapers.Model;

import android.graphics.Color;

import app.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Category implements IModel, Serializable {

    @SerializedName("cat_id")
    public String catId;
    @SerializedName("cat_name")
    public String catName;
    @SerializedName("cat_image")
    public String catImage;
    @SerializedName("cat_img_count")
    public String catImgCount;
    @SerializedName("cat_quote_ids")
    public String catQuoteIds;
    @SerializedName("cat_is_active")
    public String catIsActive;
    @SerializedName("folder_path")
    public String folderPath;
    /**
     * Null until Gson fills it or setImages is called. getSelectedImg reorders this list in place.
     */
    @SerializedName("images")
    public List<String> images = null;
    @SerializedName("start_date")
    public String start_date = null;
    @SerializedName("end_date")
    public String end_date = null;
    @SerializedName("is_event")
    public String is_event = null;
    public String selectedImg = null;
    /**
     * "#00000000" parses to 0, which is fully transparent.
     */
    public int bg_color = Color.parseColor("#00000000");

    /**
     * Marks an entry that stands for an ad slot rather than a category. adsType and nativeAd
     * describe that slot.
     */
    public boolean isAds;
    public int adsType;
    public transient Object nativeAd;

    public String getCatId() {
        return catId;
    }

    public int getBg_color() {
        return bg_color;
    }

    public void setBg_color(int bg_color) {
        this.bg_color = bg_color;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    /**
     * New categories start out selected.
     */
    public boolean isSelected = true;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatImage() {
        return catImage;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }

    public String getCatImgCount() {
        return catImgCount;
    }

    public void setCatImgCount(String catImgCount) {
        this.catImgCount = catImgCount;
    }

    public String getCatQuoteIds() {
        return catQuoteIds;
    }

    public void setCatQuoteIds(String catQuoteIds) {
        this.catQuoteIds = catQuoteIds;
    }

    public String getCatIsActive() {
        return catIsActive;
    }

    public void setCatIsActive(String catIsActive) {
        this.catIsActive = catIsActive;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setAds(boolean ads) {
        isAds = ads;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getIs_event() {
        return is_event;
    }

    /**
     * Picks a random image once and caches it. The shuffle reorders the images list in place, so
     * getImages sees the new order. On an empty or missing list the pick throws and is caught; selectedImg
     * stays null and the next call tries again.
     */
    public String getSelectedImg() {
        if (AppUtils.isEmptyOrNull(selectedImg)) {
            try {
                Collections.shuffle(images);
                selectedImg = images.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        return selectedImg;
    }

    public void setSelectedImg(String selectedImg) {
        this.selectedImg = selectedImg;
    }

    /**
     * A three-stop array whose first and last stops are equal is dropped for good: the field is
     * set to null. For example, {c, x, c} comes back as {transparent, bg, bg}, and so does a null
     * array. Any other array is returned as stored.
     */
    public int[] getColors() {
        if (colors != null && colors.length == 3 && colors[0] == colors[2]) {
            colors = null;
        }
        return colors == null ? new int[]{Color.parseColor("#00000000"), getBg_color(), getBg_color()} : colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] colors;

    /**
     * Returns the background color. The catch only returns the transparent value if reading the
     * color throws.
     */
    public int getDarkColor() {
        try {
            return getBg_color();
        } catch (Exception e) {
            return Color.parseColor("#00000000");
        }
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
