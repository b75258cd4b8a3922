// Stand-in for the Google Play services API client: the game never builds one, so it stays abstract.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public abstract void connect();

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
