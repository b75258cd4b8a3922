// Stand-in for the meter panel SDK: reports the panel state, NOT_REGISTERED until the player signs up;
// no meter or VPN runs and nothing is sent.
package com.mobilexpression.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeterSDK {

    // Test hook: a test may set other statuses.
    public static List<InstallStatus> s_statuses = Arrays.asList(InstallStatus.NOT_REGISTERED);

    public static List<InstallStatus> getStatuses(Context context) {
        return new ArrayList<InstallStatus>(s_statuses);
    }

    // Signs the player up to the panel.
    public static void register(Context context) {
        s_statuses = Arrays.asList(InstallStatus.SUCCESSFUL);
    }
}
