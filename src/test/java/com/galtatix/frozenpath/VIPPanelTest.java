package com.galtatix.frozenpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards.eRewardType;
import com.mobilexpression.sdk.InstallStatus;
import com.mobilexpression.sdk.MeterSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VIPPanelTest
{
	/**
	 * Replaced on each start, so each assertion reads the rules built by the latest launch.
	 */
	private GameRules m_rules;

	@Before
	@After
	public void reset()
	{
		Phone.reset();
	}

	/** A start of the game with the meter in that state: the game registers, and the poll reads the meter. */
	private ActivityController<AndroidLauncher> start(InstallStatus... statuses)
	{
		MeterSDK.s_statuses = Arrays.asList(statuses);
		ActivityController<AndroidLauncher> launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
		m_rules = Phone.createRules();
		Phone.idleFor(1000);
		return launcher;
	}

	@Test
	public void aSignUpGrantsTheVIPRewardsOnceTheGameListensAndOnlyOnce()
	{
		MeterSDK.s_statuses = Arrays.asList(InstallStatus.SUCCESSFUL);
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		m_rules = Phone.createRules();
		// One idle pass is not enough: registration shows only after the 1000 ms wait, when the
		// poll has read the meter.
		Phone.idle();
		assertFalse(m_rules.isRegisteredVPN());
		Phone.idleFor(1000);
		assertTrue(m_rules.isRegisteredVPN());
		assertEquals(25 + 1000, m_rules.getPUNo(eRewardType.eRewardGems));
		assertEquals(1 + 2, m_rules.getPUNo(eRewardType.eRewardBolt));
		assertEquals(1 + 2, m_rules.getPUNo(eRewardType.eRewardHint));
		assertEquals(1 + 2, m_rules.getPUNo(eRewardType.eRewardSnow));
		for(int i = 0; i < GameRules.PACKAGES_NO; i++)
			assertTrue(m_rules.getPackageWithID(i).m_bIsUnlocked);
		assertEquals(Arrays.asList("VPNInstalled"), AppsFlyerLib.s_events);

		// A second launch that reports success again adds no gems and logs no second event,
		// because the grant happens only once.
		start(InstallStatus.SUCCESSFUL);
		assertEquals(25 + 1000, m_rules.getPUNo(eRewardType.eRewardGems));
		assertEquals(Arrays.asList("VPNInstalled"), AppsFlyerLib.s_events);
	}

	@Test
	public void theMeterSendsThePanelistBackToSignUpEndsTheMembershipOrDoesNothing()
	{
		// Saves a registered panelist with 1025 gems before any launch, so each start below begins
		// as a member.
		Phone.savedGame(RuntimeEnvironment.getApplication()).putBoolean("panelistFlag", true).putLong("gemsAvailable", 1025).commit();
		InstallStatus[] unfinished = {InstallStatus.EVENT_ACCESS_NOT_GRANTED, InstallStatus.PERMISSIONS_NOT_GRANTED,
				InstallStatus.VPN_NOT_RUNNING};
		for(InstallStatus status : unfinished)
		{
			// Each unfinished status opens SDKActivity while the membership stays.
			Intent next = shadowOf(start(status).get()).getNextStartedActivity();
			assertEquals(status.name(), SDKActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(m_rules.isRegisteredVPN());
		}
		// NOT_REGISTERED opens nothing for an existing member, and the membership is kept.
		assertNull(shadowOf(start(InstallStatus.NOT_REGISTERED).get()).getNextStartedActivity());
		assertTrue(m_rules.isRegisteredVPN());

		// With no statuses the meter reports none. That ends the membership, but the gems already
		// held are kept.
		start();
		assertFalse(m_rules.isRegisteredVPN());
		assertEquals(1025, m_rules.getPUNo(eRewardType.eRewardGems));
	}

	@Test
	public void sdkActivitySignsThePlayerUpAndReturnsToTheGame()
	{
		ActivityController<AndroidLauncher> launcher = start(InstallStatus.NOT_REGISTERED);
		launcher.get().startMobileExp();
		Intent signUp = shadowOf(launcher.get()).getNextStartedActivity();
		// Builds SDKActivity from the exact intent that the launcher sent, then expects it to
		// start the launcher again and finish itself.
		SDKActivity sdk = Robolectric.buildActivity(SDKActivity.class, signUp).setup().get();
		assertEquals(AndroidLauncher.class.getName(), shadowOf(sdk).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sdk.isFinishing());

		// Pausing and resuming the launcher stands for the return to the game. Registration is
		// checked only after it.
		launcher.pause().resume();
		assertTrue(m_rules.isRegisteredVPN());
	}
}
