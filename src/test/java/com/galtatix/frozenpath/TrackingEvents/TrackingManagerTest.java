/*
 * Checks which Localytics events the game's tracking manager records. Each test launches the
 * Android launcher through Robolectric and then drives the manager that the game keeps in a static
 * field. The first test calls every hook once and compares the whole ordered event list, some
 * attributes and the screen list. The second test checks the once-only flags across a simulated
 * restart. The third test plays through the real game loop to the first level of the second
 * package.
 */
package com.galtatix.frozenpath.TrackingEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtatix.frozenpath.AndroidLauncher;
import com.galtatix.frozenpath.GameRunner;
import com.galtatix.frozenpath.Phone;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TrackingEventInterface;
import com.localytics.android.Localytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest
{
	/**
	 * Runs before and after each test, so a test starts with no recorded Localytics events and
	 * leaves none behind for the next one.
	 */
	@Before
	@After
	public void reset()
	{
		Phone.reset();
	}

	/**
	 * setup() takes the activity through create, start and resume, which creates the game and its
	 * tracking manager. Call it only after a reset.
	 */
	private static TrackingEventInterface start()
	{
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		return SnowballGame.s_trackingMgr;
	}

	@Test
	public void eachEventReachesLocalytics()
	{
		TrackingEventInterface tracking = start();
		// Level arguments count from 0 while the event names count from 1. So 4 gives
		// "5thLVL_Reached", 6 with 3 stars gives "7thLVL_3Stars", and 15 gives "16thLVL_Failed".
		tracking.onStartedLevel(4);
		tracking.onGoToNextLevel(0);
		tracking.onLevelEnded(6, 3);
		tracking.onLevelFailed(15);
		tracking.onReplayPressed(8);
		tracking.onPackageUnlockedGems();
		tracking.onShopOpenedHP();
		tracking.onShopOpenedGems();
		tracking.onShopOpenedPU();
		tracking.onLightningUsed(2);
		tracking.onHintUsed(2);
		tracking.onLearnMoreScoreScreenPressed(5);
		tracking.onLearnMoreOfferPressed(1);
		tracking.onLearnMoreShopPressed();
		tracking.onLearnMorePkgUnlockPressed();
		tracking.onLearnMoreBackPressed();
		tracking.onLearnMoreFAQPressed();
		tracking.onLearnMoreContinuePressed();
		tracking.onDailyRewardReceived();
		tracking.onNotificationRewardReceived();
		tracking.onTrackScreen("ShopPage");
		// The list holds 21 events from 20 event calls, so the later positions in s_attributes
		// count recorded events, not calls.
		assertEquals(Arrays.asList("5thLVL_Reached", "1stLVL_NextPressed", "7thLVL_3Stars", "16thLVL_Failed", "ReplayPressedLVL",
				"lvlPackageUnlockedGems", "shopPressedHP", "gemsPressedGems", "shopPressedPU", "lvl_lighting_1stUsed",
				"lvl_hint_1stUsed", "mobileXpression", "mobileXpression", "mobileXpression", "mobileXpression",
				"mobileXpression", "mobileXpressionPage", "mobileXpressionPage", "mobileXpressionPage", "DailyRewardSpending",
				"NotificationClicked"), Localytics.s_events);
		// Position 4 is the replay of level index 8, reported as Level "9". Position 9 is the
		// lightning used on index 2, reported as "3".
		assertEquals("9", Localytics.s_attributes.get(4).get("Level"));
		assertEquals("3", Localytics.s_attributes.get(9).get("Level"));
		assertEquals("firstScoreScreen", Localytics.s_attributes.get(11).get("Pressed in"));
		assertEquals("OfferPage", Localytics.s_attributes.get(13).get("Comming From"));
		assertEquals("FAQ", Localytics.s_attributes.get(17).get("Pressed"));
		assertEquals(Arrays.asList("ShopPage"), Localytics.s_screens);
	}

	@Test
	public void onceOnlyEventsFireOncePerInstall()
	{
		TrackingEventInterface tracking = start();
		// The second hint and the repeated failure of level index 3 record nothing: these events
		// fire once per install.
		tracking.onHintUsed(0);
		tracking.onHintUsed(1);
		tracking.onLevelFailed(3);
		tracking.onLevelFailed(3);
		assertEquals(Arrays.asList("lvl_hint_1stUsed", "4thLVL_Failed"), Localytics.s_events);

		// The game closed and started again: the flags come back from its preferences.
		Phone.reset();
		tracking = start();
		// After the restart the hint and the level-3 failure stay silent because their flags were
		// kept. Level index 6 has no flag yet, so it alone fires.
		tracking.onHintUsed(4);
		tracking.onLevelFailed(3);
		tracking.onLevelFailed(6);
		assertEquals(Arrays.asList("7thLVL_Failed"), Localytics.s_events);
	}

	@Test
	public void levelMilestonesCountTheLevelAcrossPackages()
	{
		GameRunner runner = GameRunner.start();
		SnowballGame game = (SnowballGame)runner.m_controller.get().getApplicationListener();
		runner.until("main menu", () -> GameRunner.<Integer>field(game, "m_nState") == game.STATE_IN_MAIN_MENU)
				.then(() ->
				{
					// Package 1, level 0 is overall level 26, at 25 levels a package (see
					// TutorialTest.load). The milestone uses the "lvl26Reached" form, not the
					// ordinal one.
					SnowballGame.s_gameRules.onPackageSelected(1);
					SnowballGame.s_gameRules.onLevelSelected(0);
					game.goToGame();
				})
				.until("level 26", () -> GameRunner.<Integer>field(game, "m_nState") == game.STATE_IN_GAME)
				.run();
		assertEquals(Collections.singletonList("lvl26Reached"), Localytics.s_events);
	}
}
