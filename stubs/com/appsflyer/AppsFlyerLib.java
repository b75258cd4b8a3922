// Stand-in for the AppsFlyer attribution SDK: keeps the events it is given in memory; nothing is sent.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    // Event names, and at the same index the values each came with (null when none).
    public static final List<String> s_events = new ArrayList<String>();
    public static final List<Map<String, Object>> s_eventValues = new ArrayList<Map<String, Object>>();

    private static final AppsFlyerLib s_instance = new AppsFlyerLib();

    /**
     * The id is new for each test JVM, unlike AppsFlyer, which keeps one id for an install across
     * app launches.
     */
    private final String m_uid = UUID.randomUUID().toString();

    public static AppsFlyerLib getInstance() {
        return s_instance;
    }

    // Nothing is sent, so the key, the listener and the user id are not needed.
    public void init(String devKey, Object conversionListener, Context context) {
    }

    public void startTracking(Application application) {
    }

    public void setCustomerUserId(String id) {
    }

    public String getAppsFlyerUID(Context context) {
        return m_uid;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        s_events.add(eventName);
        s_eventValues.add(eventValues);
    }
}
