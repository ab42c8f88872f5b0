// Stand-in for the AppLovin MAX SDK (applovin-sdk 10-11) MaxAd (used as a type only; no ad is ever loaded).
package com.applovin.mediation;

/**
 * Declares no members; the SDK's MaxAd has getters such as getAdUnitId and getFormat.
 */
public interface MaxAd {
}
