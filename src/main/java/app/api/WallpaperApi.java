/*
 * Entry point for four wallpaper API calls. Each fetch builds its extra params, wraps the listener
 * in a parser that also serves as the requester's provider, and reads an endpoint URL from
 * preferences. A stored URL must be non-empty and contain http, or a built-in endpoint is used.
 * applyBaseUrl then swaps the default host for a stored base, and the request is sent with a mode
 * that the parser gets back in every callback.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AppPrefs;
import app.api.callback.ModelListener;
import app.api.request.AiWallPaperParser;
import app.api.request.CategoryParser;
import app.api.request.TrendingWallPaperParser;
import app.api.request.WallPaperInfoParser;
import app.util.AppUtils;

import com.lanralor.apps.wallpapers.AndroWallyApplication;

import java.util.HashMap;

/**
 * Main api class, connects the app to the api calls
 */
public class WallpaperApi {
    /**
     * Set by the first getInstance call; later calls return it and ignore their context argument.
     */
    public static WallpaperApi instance;
    public Context context;

    public WallpaperApi(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance only when none exists yet, using that first context.
     */
    public static WallpaperApi getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperApi(context);
        }

        return instance;
    }

    /**
     * Replaces the default host in the url with the base url saved in the preferences.
     */
    public static String applyBaseUrl(Context context, String url) {

        try {
            AppPrefs sp = AppPrefs.getInstance(context);
            // The base comes from the key named by nextDomainKey; without a stored value it falls
            // back to the default host and the url is unchanged.
            String baseUrl = sp.prefs.getString(sp.nextDomainKey, "https://api.example/");
            // A stored base without http is ignored.
            if (!AppUtils.isEmptyOrNull(baseUrl) && baseUrl.contains("http")) {
                // replaceAll reads the default host as a regex, where each dot matches any
                // character, and replaces every occurrence, so the whole path moves to the stored
                // base.
                url = url.replaceAll("https://api.example/", baseUrl);
            }
        }
        catch(Exception e){
        }
        // Any failure above, such as null prefs, returns the url as passed in.
        return url;

    }

    /**
     * get Ai Wallpapers
     *
     * @param cb
     */
    public void fetchAiWallpapers(ModelListener cb) {
        HashMap<String, String> extraParams = new HashMap<>();
        // send skips empty values, so of this map only index and limit reach the body.
        extraParams.put("type", "");
        extraParams.put("index", "1");
        extraParams.put("limit", "7000");
        extraParams.put("avoid_item_ids", "");
        extraParams.put("event_items_count", "");

        AiWallPaperParser parser = new AiWallPaperParser(context, cb);
        // The parser's context is used for the request, and the parser receives both the reply and
        // errors before reaching cb.
        ApiRequester requester = new ApiRequester(parser.context, parser);
        String url = "";
        // Without the application instance the stored endpoint is not read and the built-in one is
        // used.
        if(AndroWallyApplication.instance != null) {
            SharedPreferences prefs = AppPrefs.getInstance(AndroWallyApplication.instance).prefs;
            url = null;
            if (prefs != null) {
                url = prefs.getString("URL_AI_LIST", null);
            }
            // A stored endpoint is accepted only if non-empty and containing http.
            if (AppUtils.isEmptyOrNull(url) || !url.contains("http")) {
                url = "https://api.example/wallpaper/api/v1/get_AI_wallpaper_from_file.php";
            }
        }
        else{
            url = "https://api.example/wallpaper/api/v1/get_AI_wallpaper_from_file.php";
        }
        // Applied after the endpoint is chosen, so a stored endpoint on the default host is moved
        // to the base too.
        url = applyBaseUrl(parser.context, url);

        requester.extraParams = extraParams;
        // Mode 100000 goes back to the parser in each callback.
        requester.send(url, 100000, parser);
    }

    /**
     * Gets auto wallpapers for the given categories, skipping the given item ids
     *
     * @param cb
     */
    public void fetchAutoWallpapers(ModelListener cb, String ai_ids, String cat_ids) {
        HashMap<String, String> extraParams = new HashMap<>();
        // Either id list is sent only when non-empty, since send drops empty or null values.
        extraParams.put("avoid_item_ids", ai_ids);
        extraParams.put("cat_ids", cat_ids);

        WallPaperInfoParser parser = new WallPaperInfoParser(context, cb);
        ApiRequester requester = new ApiRequester(parser.context, parser);
        String url = "";
        if(AndroWallyApplication.instance != null) {
            SharedPreferences prefs = AppPrefs.getInstance(AndroWallyApplication.instance).prefs;
            url = null;
            if (prefs != null) {
                url = prefs.getString("URL_GET_AUTO_WALLPAPER_IMG", null);
            }
            if (AppUtils.isEmptyOrNull(url) || !url.contains("http")) {
                url = "https://api.example/wallpaper/api/v1/get_auto_wallpaper_img.php";
            }
        }
        else{
            url = "https://api.example/wallpaper/api/v1/get_auto_wallpaper_img.php";
        }
        url = applyBaseUrl(parser.context, url);
        requester.extraParams = extraParams;
        // Same mode as the AI and trending calls.
        requester.send(url, 100000, parser);
    }

    /**
     * Gets the categories
     *
     * @param cb
     */
    public void fetchCategories(ModelListener cb) {
        // Empty extras, so the body holds only the common params.
        HashMap<String, String> extraParams = new HashMap<>();

        CategoryParser parser = new CategoryParser(context, cb);
        ApiRequester requester = new ApiRequester(parser.context, parser);
        String url = "";
        if(AndroWallyApplication.instance != null) {
            SharedPreferences prefs = AppPrefs.getInstance(AndroWallyApplication.instance).prefs;
            url = null;
            if (prefs != null) {
                url = prefs.getString("URL_CATEGORY_LIST", null);
            }
            if (AppUtils.isEmptyOrNull(url) || !url.contains("http")) {
                url = "https://api.example/wallpaper/api/v1/get_category_with_img_new.php";
            }
        }
        else{
            url = "https://api.example/wallpaper/api/v1/get_category_with_img_new.php";
        }
        url = applyBaseUrl(parser.context, url);
        requester.extraParams = extraParams;
        // Mode 100005, unlike the other three calls, which use 100000.
        requester.send(url, 100005, parser);
    }


    /**
     * get Trending Wallpapers
     *
     * @param cb
     */
    public void fetchTrendingWallpapers(ModelListener cb, String type) {
        HashMap<String, String> extraParams = new HashMap<>();
        // A null or empty type is left out of the body but is still given to the parser.
        extraParams.put("type", type);
        extraParams.put("index", "1");
        extraParams.put("limit", "7000");
        extraParams.put("avoid_item_ids", "");
        extraParams.put("event_items_count", "");

        TrendingWallPaperParser parser = new TrendingWallPaperParser(context, cb,type);
        ApiRequester requester = new ApiRequester(parser.context, parser);
        String url = "";
        if(AndroWallyApplication.instance != null) {
            SharedPreferences prefs = AppPrefs.getInstance(AndroWallyApplication.instance).prefs;
            url = null;
            if (prefs != null) {
                url = prefs.getString("URL_TRENDING_LIST", null);
            }
            if (AppUtils.isEmptyOrNull(url) || !url.contains("http")) {
                url = "https://api.example/wallpaper/api/v1/get_trending_wallpaper_from_file.php";
            }
        }
        else{
            url = "https://api.example/wallpaper/api/v1/get_trending_wallpaper_from_file.php";
        }
        url = applyBaseUrl(parser.context, url);
        requester.extraParams = extraParams;
        // Same mode and paging values as the AI call, differing in endpoint, parser and type.
        requester.send(url, 100000, parser);
    }
}
