/*
 * User record that Gson fills from a server response: identity, favourites, flags and country
 * data. Gson builds it through the implicit no-argument constructor, so any key missing from the
 * JSON keeps the initial value set here. Two pairs of getters, getIsNewUser with getNewUser and
 * getUId with getuId, return the same field.
 */
package com.lanralor.apps.wallpapers.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable, IModel {

    /**
     * Stays true when the response has no "isNewUser" key.
     */
    @SerializedName("isNewUser")
    public Boolean isNewUser = true;
    @SerializedName("u_id")
    public String uId;
    @SerializedName("user_name")
    public String user_name;
    @SerializedName("g_id")
    public String g_id;
    @SerializedName("profile_pic")
    public String profile_pic;
    @SerializedName("email_id")
    public String email_id;

    public String getEmail_id() {
        return email_id;
    }

    @SerializedName("result")
    public Boolean result;
    @SerializedName("fav_ids")
    public String favIds;
    @SerializedName("error_msg")
    public String errorMsg;
    @SerializedName("redirect_link")
    public String redirectLink;
    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("is_inapp_active_test")
    public int is_inapp_active_test = 0;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: maps, lists, strings,
     * booleans, or numbers as Double.
     */
    @SerializedName("extra")
    public Object extra;
    /**
     * 0 unless the response sends "is_pro".
     */
    public @SerializedName("is_pro")
    int is_pro = 0;
    public @SerializedName("is_from_fmr")
    int is_from_fmr = 0;

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getDeactivated_cat_ids() {
        return deactivated_cat_ids;
    }

    /**
     * These country fields default to empty text, not null, when the keys are absent.
     */
    @SerializedName("country_code")
    public String country_code = "";
    @SerializedName("country_id")
    public String country_id = "";
    @SerializedName("deactivated_cat_ids")
    public String deactivated_cat_ids = "";

    public Boolean getIsNewUser() {
        return isNewUser;
    }

    public Boolean getNewUser() {
        return isNewUser;
    }

    public String getUId() {
        return uId;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getG_id() {
        return g_id;
    }

    public Boolean getResult() {
        return result;
    }

    public String getFavIds() {
        return favIds;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getuId() {
        return uId;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public int getIs_inapp_active_test() {
        return is_inapp_active_test;
    }

    public void setIs_inapp_active_test(int is_inapp_active_test) {
        this.is_inapp_active_test = is_inapp_active_test;
    }

    public Object getExtra() {
        return extra;
    }

    public int getIs_pro() {
        return is_pro;
    }

    public int getIs_from_fmr() {
        return is_from_fmr;
    }
}
