// Stand-in for the Google Play services API exception: a failed call and its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int m_statusCode;

    public ApiException(int statusCode) {
        super("status " + statusCode);
        m_statusCode = statusCode;
    }

    public int getStatusCode() {
        return m_statusCode;
    }
}
