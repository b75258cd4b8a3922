// Stand-in for Firebase Remote Config settings: only the developer-mode flag.
package com.google.firebase.remoteconfig;

/**
 * Holds one developer-mode flag, copied from the builder when built, and false unless set.
 */
public class FirebaseRemoteConfigSettings {

    private final boolean m_developerModeEnabled;

    private FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
        m_developerModeEnabled = developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return m_developerModeEnabled;
    }

    public static class Builder {

        private boolean m_developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            m_developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(m_developerModeEnabled);
        }
    }
}
