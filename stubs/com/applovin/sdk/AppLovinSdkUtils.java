// Stand-in for the AppLovin MAX SDK (applovin-sdk 10-11) AppLovinSdkUtils: dp to px with the display density.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }
}
