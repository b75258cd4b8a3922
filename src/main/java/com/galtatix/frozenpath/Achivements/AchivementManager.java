/*
 * Holds thirty achievements in six groups of five and sends game events to them. The constructor
 * passes Preferences to Achievement. load and save give each entry its array position as its
 * storage key. onEndGame and onActivatePU call update on whole groups, picked by the start-index
 * fields.
 */
package com.galtatix.frozenpath.Achivements;

import com.badlogic.gdx.Preferences;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.AssetLoader.Level;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.Game.PUListner;
import com.galtatix.frozenpath.SnowballGame;

import java.util.ArrayList;

public class AchivementManager
{
	/**
	 * Each entry's position sets both its storage key and its group, so reordering the list mixes
	 * up saved progress. Entries 15 to 29 count at most once per level. Entries 10 and 25 are
	 * non-incremental with threshold 1, so they unlock on their first update.
	 */
	public final Achievement[] m_achievementList=
			{
					new Achievement(SnowballGame.s_playGames.getAchievementID(0),5,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(1),15,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(2),25,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(3),50,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(4),100,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(5),3,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(6),5,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(7),10,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(8),15,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(9),25,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(10),1,false),
					new Achievement(SnowballGame.s_playGames.getAchievementID(11),5,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(12),10,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(13),15,true),
					new Achievement(SnowballGame.s_playGames.getAchievementID(14),25,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(15),5,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(16),15,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(17),25,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(18),50,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(19),75,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(20),5,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(21),25,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(22),50,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(23),75,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(24),100,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(25),1,false),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(26),5,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(27),10,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(28),25,true),
					new AchievementOncePerLevel(SnowballGame.s_playGames.getAchievementID(29),50,true),
			};
	/**
	 * Each group runs from its start index up to the next start index, and the last group ends at
	 * the list length.
	 */
	public final int m_nBreakStart=0;
    public final int m_nHintStart=5;
    public final int m_nFreezeStart=10;
    public final int m_nThreeStarsStart=15;
    public final int m_nCompleteLevelsStart=20;
    public final int m_nCompleteLevels5Start=25;
	/**
	 * Must run before load or save, since every Achievement reads and writes through this static
	 * field.
	 */
	public AchivementManager(Preferences preferences)
	{
        Achievement.s_preferences=preferences;
	}
    public void load()
    {
        for(int i=0;i<m_achievementList.length;++i)
        {
            m_achievementList[i].load(i);
        }
    }
    public void save()
    {
        for(int i=0;i<m_achievementList.length;++i)
        {
            m_achievementList[i].save(i);
        }
    }
	/**
	 * Every call adds one to the complete-levels group (20 to 24). Three stars also advances the
	 * three-star group (15 to 19).
	 */
	public void onEndGame(int nStarsEarned)
    {
        //within 5 sec of the game timer
        if(GameAssetsManager.s_level.getGameTimer()- GameScreen.s_endGameEvaluator.getCurrentTime()<=5.f)
        {
            // The group from 25 to 29 advances only when the game timer minus the current time is
            // at most 5. For example, 60 minus 56 gives 4, so it qualifies.
            for(int i=m_nCompleteLevels5Start;i<m_achievementList.length;++i)
            {
                m_achievementList[i].update(1);
            }
        }
        for(int i=m_nCompleteLevelsStart;i<m_nCompleteLevels5Start;++i)
        {
            m_achievementList[i].update(1);
        }
        if(nStarsEarned==3)
        {
            for(int i=m_nThreeStarsStart;i<m_nCompleteLevelsStart;++i)
            {
                m_achievementList[i].update(1);
            }
        }
    }
	/**
	 * Power-up types not listed in the switch change no achievement.
	 */
	public void onActivatePU(PUListner.ePUType type)
	{
		switch(type)
		{
			case ePULighting:
                //count the blocks of type 3
                ArrayList<Level.Element> elements=GameAssetsManager.s_level.getBlockPieces();
                // If 4 matching blocks are found, entries 0 to 4 each get update(4). Entry 0, with
                // threshold 5 and count 2, then reaches 6 and unlocks.
                int nEmptyBlocks=0;
                for(int i=0;i<elements.size();++i)
                {
                    if(elements.get(i).m_nBlockType== 3)
                    {
                        nEmptyBlocks++;
                    }
                }
                for(int i=m_nBreakStart;i<m_nHintStart;++i)
                {
                    m_achievementList[i].update(nEmptyBlocks);
                }
                break;
            case ePUHint:
                for(int i=m_nHintStart;i<m_nFreezeStart;++i)
                {
                    m_achievementList[i].update(1);
                }
                break;
            case ePUFrost:
                // Frost use counts only while the tutorial manager reports frost as enabled.
                if(SnowballGame.s_gameRules.m_tutorialManager.isFrostEnabled()) {
                    for (int i = m_nFreezeStart; i < m_nThreeStarsStart; ++i) {
                        m_achievementList[i].update(1);
                    }
                }
				break;
		}
	}
}
