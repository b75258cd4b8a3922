// Stand-in for the meter panel SDK's install status.
package com.mobilexpression.sdk;

public enum InstallStatus {
    SUCCESSFUL,
    NOT_REGISTERED,
    EVENT_ACCESS_NOT_GRANTED,
    VPN_NOT_RUNNING,
    PERMISSIONS_NOT_GRANTED
}
