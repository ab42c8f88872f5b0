/*
 * Click handler that builds an intent for DoubleWallpaperActivity from the host fragment's
 * activity and passes it to InterstitialAdsHelper.showInterstitial rather than starting the
 * activity itself, leaving the launch to that helper.
 */
package app.ui.wallpaper;

import android.content.Intent;
import android.view.View;

import com.lanralor.apps.wallpapers.Ui.DoubleWallpaperActivity;

import app.ads.interstitial.InterstitialAdsHelper;

public class DoubleWallpaperClickListener implements View.OnClickListener{

    public final LiveWallPaperFragment fragment;

    public DoubleWallpaperClickListener(LiveWallPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(fragment.activity, DoubleWallpaperActivity.class);
        InterstitialAdsHelper.showInterstitial(fragment.activity,intent, -1,true,false);

    }
}
