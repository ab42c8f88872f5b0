/*
 * Holds app-wide constants and mutable static settings: slider image ids, file names for the auto
 * wallpaper, refresh interval choices with labels, API endpoint URLs and notification texts.
 * replaceDomain rewrites an endpoint's host to a domain name read from shared preferences. It
 * caches that name in a static field, so later calls skip the preferences lookup.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AppPrefs;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.R;

import java.net.URL;

public class AppConfig {
  /**
   * Mipmap resource ids used for the slider images.
   */
  public static int[] sliderImages = new int[]{
      R.mipmap.sp1, R.mipmap.sp2, R.mipmap.sp3, R.mipmap.sp5, R.mipmap.sp6, R.mipmap.sp7,
      R.mipmap.sp8
  };

  public static String autoImageName = "Auto.webp";
  public static String autoTempImageName = "AutoTemp.webp";

  /**
   * Values are in milliseconds and paired by index with refreshIntervalLabels: 3600000 is 60 × 60
   * × 1000, one hour, and 86400000 is 24 hours, so both arrays must keep the same length and
   * order.
   */
  public static final int[] refreshIntervals = {3600000, 10800000, 21600000, 43200000, 86400000, 172800000 };
  public static final String[] refreshIntervalLabels = { "1 Hour", "3 Hours", "6 Hours", "12 Hours", "1 Day", "2 Day" };

  // API endpoints
  public static String checkUserUrl                 = "https://wallpapers.example/wallpaper/api/v1/check_user.php";
  public static String autoWallpaperUrl             = "https://wallpapers.example/wallpaper/api/v1/get_auto_wallpaper_img.php";
  public static String doubleWallpapersUrl          = "https://wallpapers.example/wallpaper/api/v1/get_double_wallpapers.php";
  public static String categoryUrl                  = "https://wallpapers.example/wallpaper/api/v1/get_category_with_img_new.php";
  public static String categoryWallpapersUrl        = "https://wallpapers.example/wallpaper/api/v1/get_wallpaper_cat_wise.php";
  public static String stockCategoryUrl             = "https://wallpapers.example/wallpaper/api/v1/get_stock_category_with_img_new.php";
  public static String stockWallpapersUrl           = "https://wallpapers.example/wallpaper/api/v1/get_stock_wallpaper_cat_wise.php";
  public static String trendingUrl                  = "https://wallpapers.example/wallpaper/api/v1/get_trending_wallpaper_from_file.php";
  public static String liveWallpapersUrl            = "https://wallpapers.example/wallpaper/api/v1/get_live_wallpaper.php";
  public static String aiWallpapersUrl              = "https://wallpapers.example/wallpaper/api/v1/get_AI_wallpaper_from_file.php";
  /**
   * Ends with the query parameter name, so the search text is appended directly after it.
   */
  public static String searchUrl                    = "https://wallpapers.example/wallpaper/api/v1/search_wallpaper.php?text=";
  public static String sendUserDataUrl              = "https://wallpapers.example/wallpaper/api/v1/send_user_data.php";
  public static String setFavoriteUrl               = "https://wallpapers.example/wallpaper/api/v1/set_favorite.php";
  public static String updateTokenUrl               = "https://wallpapers.example/wallpaper/api/v1/update_device_token.php";

  public static boolean domainVerified = false;
  /**
   * Filled in by replaceDomain once a valid stored domain is found; while it is set, replaceDomain
   * does not read preferences.
   */
  public static String cachedDomain = null;
  /**
   * Per-launch session state; SplashActivity clears it at every start.
   */
  public static Object sessionData = null;

  public static String replaceDomain(Context ctx, String url) {
    // Null or empty input is returned unchanged, as is any URL that fails to parse, because the
    // catch returns the original string.
    if (AppUtils.isEmptyOrNull(url)) return url;
    try {
      URL parsed    = new URL(url);
      String origin = parsed.getHost();

      String domain;
      if (!AppUtils.isEmptyOrNull(cachedDomain)) {
        domain = cachedDomain;
      } else {
        AndroWallyApplication application = AndroWallyApplication.instance;
        // Without an application instance there are no preferences, so the domain stays null and
        // the URL is returned unchanged.
        SharedPreferences prefs = application != null
            ? AppPrefs.getInstance(application).prefs
            : null;
        domain = prefs != null ? prefs.getString("domain_name", null) : null;

        // only a stored value that looks like a host name is used and cached
        if (!AppUtils.isEmptyOrNull(domain) && domain.contains(".")) {
          cachedDomain = domain;
        } else {
          // A rejected value is not cached, so the next call reads preferences again.
          domain = null;
        }
      }

      if (AppUtils.isEmptyOrNull(domain)) return url;
      // String.replace swaps every occurrence of the host text, including any in the path or
      // query, not only the host part.
      return url.replace(origin, domain);
    } catch (Exception e) {
      return url;
    }
  }

  /**
   * Pool of notification message texts kept as plain strings.
   */
  public static String[] notificationMessages = new String[]{
      "❤ Click to explore New wallpapers ❤",
      "👌 Added awesome wallpapers. Check them out! 👌",
      "👉 You have new Live wallpapers. Click to check them",
      "🥰 Lovely wallpapers waiting for you. Just Check them out! 🥰",
      "\uD83C\uDF08 Grab your favorite wallpapers.",
      "Set Live Wallpaper and Make your phone to smart \uD83D\uDCF1",
      "♠ Get New Amoled black wallpapers ♠",
      "Watch new video wallpapers. Click here to explore.",
      "\uD83C\uDF08 New Wallpapers are waiting for you !!",
      "👉 See most liked wallpapers by People.",
      "Added video wallpapers. Click here to explore.",
      "Added 4K wallpapers. Click here to explore more.",
  };
}
