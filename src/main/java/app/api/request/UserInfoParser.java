/*
 * Parses a user reply into a UserInfo and, when that model is inserted, copies its fields into
 * AppPrefs before telling the listener. A model without a user id or extra data is reported as a
 * change instead. A complete one has its extra entries, id, in-app test flag, check time and
 * profile fields written, and is then passed on as an insert. Remove events are relayed as they
 * are, and onItemChanged sends null as the model.
 */
package app.api.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.UserInfo;

import app.analytics.AppPrefs;
import app.api.callback.ModelListener;
import app.api.callback.ModelProvider;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Calendar;
import java.util.Set;

public class UserInfoParser implements ModelProvider {

    public Context context;
    public ModelListener callback;

    public UserInfoParser(Context context, ModelListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onItemInserted(int code, IModel model) {
        if (callback != null) {
            // The model must be a UserInfo, so any other IModel type makes this cast throw, and a
            // null model fails on the next line.
            UserInfo userInfo = ((UserInfo) model);
            // An incomplete reply is routed to onItemChanged with the model itself, and nothing is
            // written to the preferences.
            if (AppUtils.isEmptyOrNull(userInfo.getUId()) ||
                    userInfo.getExtra() == null) {
                if (callback != null) {
                    callback.onItemChanged(code, model);
                }
            } else {
                AppPrefs appPrefs = AppPrefs.getInstance(context);
                // extra must be a LinkedTreeMap, or this cast throws.
                LinkedTreeMap jsonObject = (LinkedTreeMap) userInfo.getExtra();
                // copy every extra entry into the preferences
                SharedPreferences extraPrefs = appPrefs.prefs;
                // Copying is skipped when no preferences object is open, when the extra object is
                // null, or when jsonObject.size() is not above zero.
                if (extraPrefs != null && jsonObject != null && jsonObject.size() > 0) {
                    SharedPreferences.Editor editor = extraPrefs.edit();
                    for (String key : (Set<String>) jsonObject.keySet()) {
                        // Each value is cast to String, so every extra value must be a JSON
                        // string, and a number or nested object would throw here.
                        editor.putString(key, (String) jsonObject.get(key));
                    }
                    // commit writes synchronously and its result is ignored, and each block below
                    // opens and commits its own editor on the same prefs.
                    editor.commit();
                }
                appPrefs.putString("u_id", userInfo.getUId());
                int inAppActiveTest = userInfo.getIs_inapp_active_test();
                SharedPreferences inAppPrefs = appPrefs.prefs;
                if (inAppPrefs != null) {
                    SharedPreferences.Editor editor = inAppPrefs.edit();
                    editor.putInt("is_inapp_active_test", inAppActiveTest);
                    editor.commit();
                }
                // The time is milliseconds since the epoch, taken when the insert is handled.
                long lastCheckTime = Calendar.getInstance().
                        getTimeInMillis();
                SharedPreferences timePrefs = appPrefs.prefs;
                if (timePrefs != null) {
                    SharedPreferences.Editor editor = timePrefs.edit();
                    editor.putLong("last_check_user_api_call", lastCheckTime);
                    editor.commit();
                }
                // These four keys are cleared before being set from the reply just below, so the
                // final stored values are the reply's.
                appPrefs.putString("user_name", "");
                appPrefs.putString("profile_pic", "");
                appPrefs.putString("email_id", "");
                appPrefs.putString("g_id", "");
                appPrefs.putString("user_name", userInfo.getUser_name());
                appPrefs.putString("profile_pic", userInfo.getProfile_pic());
                appPrefs.putString("email_id", userInfo.getEmail_id());
                appPrefs.putString("g_id", userInfo.getG_id());
                appPrefs.putString("country_code", userInfo.getCountry_code());
                appPrefs.putString("country_id", userInfo.getCountry_id());
                appPrefs.putString("deactivate_category_id", userInfo.getDeactivated_cat_ids());
                appPrefs.putString("favorite_img_ids", userInfo.getFavIds());
                // The listener hears of the insert only after every preference write above has
                // run.
                callback.onItemInserted(code, model);
            }

        }
    }

    @Override
    public void onItemRemoved(int code) {
        if (callback != null) {
            callback.onItemRemoved(code);
        }
    }

    @Override
    public void onItemChanged(int code, IModel model) {
        if (callback != null) {
            callback.onItemChanged(code, null);
        }
    }

    /**
     * Returns null, not an empty model, on any exception. A new Gson is created for each call.
     */
    @Override
    public IModel findItem(int code, String response) {
        UserInfo iModelResult;
        try {
            // A null response gives null from Gson without an exception.
            iModelResult = new Gson().fromJson(response, UserInfo.class);
        } catch (Exception e) {
            iModelResult = null;
        }
        return iModelResult;
    }
}
