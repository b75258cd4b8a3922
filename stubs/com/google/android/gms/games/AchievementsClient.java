// Stand-in for Google Play Games achievements: kept in memory, readable by tests; nothing is sent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {

    public static final Set<String> s_unlocked = new LinkedHashSet<String>();
    public static final Map<String, Integer> s_steps = new HashMap<String, Integer>();

    public void unlock(String id) {
        s_unlocked.add(id);
    }

    /**
     * Steps add up with no cap, unlike Play Games, which stops at the achievement's total steps.
     */
    public void increment(String id, int numSteps) {
        s_steps.merge(id, numSteps, Integer::sum);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<Intent>(new Intent("com.google.android.gms.games.STAND_IN_ACHIEVEMENTS"), null);
    }
}
