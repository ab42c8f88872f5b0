// Stand-in for Google Mobile Ads (play-services-ads v20-23) AdView: an empty FrameLayout; a load gets no fill, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    // No fill: no listener is set by the app, so nothing is reported and the view stays empty.
    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Does nothing, unlike the SDK, which releases the ad.
     */
    public void destroy() {
    }
}
