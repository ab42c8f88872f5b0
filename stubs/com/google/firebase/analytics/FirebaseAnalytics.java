// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics). The real SDK needs
// FirebaseApp, which this build does not start. Logged events are kept in memory, in order, in
// `events`, so a test can read them; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** One logged event: its name and its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Any name is recorded as given; the SDK checks event names and drops invalid ones.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new Event(name, params == null ? null : new Bundle(params)));
    }
}
