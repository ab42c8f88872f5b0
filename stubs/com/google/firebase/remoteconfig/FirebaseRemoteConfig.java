// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config). The real SDK needs
// FirebaseApp, which this build does not start. Values come from a JSON object file: path from the
// system property "remote.config.file", default "stubs/remote-config.json" (relative to the working
// directory). Only the members the app calls.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, FirebaseRemoteConfigValue> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Clears the activated values and the settings. */
    public synchronized Task<Void> reset() {
        activated.clear();
        settings = null;
        return Tasks.forResult(null);
    }

    /**
     * The settings are kept but never read, so the fetch timeout and minimum fetch interval have
     * no effect, unlike the SDK, which throttles fetches by the interval.
     */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the file and activates its values: true when it was read, a failed Task otherwise. */
    public synchronized Task<Boolean> fetchAndActivate() {
        // Every successful read gives true here, while the SDK gives false when the fetched values
        // were already active.
        try {
            File file = new File(System.getProperty("remote.config.file", "stubs/remote-config.json"));
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            activated.clear();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                final String value = String.valueOf(json.get(key));
                activated.put(key, () -> value);
            }
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(activated);
    }
}
