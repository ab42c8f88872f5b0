// Stand-in for the AppLovin MAX SDK (applovin-sdk 10-11) MaxError (its toString is what the app logs).
package com.applovin.mediation;

/**
 * No getCode or getMessage here, unlike the SDK's MaxError.
 */
public interface MaxError {
}
