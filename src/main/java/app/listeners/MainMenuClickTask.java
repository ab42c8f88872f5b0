/*
 * Runnable that carries out one main-menu choice on MainActivity, using the stored menu item id to
 * pick a branch that acts and then returns. Branches open other activities directly or through
 * InterstitialAdsHelper, move the view pager to its last page, share text or open a URL read from
 * AppPrefs, or ask for a rating. Ids that match no branch do nothing, and so does the about-us id.
 * The outer catch swallows any exception thrown by a branch.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.DoubleWallpaperActivity;
import com.lanralor.apps.wallpapers.Ui.DownloadListActivity;
import com.lanralor.apps.wallpapers.Ui.FavoriteListActivity;
import com.lanralor.apps.wallpapers.Ui.MainActivity;

import app.ads.interstitial.InterstitialAdsHelper;
import app.analytics.AppPrefs;
import app.util.AppUtils;

public class MainMenuClickTask implements Runnable {
    public final MainActivity activity;
    public final int menuItemId;

    public MainMenuClickTask(MainActivity activity, int menuItemId) {
        this.activity = activity;
        this.menuItemId = menuItemId;
    }

    @Override
    public void run() {
        try {
            int id = menuItemId;
            if (id == R.id.llWallpaperNotWorking) {
                MainActivity.showTransparentDialog(activity);
                return;
            }

            if (id == R.id.llDoubleWallpaper) {
                Intent intent = new Intent(activity, DoubleWallpaperActivity.class);
                // Unlike the favorites and downloads entries, this screen is not started here; the
                // intent is handed to InterstitialAdsHelper.
                InterstitialAdsHelper.showInterstitial(activity, intent, -1, true, false);
                return;
            }

            if (id == R.id.llAutoChanger) {
                // Moves to the last page, index count - 1, with a smooth scroll. For example, with
                // 5 pages it selects index 4. Nothing happens while the pager or its adapter is
                // null.
                if (activity.viewPager != null && activity.viewPager.getAdapter() != null) {
                    activity.viewPager.setCurrentItem(activity.viewPager.getAdapter().getCount() - 1, true);
                }
                return;
            }

            if (id == R.id.left_my_fav) {
                Intent intent = new Intent(activity, FavoriteListActivity.class);
                activity.startActivity(intent);
                return;
            }

            if (id == R.id.left_nav_share_app) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                SharedPreferences prefs = AppPrefs.getInstance(activity).prefs;
                // When prefs is null or share_text is unset, the text extra is null.
                String text = prefs != null ? prefs.getString("share_text", null) : null;
                intent.putExtra("android.intent.extra.TEXT", text);
                intent.putExtra("android.intent.extra.SUBJECT", "Subject");
                activity.startActivity(Intent.createChooser(intent, "Share using"));
                return;
            }

            if (id == R.id.left_my_downloads) {
                Intent intent = new Intent(activity, DownloadListActivity.class);
                activity.startActivity(intent);
                return;
            }

            if (id == R.id.left_nav_rate_us) {
                AppUtils.promptForRating(activity, true);
                return;
            }

            if (id == R.id.left_nav_about_us) {
                return;
            }

            if (id == R.id.left_nav_privacy_policy) {
                SharedPreferences prefs = AppPrefs.getInstance(activity).prefs;
                String url = prefs != null ? prefs.getString("privacy_policy", null) : null;
                // A null prefs object or an empty or unset privacy_policy value shows a toast
                // instead of launching a viewer.
                if (AppUtils.isEmptyOrNull(url)) {
                    AppUtils.showShortToast(activity, "Preview URL not available");
                    return;
                }
                // Failures from parsing or starting the view intent, such as when no app can
                // handle the URL, are caught and ignored here.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception | Error ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }
}
