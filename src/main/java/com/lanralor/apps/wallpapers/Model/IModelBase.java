/*
 * Gson fills this reply from the keys named in SerializedName. A missing "msg" leaves msg null.
 */
package com.lanralor.apps.wallpapers.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The plain reply of the send_user_data, set_favorite and update_device_token calls:
 * the "result" flag and the "msg" text. status is a primitive, so a missing "result" reads as
 * false.
 */
public class IModelBase implements IModel, Serializable {

    @SerializedName("result")
    public boolean status;
    @SerializedName("msg")
    public String msg;

    /**
     * Returns the raw flag. msg has a setter but is read through its public field.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
