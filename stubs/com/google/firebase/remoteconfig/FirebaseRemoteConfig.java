// Stand-in for Firebase Remote Config (the old fetch/activateFetched API): serves the defaults the game
// sets; there is no server, so a fetch brings nothing new unless a test supplies values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    // Test hook: the values the next fetch brings, as a server would send them.
    public static final Map<String, Object> s_serverValues = new HashMap<String, Object>();

    private static FirebaseRemoteConfig s_instance;

    private FirebaseRemoteConfigSettings m_settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, Object> m_defaults = new HashMap<String, Object>();
    private Map<String, Object> m_active = new HashMap<String, Object>();
    private Map<String, Object> m_fetched;

    public static FirebaseRemoteConfig getInstance() {
        if (s_instance == null) {
            s_instance = new FirebaseRemoteConfig();
        }
        return s_instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        m_settings = settings;
    }

    public void setDefaults(Map<String, Object> defaults) {
        m_defaults.clear();
        m_defaults.putAll(defaults);
    }

    public String getString(String key) {
        Object value = m_active.containsKey(key) ? m_active.get(key) : m_defaults.get(key);
        return value == null ? "" : value.toString();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(m_settings);
    }

    /**
     * The cache expiration is ignored and the returned task has already succeeded, unlike
     * Firebase, whose fetch finishes later and may serve cached values.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        if (!s_serverValues.isEmpty()) {
            m_fetched = new HashMap<String, Object>(s_serverValues);
        }
        return new Task<Void>(null, null);
    }

    public boolean activateFetched() {
        if (m_fetched == null) {
            return false;
        }
        m_active = m_fetched;
        m_fetched = null;
        return true;
    }
}
