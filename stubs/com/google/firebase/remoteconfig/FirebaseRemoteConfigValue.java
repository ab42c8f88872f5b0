// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigValue (see FirebaseRemoteConfig).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
