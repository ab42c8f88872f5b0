package ads.admob.nativeads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdmobFailListener extends AdListener {

    public final NativeAdsManager manager;
    /**
     * One listener serves a whole loadAds batch, so only the first failure of that batch is
     * logged.
     */
    public boolean failReported = false;

    public AdmobFailListener(NativeAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        if (!failReported) {
            failReported = true;

            // Guarded so a logging error cannot skip the count and dispatch below.
            try {
                // Logge only once
                app.analytics.Analytics.logEvent("Ads", "Native Ads", "Admob Native Fail : " + loadAdError.toString());
            } catch (Exception ignore) {}
        }

        Log.i("Admob Ads", "Admob Ads Response Fail");
        manager.responseCount++;
        NativeAdsManager.dispatchCallbacks(manager);
    }
}
