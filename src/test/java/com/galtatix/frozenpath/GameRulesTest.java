/*
 * Tests the game-screen rules for a new player. @Before builds the activity and clears the stored
 * preferences, and reload puts a new GameRules into SnowballGame.s_gameRules and loads it. The win
 * helper replays the end of a game: select the package and level, record the stars, then recheck
 * package unlocks. reload within a test shows what was persisted.
 */
package com.galtatix.frozenpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.galtatix.frozenpath.Game.PUListner.ePUType;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards.eRewardType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the game screen: what a win unlocks, and what power-ups cost.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest
{
	private GameRules m_rules;

	/** The rules as the activity's game loads them for a new player. */
	@Before
	public void newPlayer()
	{
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		Preferences prefs = Gdx.app.getPreferences("comScoreSnowball");
		prefs.clear();
		prefs.flush();
		// The rules are loaded only after the clear, so they start from the new-player values.
		reload();
	}

	private void reload()
	{
		m_rules = new GameRules();
		SnowballGame.s_gameRules = m_rules;
		m_rules.load();
	}

	/** Records a win of the level with the given stars, as the end of a game does. */
	private void win(int nPackage, int nLevel, int nStars)
	{
		m_rules.onPackageSelected(nPackage);
		m_rules.onLevelSelected(nLevel);
		m_rules.getPackageWithID(nPackage).onGameEnded(nStars);
		// Package unlocks depend on the star totals, so they are checked after onGameEnded has
		// added the stars.
		m_rules.checkUnlockPacks();
	}

	private long stock(eRewardType type)
	{
		return m_rules.getPUNo(type);
	}

	@Test
	public void winsUnlockTheNextLevelAndStarsUnlockPackages()
	{
		GameRules.Packages first = m_rules.getPackageWithID(0);
		m_rules.onPackageSelected(0);
		m_rules.onLevelSelected(0);
		assertFalse(first.m_levels[1].m_bIsUnlocked);
		assertFalse(m_rules.isNextLevelUnlocked());
		// While the next level is locked, goToNextLevel stays put and returns the current index,
		// 0.
		assertEquals(0, m_rules.goToNextLevel());

		// Only a better result adds stars; the best is kept.
		win(0, 0, 2);
		assertTrue(first.m_levels[1].m_bIsUnlocked);
		assertTrue(m_rules.isNextLevelUnlocked());
		win(0, 0, 1);
		assertEquals(2, first.m_levels[0].m_nEarnedStars);
		assertEquals(2, first.m_nStarsEarned);
		win(0, 0, 3);
		assertEquals(3, first.m_levels[0].m_nEarnedStars);
		assertEquals(3, first.m_nStarsEarned);
		// After a win, goToNextLevel moves to index 1, which is the file level2.txt because file
		// numbers start at 1.
		assertEquals(1, m_rules.goToNextLevel());
		reload();
		first = m_rules.getPackageWithID(0);
		assertTrue(first.m_levels[1].m_bIsUnlocked);
		assertEquals(3, first.m_levels[0].m_nEarnedStars);
		assertEquals("Levels/level2.txt", m_rules.getCurrentLevel());

		// Package 1 opens at 60 stars over all packages, package 2 at 140.
		for(int i = 1; i < 19; i++)
			win(0, i, 3);
		assertEquals(57, first.m_nStarsEarned);
		assertFalse(m_rules.getPackageWithID(1).m_bIsUnlocked);
		// Level 19 brings the total to exactly 60, which is enough for package 1.
		win(0, 19, 3);
		assertTrue(m_rules.getPackageWithID(1).m_bIsUnlocked);
		assertFalse(m_rules.getPackageWithID(2).m_bIsUnlocked);
		win(1, 0, 3);
		// Package 1's first win adds 3 more stars for 63 in total, still below 140.
		assertEquals(63, m_rules.getPackageWithID(0).m_nStarsEarned + m_rules.getPackageWithID(1).m_nStarsEarned);
		assertTrue(m_rules.getPackageWithID(1).m_levels[1].m_bIsUnlocked);

		// The last level of a package leads into the next package, but the last package ends.
		win(0, 24, 1);
		assertTrue(m_rules.isNextLevelUnlocked());
		// Package 0 has 25 levels, so its last level, 24, leads to global index 25, which is
		// level26.txt.
		assertEquals(25, m_rules.goToNextLevel());
		assertEquals("Levels/level26.txt", m_rules.getCurrentLevel());
		win(3, 24, 1);
		assertFalse(m_rules.isNextLevelUnlocked());
		// Package 3's level 24 is global index 3 × 25 + 24 = 99, and with nothing after it
		// goToNextLevel stays at 99.
		assertEquals(99, m_rules.goToNextLevel());
	}

	@Test
	public void powerUpsUseTheFreeStockThenTheirGemPrice()
	{
		assertEquals(10, m_rules.getPUPrice(eRewardType.eRewardHint));
		assertEquals(10, m_rules.getPUPrice(eRewardType.eRewardBolt));
		assertEquals(35, m_rules.getPUPrice(eRewardType.eRewardSnow));

		// A new player has one free hint, one frost and 25 gems.
		m_rules.onActivated(ePUType.ePUHint);
		// The first hint takes the free stock and costs no gems.
		assertEquals(0, stock(eRewardType.eRewardHint));
		assertEquals(25, stock(eRewardType.eRewardGems));
		m_rules.onActivated(ePUType.ePUHint);
		m_rules.onActivated(ePUType.ePUHint);
		// Two more hints cost 10 each: 25 − 20 = 5.
		assertEquals(5, stock(eRewardType.eRewardGems));
		assertFalse(m_rules.canUsePU(ePUType.ePUHint));
		assertFalse(m_rules.canUsePU(eRewardType.eRewardHint));
		m_rules.onActivated(ePUType.ePUHint);
		// With 5 gems the hint cannot be paid, so activating it changes nothing.
		assertEquals(5, stock(eRewardType.eRewardGems));

		assertTrue(m_rules.canUsePU(ePUType.ePUFrost));
		m_rules.onActivated(ePUType.ePUFrost);
		assertEquals(0, stock(eRewardType.eRewardSnow));
		assertEquals(5, stock(eRewardType.eRewardGems));
		assertFalse(m_rules.canUsePU(ePUType.ePUFrost));
		m_rules.addGems(30);
		// The 30 added gems bring the total to 35, exactly the frost price.
		assertTrue(m_rules.canUsePU(ePUType.ePUFrost));
		m_rules.onActivated(ePUType.ePUFrost);
		assertEquals(0, stock(eRewardType.eRewardGems));

		// Reloading shows that the used stock and the spent gems were saved.
		reload();
		assertEquals(0, stock(eRewardType.eRewardHint));
		assertEquals(0, stock(eRewardType.eRewardSnow));
		assertEquals(0, stock(eRewardType.eRewardGems));
	}
}
