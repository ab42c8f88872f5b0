/*
 * Base activity that puts an adaptive Google Mobile Ads banner into the layout's ad container and
 * passes its own lifecycle on to that banner. loadBanner takes the ad unit from its argument, or
 * from the "admob_banner_id" preference when the argument is empty. It only builds a banner when
 * the layout has both containers, the application allows ads and the app was installed from Play
 * Store. onPause and onResume pause and resume the banner and set the application's shared
 * isScreenPaused flag, and onDestroy destroys the banner and clears the field. loadBanner must run
 * after the content view holding R.id.AdContainer1 and R.id.rlBannerAds is set, or it returns
 * without effect.
 */
package app.listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.R;

import app.analytics.Analytics;
import app.analytics.AppPrefs;
import app.util.AppUtils;

import java.lang.ref.WeakReference;

public class AdBannerActivity extends AppCompatActivity {

    /**
     * The banner made by the latest loadBanner call; it is null before any load and after
     * onDestroy, and the lifecycle methods skip it while it is null.
     */
    public AdView adView;
    /**
     * Set in onCreate; because the reference is weak, it does not by itself keep the activity from
     * being garbage collected.
     */
    public WeakReference<Activity> activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<Activity>(this);
    }

    public void initViews() {

    }

    @Override
    public void onDestroy() {
        // Exceptions from the ad SDK during teardown are swallowed so that super.onDestroy still
        // runs.
        try {
            if (adView != null) {
                adView.destroy();
                // Cleared so that no later lifecycle call reaches a destroyed AdView.
                adView = null;
            }
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // isScreenPaused is true while this activity is paused and false while it is resumed.
        AndroWallyApplication.isScreenPaused = true;
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception ignored) {

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        AndroWallyApplication.isScreenPaused = false;
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception ignored) {

        }
        super.onResume();
    }

    /**
     * Only Show Ads If Application Is Installed From Play Store
     */
    public void loadBanner(final Activity activity, String adId) {
        // Returns without showing a banner when either container is missing, isAdsEnabled() is
        // false, the install is not from Play Store, or no ad unit id is available.
        LinearLayout adContainer1 = findViewById(R.id.AdContainer1);
        if (adContainer1 == null) {
            return;
        }
        RelativeLayout rlBannerAds = findViewById(R.id.rlBannerAds);
        if (rlBannerAds == null) {
            return;
        }

        if (!AndroWallyApplication.isAdsEnabled()) {
            return;
        }

        // The FrameLayout that receives the AdView is looked up inside AdContainer1, not in the
        // whole window.
        final FrameLayout adContainer = adContainer1.findViewById(R.id.AdContainer);
        SharedPreferences sharedPreferences = AppPrefs.getInstance(activity).prefs;
        String adUnits = null;
        if (sharedPreferences != null) {
            adUnits = sharedPreferences.getString("admob_banner_id", null);
        }
        // An explicit adId wins; the stored preference value is used only when the argument is
        // empty or null.
        if (AppUtils.isEmptyOrNull(adId)) {
            adId = adUnits;
        }

        if (!AppUtils.isInstalledFromPlayStore(activity)) {
            return;
        }

        if (AppUtils.isEmptyOrNull(adId)) {
            return;
        }
        adContainer1.setVisibility(View.VISIBLE);

        adView = new AdView(activity);
        adView.setAdUnitId(adId);
        // Views left from an earlier call are removed, so the container holds just the new banner.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // getWidth returns 0 until the container has been laid out, so the full screen width in
        // pixels is used instead.
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Adaptive banner sizes take a width in dp, so pixels are divided by density; for example,
        // 1080 px at density 2.75 gives 392.7, which is truncated to 392.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        // The container's height is set to the chosen banner height, so space is reserved before
        // the ad loads.
        adContainer.getLayoutParams().height = adSize.getHeightInPixels(activity);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The analytics event is logged when the request is sent, not when an ad arrives.
        Analytics.logEvent("Advertise", "main_banner", "Admob Request");
    }

}
