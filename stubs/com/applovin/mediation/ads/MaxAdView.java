// Stand-in for the AppLovin MAX SDK (applovin-sdk 10-11) MaxAdView: an empty FrameLayout; a load gets no fill, so it stays empty.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;

/**
 * Unlike the SDK view, it has no setListener and never requests an ad.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat adFormat;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    // No fill: the app sets no listener on this view, so nothing is reported and it stays empty.
    public void loadAd() {
    }
}
