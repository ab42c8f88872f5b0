/*
 * Gson wrapper with the same shape as CategoryInfoModel: a message, a boolean flag under "result",
 * and Category lists under "all_cat" and "top_cat".
 */
package com.lanralor.apps.wallpapers.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SplashInfoModel implements Serializable, IModel {

    @SerializedName("msg")
    public String responseMessage;
    @SerializedName("result")
    public Boolean responseCode;
    /**
     * The field named result maps the "all_cat" key; the "result" key is the boolean responseCode.
     */
    @SerializedName("all_cat")
    public List<Category> result = null;
    @SerializedName("top_cat")
    public List<Category> top_cat = null;


    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public Boolean getResponse() {
        return responseCode;
    }

    public void setResponse(Boolean response) {
        this.responseCode = response;
    }

    public List<Category> getResult() {
        return result;
    }

    public void setResult(List<Category> result) {
        this.result = result;
    }

    public List<Category> getTop_cat() {
        return top_cat;
    }

}
