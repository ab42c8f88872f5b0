// Stand-in for Flurry Analytics (flurry-analytics 12-13) FlurryAgent: build and logEvent are accepted and the
// events go nowhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder() {
        }

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * Ignores the context and key; Flurry's build starts its agent with them.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
