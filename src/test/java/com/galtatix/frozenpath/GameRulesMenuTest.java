/*
 * Tests the menu-side rules against stored progress. Each case builds the activity, which sets
 * Gdx.app, and writes chosen values into the comScoreSnowball preferences. It then loads a new
 * GameRules into SnowballGame.s_gameRules, the way a start does. Gem counts are checked through
 * getPUNo and the stored preferences after each call.
 */
package com.galtatix.frozenpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards.eRewardType;
import com.galtatix.frozenpath.Game.Tutorial.TutorialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules behind the menu pages: buying a package, the daily reward, and what a purchase brings.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesMenuTest
{
	/**
	 * One day in milliseconds, used to place the last daily claim in the past.
	 */
	private static final long DAY = 86400000L;

	/**
	 * The rules as the activity's game loads them at a start, over stored progress: the tutorial
	 * flags, the last daily claim, its reward id and the panelist flag.
	 */
	private static GameRules start(Intent intent, int nFlags, long lSinceClaim, int nRewardId, boolean bPanelist)
	{
		Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
		Preferences prefs = Gdx.app.getPreferences("comScoreSnowball");
		// Clearing and flushing makes every start begin from an empty preferences file, whatever
		// earlier tests left.
		prefs.clear();
		prefs.flush();
		// The first load runs over the empty file. The values put afterwards then stand for
		// progress from earlier starts, and a second, new GameRules reads them back.
		SnowballGame.s_gameRules = new GameRules();
		SnowballGame.s_gameRules.load();
		prefs.putInteger(TutorialManager.c_tutorialFlag, nFlags);
		// The claim time is stored as an absolute time, lSinceClaim milliseconds before now.
		prefs.putLong("rewardTime", TimeUtils.millis() - lSinceClaim);
		prefs.putInteger("rewardID", nRewardId);
		prefs.putBoolean("panelistFlag", bPanelist);
		prefs.flush();
		SnowballGame.s_gameRules = new GameRules();
		SnowballGame.s_gameRules.load();
		return SnowballGame.s_gameRules;
	}

	private static GameRules start(long lSinceClaim, int nRewardId)
	{
		// The default start has no intent extras, gems enabled in the tutorial flags, and no
		// panelist flag.
		return start(new Intent(), TutorialManager.GEMS_ENABLED, lSinceClaim, nRewardId, false);
	}

	private static long gems(GameRules rules)
	{
		return rules.getPUNo(eRewardType.eRewardGems);
	}

	@Test
	public void buyPackageNeedsItsPriceInGems()
	{
		GameRules rules = start(0, 0);
		// A new player has 25 gems. The buy fails and nothing is unlocked or taken, which shows
		// package 1 costs more than that.
		assertFalse(rules.buyPackage(1));
		assertFalse(rules.getPackageWithID(1).m_bIsUnlocked);
		assertEquals(25, gems(rules));

		rules.addGems(80);
		assertTrue(rules.buyPackage(1));
		assertTrue(rules.getPackageWithID(1).m_bIsUnlocked);
		// The gem count gives the price: 25 + 80 − 5 = 100.
		assertEquals(5, gems(rules));

		// What was bought stays after the next start.
		rules = new GameRules();
		SnowballGame.s_gameRules = rules;
		rules.load();
		assertTrue(rules.getPackageWithID(1).m_bIsUnlocked);
		assertEquals(5, gems(rules));
	}

	@Test
	public void playSelectsThePackageOfTheLevelItLoads()
	{
		GameRules rules = start(0, 0);
		rules.onPackageSelected(2);
		rules.goToPlay();
		// Selecting package 2 is overridden, because goToPlay selects the package of the current
		// level, which is level 1 in package 0.
		assertEquals(0, rules.getSelectedPackageId());
	}

	@Test
	public void dailyRewardStreakContinuesAfterOneDayAndResetsAfterMore()
	{
		// At a day and a half since the claim, the streak continues: stored id 2 becomes id 3,
		// which pays 35 gems.
		GameRules rules = start(DAY * 3 / 2, 2);
		assertTrue(rules.shouldShowDailyReward());
		assertEquals(3, GameRules.s_dailyRewardMgr.getRewardId());
		rules.onGetReward();
		assertEquals(25 + 35, gems(rules));
		assertFalse(rules.shouldShowDailyReward());
		assertEquals(3, Gdx.app.getPreferences("comScoreSnowball").getInteger("rewardID"));

		// Past the seven first-week rewards, ids loop over three.
		rules = start(DAY + 1000, 9);
		// Stored id 9 continues to 10, which pays 65.
		assertEquals(10, GameRules.s_dailyRewardMgr.getRewardId());
		rules.onGetReward();
		assertEquals(25 + 65, gems(rules));

		// Three days break the streak, so the id falls back to 0, which pays 20.
		rules = start(DAY * 3, 5);
		assertEquals(0, GameRules.s_dailyRewardMgr.getRewardId());
		rules.onGetReward();
		assertEquals(25 + 20, gems(rules));

		// Less than a day since the claim offers no reward.
		assertFalse(start(DAY / 2, 5).shouldShowDailyReward());
		// A tutorial flag of 0 hides the daily reward even when it is due.
		assertFalse(start(new Intent(), 0, DAY * 3, 5, false).shouldShowDailyReward());
	}

	@Test
	public void dailyRewardDoublesForPanelistAndReminder()
	{
		// Day 3 brings 20 gems and a hint.
		Intent reminder = new Intent().putExtra("not1", (byte)3);
		GameRules rules = start(new Intent(), TutorialManager.GEMS_ENABLED, DAY * 3 / 2, 1, true);
		rules.onGetReward();
		// Being a panelist alone doubles the 20 gems to 40 and the one hint to two.
		assertEquals(25 + 40, gems(rules));
		assertEquals(1 + 2, rules.getPUNo(eRewardType.eRewardHint));

		rules = start(reminder, TutorialManager.GEMS_ENABLED, DAY * 3 / 2, 1, false);
		rules.onGetReward();
		// The reminder alone also doubles the reward, to 40.
		assertEquals(25 + 40, gems(rules));

		rules = start(reminder, TutorialManager.GEMS_ENABLED, DAY * 3 / 2, 1, true);
		rules.onGetReward();
		// Both together stack: 20 × 4 = 80 gems and 4 hints.
		assertEquals(25 + 80, gems(rules));
		assertEquals(1 + 4, rules.getPUNo(eRewardType.eRewardHint));
	}

	@Test
	public void purchaseAddsThePackOfItsProductId()
	{
		GameRules rules = start(0, 0);
		// An id below the table is refused and adds nothing.
		assertFalse(rules.onPurchaseFinished(-1));
		assertEquals(25, gems(rules));

		long[] packs = {40, 250, 600, 1400};
		long lGems = 25;
		// Going from id 3 down to 0 adds each pack in turn: 25 + 1400 + 600 + 250 + 40 = 2315
		// gems.
		for(int id = 3; id >= 0; id--)
		{
			assertTrue(rules.onPurchaseFinished(id));
			lGems += packs[id];
			assertEquals(lGems, gems(rules));
		}
		assertTrue(Gdx.app.getPreferences("comScoreSnowball").getBoolean("shopperFlag"));
		// Id 4 lies past the four packs, so it is refused and the total stays at 2315.
		assertFalse(rules.onPurchaseFinished(4));
		assertEquals(lGems, gems(rules));
	}
}
