/*
 * Starts the launcher activity under Robolectric and checks that it installs the game as its
 * libGDX listener. It also checks that it publishes its manager objects into SnowballGame's static
 * slots, which the game code reads.
 */
package com.galtatix.frozenpath;

import static com.galtatix.frozenpath.GameRunner.field;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest
{
	@Test
	public void launcherHandsItsManagersToTheGame()
	{
		// setup() runs onCreate, onStart and onResume, so the statics are checked in the state a
		// phone reaches at launch.
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

		assertTrue(launcher.getApplicationListener() instanceof SnowballGame);
		assertSame(field(launcher, "m_gmsManager"), SnowballGame.s_playGames);
		assertSame(field(launcher, "m_iapManager"), SnowballGame.s_iapMgr);
		assertSame(field(launcher, "m_firebaseMgr"), SnowballGame.s_rewardMgr);
		assertSame(field(launcher, "m_trackingEventsMgr"), SnowballGame.s_trackingMgr);
		// The launcher itself serves as the notification and SDK managers, not a separate object.
		assertSame(launcher, SnowballGame.s_notificationMgr);
		assertSame(launcher, SnowballGame.s_sdkMgr);
	}
}
