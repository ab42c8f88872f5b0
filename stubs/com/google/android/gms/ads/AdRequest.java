// Stand-in for Google Mobile Ads (play-services-ads v20-23) AdRequest: an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
