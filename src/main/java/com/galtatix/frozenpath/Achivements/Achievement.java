/*
 * Tracks one achievement's progress toward a threshold and saves it in the shared static
 * s_preferences, which must be set before load or save. Keys join a fixed prefix with the caller's
 * index; for example, index 3 gives achievementUnlocked3 and achievementCount3.
 */
package com.galtatix.frozenpath.Achivements;

import com.badlogic.gdx.Preferences;
import com.galtatix.frozenpath.SnowballGame;

public class Achievement
{
	public static final String c_achievementUnlocked="achievementUnlocked";
	public static final String c_achievementCount="achievementCount";
	protected int m_nCount;
	protected final String m_strId;
	protected int m_nThresh;
	protected boolean m_bIsUnlocked;
	protected boolean m_bIsIncremental;
	public static Preferences s_preferences;

	public Achievement(String id, int threshLvl,boolean bIncremental)
	{
		m_nThresh=threshLvl;
		m_nCount=0;
		m_strId=id;
		m_bIsUnlocked=false;
		m_bIsIncremental=bIncremental;
	}
	public void load(int nIndex)
	{
		m_bIsUnlocked=s_preferences.getBoolean(c_achievementUnlocked+nIndex,(false));
		m_nCount=s_preferences.getInteger(c_achievementCount+nIndex,0);
	}
	public void save(int nIndex)
	{
		s_preferences.putBoolean(c_achievementUnlocked + nIndex, m_bIsUnlocked);
		s_preferences.putInteger(c_achievementCount+nIndex,m_nCount);
	}
	/**
	 * Restores the count and marks the achievement unlocked at the threshold, without notifying
	 * s_playGames.
	 */
	public void setSaveCount(int nCount)
	{
		m_nCount=nCount;
		if(m_nCount>=m_nThresh)
		{
			setIsUnlocked();
		}
	}
	/**
	 * Does nothing once unlocked. When non-incremental, a single nInc at or above the threshold
	 * unlocks it and the count is left alone. When incremental, with threshold 5 and count 3,
	 * update(2) reaches 5 and unlocks.
	 */
	public int update(int nInc)
	{
		if(isLocked())
		{
			if (!m_bIsIncremental)
			{
				if (nInc >= m_nThresh)
				{
					unlock();
				}
			}
			else
			{
				m_nCount += nInc;
				SnowballGame.s_playGames.incrementAchievement(m_strId, nInc, m_nThresh);
				if (m_nCount >= m_nThresh)
				{
					unlock();
				}
			}
		}
		return m_nCount;
	}
	protected void unlock()
	{
		SnowballGame.s_playGames.unlockAchievement(m_strId);
		setIsUnlocked();
	}
	public void setIsUnlocked()
	{
		m_bIsUnlocked=true;
	}
	public boolean isLocked()
	{
		return !m_bIsUnlocked;
	}
}
