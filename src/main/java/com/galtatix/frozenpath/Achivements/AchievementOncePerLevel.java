package com.galtatix.frozenpath.Achivements;

import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.SnowballGame;

import java.util.Arrays;
import java.util.BitSet;

/**
 * Like Achievement, but progress is counted at most once per level;
 * the levels already counted are kept as a bitmask of global level numbers, stored as two longs.
 */
public class AchievementOncePerLevel extends Achievement
{
    private static final String c_registeredComp="registeredAchCompleted";
    private static final String c_registeredCompHigh="registeredAchCompletedHigh";
    private BitSet m_registeredInLevel = new BitSet();
    public AchievementOncePerLevel(String id, int threshLvl, boolean bIncremental)
    {
        super(id, threshLvl, bIncremental);
    }
    @Override
    public void load(int nIndex)
    {
        super.load(nIndex);
        m_registeredInLevel=BitSet.valueOf(new long[]{s_preferences.getLong(c_registeredComp+nIndex,0),s_preferences.getLong(c_registeredCompHigh+nIndex,0)});
    }
    @Override
    public void save(int nIndex)
    {
        super.save(nIndex);
        long[] bits=Arrays.copyOf(m_registeredInLevel.toLongArray(),2);
        s_preferences.putLong(c_registeredComp+nIndex,bits[0]);
        s_preferences.putLong(c_registeredCompHigh+nIndex,bits[1]);
    }
    @Override
    public int update(int nInc)
    {
        //has this level already been registered in m_registeredInLevel
        if(isLocked()) {
            // One bit per global level number (package * 25 + level), 0 to 99.
            int nLevel=SnowballGame.s_gameRules.getPackageId()*GameRules.Packages.c_noOfLevels+SnowballGame.s_gameRules.getLvlNo();
            if (!m_registeredInLevel.get(nLevel)) {
                // The level is marked before the threshold check, so a failed non-incremental try
                // still uses up that level.
                m_registeredInLevel.set(nLevel);
                if (!m_bIsIncremental) {
                    if (nInc >= m_nThresh) {
                        unlock();
                    }
                } else {
                    m_nCount += nInc;
                    SnowballGame.s_playGames.incrementAchievement(m_strId, nInc, m_nThresh);
                    if (m_nCount >= m_nThresh) {
                        unlock();
                    }
                }
            }
        }
        return m_nCount;
    }
}
