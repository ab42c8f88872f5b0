/*
 * Abstract base for Audience Network init callbacks that adds no members to InitListener.
 */
package app.listeners;

import com.facebook.ads.AudienceNetworkAds;

public abstract class AudienceNetworkInitListener implements AudienceNetworkAds.InitListener {
}
