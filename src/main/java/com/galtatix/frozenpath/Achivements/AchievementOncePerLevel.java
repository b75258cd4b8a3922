package com.galtatix.frozenpath.Achivements;

import com.galtatix.frozenpath.SnowballGame;

/**
 * Like Achievement, but progress is counted at most once per level;
 * the levels already counted are kept as a bitmask of level numbers.
 */
public class AchievementOncePerLevel extends Achievement
{
    private static final String c_registeredComp="registeredAchCompleted";
    private long m_registeredInLevel;
    public AchievementOncePerLevel(String id, int threshLvl, boolean bIncremental)
    {
        super(id, threshLvl, bIncremental);
    }
    @Override
    public void load(int nIndex)
    {
        super.load(nIndex);
        m_registeredInLevel=s_preferences.getLong(c_registeredComp+nIndex,0);
    }
    @Override
    public void save(int nIndex)
    {
        super.save(nIndex);
        s_preferences.putLong(c_registeredComp+nIndex,m_registeredInLevel);
    }
    @Override
    public int update(int nInc)
    {
        //has this level already been registered in m_registeredInLevel
        if(isLocked()) {
            // One bit per level number, for example level 3 gives bit value 8. A long holds levels
            // 0 to 63; Java masks the shift to 6 bits, so level 64 shares level 0's bit.
            long levelBit =(1L<<SnowballGame.s_gameRules.getLvlNo());
            if ((m_registeredInLevel & levelBit) == 0) {
                // The level is marked before the threshold check, so a failed non-incremental try
                // still uses up that level.
                m_registeredInLevel |= levelBit;
                if (!m_bIsIncremenetal) {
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
