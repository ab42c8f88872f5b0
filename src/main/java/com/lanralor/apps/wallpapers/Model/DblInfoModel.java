/*
 * Gson wrapper holding a boolean result flag and a list of DblWallPaper entries under "list".
 */
package com.lanralor.apps.wallpapers.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DblInfoModel implements IModel, Serializable {

    @SerializedName("result")
    public Boolean result;
    /**
     * Null when the response has no "list" key.
     */
    @SerializedName("list")
    public List<DblWallPaper> list = null;

    public List<DblWallPaper> getList() {
        return list;
    }

    public void setList(List<DblWallPaper> list) {
        this.list = list;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

}
