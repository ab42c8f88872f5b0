/*
 * Init listener for the Audience Network SDK whose callback ignores the result it is given.
 */
package app.listeners;

import com.facebook.ads.AudienceNetworkAds;

public class AdsInitListener implements AudienceNetworkAds.InitListener {

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
    }

}
