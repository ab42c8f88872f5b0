/*
 * Wraps one wallpaper-list response as Gson maps it: a result flag, the query text, the available
 * ids string, folder paths for thumbnails, videos and full wallpapers, and the WallPaper entries
 * under the key list. The getters and setters only read and write these fields.
 */
package com.lanralor.apps.wallpapers.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WallPaperInfoModel implements Serializable, IModel {

    @SerializedName("available_ids")
    public String availableIds;

    /**
     * The JSON key is capitalised as Query, unlike the snake_case keys around it, and must match
     * that spelling exactly.
     */
    @SerializedName("Query")
    public String query;

    /**
     * Boxed Boolean, so it is null when the key is absent, and unboxing getResult() straight into
     * a boolean would then throw.
     */
    @SerializedName("result")
    public Boolean result;

    @SerializedName("thumb_folder_path")
    public String thumbFolderPath;

    @SerializedName("video_folder_path")
    public String videoFolderPath;

    @SerializedName("wallpaper_folder_path")
    public String wallpaperFolderPath;

    /**
     * Stays null when the response has no list key, so callers of getList must check for null
     * before iterating.
     */
    @SerializedName("list")
    public List<WallPaper> list = null;

    public String getAvailableIds() {
        return availableIds;
    }

    public List<WallPaper> getList() {
        return list;
    }

    public String getQuery() {
        return query;
    }

    public Boolean getResult() {
        return result;
    }

    public String getThumbFolderPath() {
        return thumbFolderPath;
    }

    public String getVideoFolderPath() {
        return videoFolderPath;
    }

    public String getWallpaperFolderPath() {
        return wallpaperFolderPath;
    }

    public void setAvailableIds(String availableIds) {
        this.availableIds = availableIds;
    }

    public void setList(List<WallPaper> list) {
        this.list = list;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public void setThumbFolderPath(String thumbFolderPath) {
        this.thumbFolderPath = thumbFolderPath;
    }

    public void setVideoFolderPath(String videoFolderPath) {
        this.videoFolderPath = videoFolderPath;
    }

    public void setWallpaperFolderPath(String wallpaperFolderPath) {
        this.wallpaperFolderPath = wallpaperFolderPath;
    }
}
