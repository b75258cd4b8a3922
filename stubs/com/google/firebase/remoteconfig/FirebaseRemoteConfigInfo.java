// Stand-in for Firebase Remote Config info: the settings in use.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings m_settings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings settings) {
        m_settings = settings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return m_settings;
    }
}
