// Stand-in for the AppLovin MAX SDK (applovin-sdk 10-11) AppLovinSdkConfiguration (used as a type only).
package com.applovin.sdk;

/**
 * Declares no members; the SDK's configuration has getters such as getCountryCode.
 */
public interface AppLovinSdkConfiguration {
}
