// Stand-in for a Google Play services connection result: a failed connection, with the screen that may
// resolve it.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {

    private final PendingIntent m_resolution;

    public ConnectionResult(PendingIntent resolution) {
        m_resolution = resolution;
    }

    public boolean hasResolution() {
        return m_resolution != null;
    }

    /**
     * With no resolution this stub fails on the null intent. The real method returns without doing
     * anything.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(m_resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
