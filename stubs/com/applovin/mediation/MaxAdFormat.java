// Stand-in for the AppLovin MAX SDK (applovin-sdk 10-11) MaxAdFormat (the MREC format only).
package com.applovin.mediation;

public class MaxAdFormat {
    /**
     * Only MREC here; the SDK also defines BANNER and INTERSTITIAL.
     */
    public static final MaxAdFormat MREC = new MaxAdFormat();

    private MaxAdFormat() {
    }
}
