/*
 * Wraps one SharedPreferences file named "AppConfig" behind an instance created on first request
 * and then reused. It offers typed getters and setters for view, like and download counters, the
 * auto-wallpaper category, image lists and timestamps. Writes use commit(), so they finish before
 * the method returns. Changing the auto category also pushes event 10 to every listener in
 * ListenerRegistry group 5, so those engines learn of the change. Getters return "" or 0 for a
 * missing key; the live wallpaper path getter returns null.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanralor.apps.wallpapers.Services.SelleDorService;

import app.registry.Listener;
import app.registry.ListenerGroup;
import app.registry.ListenerRegistry;
import app.util.AppUtils;

import java.util.Calendar;

public class AppPrefs {
    /**
     * Set by the first getInstance call; the Context passed to any later call is ignored.
     */
    public static AppPrefs instance;
    public SharedPreferences prefs;
    /**
     * Public key names, so other code can read or write the same entries through prefs directly.
     */
    public String viewCountKey = "IS_VIEW_COUNT";
    public String catViewCountKey = "IS_CAT_VIEW_COUNT";
    public String likeCountKey = "IS_LIKE_COUNT";
    public String unlikeCountKey = "IS_UNLIKE_COUNT";
    public String downloadCountKey = "IS_DOWNLOAD_COUNT";
    public String timeDurationIndexKey = "time_duration_index";
    public String timeDurationIndexTempKey = "time_duration_index_temp";
    public String imagesTempKey = "images_temp";
    public String imagesKey = "images";
    public String autoImgIdsKey = "AUTO_WALLPAPER_CHANGER_IMG_IDS";
    public String nextDomainKey = "next_domain_name";

    public AppPrefs(Context context) {
        try {
            // The application context is used so that the stored object holds no reference to an
            // activity. If the multi-process request throws, the fallback opens the same file in
            // MODE_PRIVATE.
            prefs = context.getApplicationContext().getSharedPreferences("AppConfig",
                    Context.MODE_MULTI_PROCESS);

        } catch (Exception e) {
            prefs = context.getApplicationContext().getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        }
    }

    public static AppPrefs getInstance(Context context) {
        if (instance == null) instance = new AppPrefs(context);
        return instance;
    }

    public String getAutoCategory() {
        return prefs.getString("AUTO_CATEGORY", "");
    }

    /**
     * After committing, every listener in group 5 gets onEvent(10, null). Each non-null listener
     * must be an SelleDorService.SelleDorEngine. A different type throws ClassCastException, which
     * is caught and stops the remaining notifications.
     */
    public void setAutoCategory(String category) {
        // The value is committed before notifying, so an engine that calls getAutoCategory from
        // onEvent already sees the new category.
        prefs.edit().putString("AUTO_CATEGORY", category).commit();
        // notify every registered engine of group 5
        ListenerGroup listeners = ListenerRegistry.getInstance().getOrCreate(5);
        try {
            if (listeners.tasks.size() == 0)
                return;
            // Walks the slots from last to first. The loop reads size() again only once, at the
            // start.
            for (int i = listeners.tasks.size(); --i >= 0; ) {
                Listener l = listeners.tasks.elementAt(i).listener;
                // Slots whose listener has been set to null are skipped, not removed.
                if (l != null) {

                    SelleDorService.SelleDorEngine engine = (SelleDorService.SelleDorEngine) l;
                    engine.onEvent(10, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAutoCategoryTemp() {
        return prefs.getString("AUTO_CATEGORY_TEMP", "");
    }

    public String getAutoImgIds() {
        return prefs.getString(autoImgIdsKey, "");
    }

    public String getCatViewCount() {
        return prefs.getString(catViewCountKey, "");
    }

    public void setCatViewCount(String value) {
        prefs.edit().putString(catViewCountKey, value).commit();
    }

    public String getDownloadCount() {
        return prefs.getString(downloadCountKey, "");
    }

    public void setDownloadCount(String value) {
        prefs.edit().putString(downloadCountKey, value).commit();
    }

    /**
     * A stored value that AppUtils reports as empty or null comes back as ""; any other value is
     * returned unchanged.
     */
    public String getFcmUpdate() {
        String value = prefs.getString("FCM_UPDATE", "");
        if (!AppUtils.isEmptyOrNull(value)) {

        } else {
            value = "";
        }
        return value;
    }

    public int getTimeDurationIndex() {
        return prefs.getInt(timeDurationIndexKey, 0);
    }

    public int getTimeDurationIndexTemp() {
        return prefs.getInt(timeDurationIndexTempKey, 0);
    }

    /**
     * Does nothing when value is null, so this method cannot be used to clear a key.
     */
    public void putString(String key, String value) {
        if (prefs != null) {
            if (value != null) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(key, value);
                edit.commit();
            }
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds and logs it. The Temp variant below
     * writes the same value under a separate key.
     */
    public void saveLastAutoChangeTime() {
        Calendar c = Calendar.getInstance();
        long currentDate = c.getTimeInMillis();
        Log.i("LastAutoChangedTime", "LastAutoChangedTime:::" + currentDate);
        prefs.edit().putLong("Last_Auto_Change_Time", currentDate).commit();
    }

    public void saveLastAutoChangeTimeTemp() {
        Calendar c = Calendar.getInstance();
        long currentDate = c.getTimeInMillis();
        Log.i("LastAutoChangedTime", "LastAutoChangedTime:::" + currentDate);
        prefs.edit().putLong("Last_Auto_Change_Time_Temp", currentDate).commit();
    }

    public String getLiveWallPaperPath() {
        String pathVal = null;
        if (prefs != null) {
            // The default here is null, not "", so callers must handle a missing path.
            pathVal = prefs.getString("live_wall_paper_path", null);
        }
        return pathVal;
    }

    public void setLiveWallPaperPath(String path) {
        prefs.edit().putString("live_wall_paper_path", path).commit();
    }

    public void setImages(String images) {
        prefs.edit().putString(imagesKey, images).commit();
    }

    public void setImagesTemp(String images) {
        prefs.edit().putString(imagesTempKey, images).commit();
    }
}
