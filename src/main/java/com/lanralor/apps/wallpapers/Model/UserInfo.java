package com.lanralor.apps.wallpapers.Model;

import g.g.e.c0.b;

import java.io.Serializable;

/**
 * result and isNewUser are boxed Booleans, so either may be null. The int flags start at 0 and the
 * country fields start empty rather than null.
 */
public class UserInfo implements Serializable, IModel {

    @b("isNewUser")
    public Boolean isNewUser = true;
    @b("u_id")
    public String uId;
    @b("user_name")
    public String user_name;
    @b("g_id")
    public String g_id;
    @b("profile_pic")
    public String profile_pic;
    @b("email_id")
    public String email_id;

    public String getEmail_id() {
        return email_id;
    }

    @b("result")
    public Boolean result;
    @b("fav_ids")
    public String favIds;
    @b("error_msg")
    public String errorMsg;
    @b("redirect_link")
    public String redirectLink;
    @b("is_inapp_active_test")
    public int is_inapp_active_test = 0;
    @b("extra")
    public Object extra;
    public @b("is_pro")
    int is_pro = 0;
    public @b("is_from_fmr")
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

    @b("country_code")
    public String country_code = "";
    @b("country_id")
    public String country_id = "";
    @b("deactivated_cat_ids")
    public String deactivated_cat_ids = "";

    /**
     * Same field as getNewUser.
     */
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

    /**
     * Same field as getUId.
     */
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
