// Stand-in for Meta Audience Network (audience-network-sdk 6.x) AudienceNetworkAds: initialize calls its listener back
// on the main looper and then reports itself initialized.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static volatile boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    /**
     * Only getMessage here; the SDK's result also has isSuccess.
     */
    public interface InitResult {
        String getMessage();
    }

    public static class InitSettingsBuilder {
        private InitListener initListener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            initListener = listener;
            return this;
        }

        public void initialize() {
            final InitListener listener = initListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always marks itself initialized with no network work, while the SDK's
                    // initialization can fail.
                    initialized = true;
                    if (listener != null) {
                        listener.onInitialized(new InitResult() {
                            @Override
                            public String getMessage() {
                                return "Initialized (Audience Network stand-in)";
                            }
                        });
                    }
                }
            });
        }
    }
}
