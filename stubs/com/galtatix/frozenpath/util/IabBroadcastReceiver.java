// Stand-in for the in-app billing helper's receiver: tells its listener when the store announces that
// purchases changed.
package com.galtatix.frozenpath.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    private final IabBroadcastListener m_listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        m_listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (m_listener != null) {
            m_listener.receivedBroadcast();
        }
    }

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }
}
