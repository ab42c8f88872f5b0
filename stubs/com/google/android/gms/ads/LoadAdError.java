// Stand-in for Google Mobile Ads (play-services-ads v20-23) LoadAdError; the stand-ins use code 3 (no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
