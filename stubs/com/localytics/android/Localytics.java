// Stand-in for the Localytics analytics SDK: keeps the events and screens it is given in memory;
// nothing is sent.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Localytics {

    // Event names, and at the same index the attributes each came with (null when none).
    public static final List<String> s_events = new ArrayList<String>();
    public static final List<Map<String, String>> s_attributes = new ArrayList<Map<String, String>>();
    public static final List<String> s_screens = new ArrayList<String>();

    // Nothing is sent and no deep link is handled, so there is nothing to set up.
    public static void autoIntegrate(Application application) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void tagEvent(String eventName) {
        tagEvent(eventName, null);
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
        s_events.add(eventName);
        s_attributes.add(attributes);
    }

    public static void tagScreen(String screen) {
        s_screens.add(screen);
    }
}
