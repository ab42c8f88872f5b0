// Stand-in for Google Mobile Ads (play-services-ads v20-23) InitializationStatus (used as a type only).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
