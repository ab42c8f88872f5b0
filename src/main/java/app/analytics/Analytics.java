/*
 * Sends a named event to Firebase Analytics and, when a parameter name is given, also to Flurry.
 * Spaces in the event type and parameter name are turned into underscores first. The Firebase
 * instance is created on first use and kept on the application singleton, so later calls reuse it.
 * Any exception thrown inside the main try block is swallowed, so callers never see a logging
 * failure.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanralor.apps.wallpapers.AndroWallyApplication;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    public static void logEvent(String type, String actionResult, String detail) {

        // replaceAll takes a regex, but a single space matches only itself, so "Push Image"
        // becomes "Push_Image".
        if (!TextUtils.isEmpty(actionResult)) {
            actionResult = actionResult.replaceAll(" ", "_");
        }
        if (!TextUtils.isEmpty(type)) {
            type = type.replaceAll(" ", "_");
        }

        try {
            //helps in logging events ,whenever and wherever required
            if (TextUtils.isEmpty(actionResult)) {
                // With no parameter name, an empty bundle goes to Firebase and Flurry is not
                // called at all.
                Bundle bundle = new Bundle();
                AndroWallyApplication app = AndroWallyApplication.instance;
                try {
                    // If getInstance throws, the field stays null and the logEvent call below
                    // throws; the outer catch absorbs that.
                    if (app.firebaseAnalytics == null) {
                        app.firebaseAnalytics = FirebaseAnalytics.getInstance(app);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app.firebaseAnalytics.logEvent(type, bundle);
            } else {
                if (AndroWallyApplication.instance != null) {
                    Bundle bundle = new Bundle();
                    // The sanitized parameter name becomes the bundle key and detail its value,
                    // e.g. ("Push_Image", "IMAGE_LOADED", "Direct") sends {IMAGE_LOADED:
                    // "Direct"}.
                    bundle.putString(actionResult, detail);
                    AndroWallyApplication app = AndroWallyApplication.instance;
                    try {
                        if (app.firebaseAnalytics == null) {
                            app.firebaseAnalytics = FirebaseAnalytics.getInstance(app);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    app.firebaseAnalytics.logEvent(type, bundle);
                }

                // Flurry gets the same key and value even when the application instance is null
                // and the Firebase step was skipped.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put(actionResult, detail);
                //helps in logging flurry events
                FlurryAgent.logEvent(type, parameters);
            }
        } catch (Exception e) {
        }
    }
}
