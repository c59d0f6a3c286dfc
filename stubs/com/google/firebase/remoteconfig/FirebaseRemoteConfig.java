// Stand-in for Firebase Remote Config: nothing is fetched and the app sets no defaults, so every key has the static default.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** 0, the static default for a key that has no value. */
    public long getLong(String key) {
        return 0L;
    }
}
