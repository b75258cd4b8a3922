// Stand-in for Google Play Games leaderboards: each board's best score kept in memory, readable by
// tests; nothing is sent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    public static final Map<String, Long> s_bestScores = new HashMap<String, Long>();

    /**
     * The higher score always wins here, even for boards that Play Games ranks lowest-first.
     */
    public void submitScore(String leaderboardId, long score) {
        s_bestScores.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<Intent>(new Intent("com.google.android.gms.games.STAND_IN_LEADERBOARDS"), null);
    }
}
