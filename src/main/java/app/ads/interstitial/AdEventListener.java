/*
 * Callbacks through which an ad source reports load, open, failure, click and close events, each
 * tagged with its ad type.
 */
package app.ads.interstitial;

public interface AdEventListener {
    void onAdLoaded(String type);
    void onAdOpenSuccess(String type);
    void onAdFailedToLoad(String type, int errorCode, String msg);
    void onAdClick(String type);
    void onAdClosed(String type);
}
