/*
 * Checks the launcher's Play Games and store links under Robolectric. Each test builds a fresh
 * AndroidLauncher through start(), then drives sign-in, achievements, leaderboards and browser
 * links through SnowballGame.s_playGames and rules from Phone.createRules(). The Google client
 * classes are steered and read through static fields: s_failStatusCode decides how the next
 * sign-in ends, and s_steps, s_unlocked and s_bestScores record what the game sent. Because these
 * fields are static and outlive any one launcher, every test starts and ends with Phone.reset().
 */
package com.galtatix.frozenpath.PlayGamesServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.galtatix.frozenpath.AndroidLauncher;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.Phone;
import com.galtatix.frozenpath.R;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.Achivements.Achievement;
import com.galtatix.frozenpath.Game.PUListner.ePUType;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GameServicesManagerTest
{
	@Before
	@After
	public void reset()
	{
		Phone.reset();
	}

	/**
	 * setup() takes the activity through create, start and resume, so the silent sign-in made at
	 * start has already answered when this returns.
	 */
	private static AndroidLauncher start()
	{
		return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	@Test
	public void signsInSilentlyOnStartAndOpensTheSignInWhenThatFails()
	{
		// With no failure code set, the silent sign-in succeeds.
		assertTrue(start().isSignedIn());

		// A non-zero s_failStatusCode makes the next sign-in fail with that status; 4 is the code
		// the next test maps to sign_in_required.
		GoogleSignIn.s_failStatusCode = 4;
		AndroidLauncher launcher = start();
		assertFalse(launcher.isSignedIn());
		// After the silent sign-in fails, the launcher starts the interactive sign-in for a result
		// under request code 9001, the same code the other tests feed results back under.
		IntentForResult signIn = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(9001, signIn.requestCode);

		// The code is cleared before the result is delivered, so the launcher's result handler
		// sees a successful sign-in and ends signed in.
		GoogleSignIn.s_failStatusCode = 0;
		shadowOf(launcher).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
		assertTrue(launcher.isSignedIn());
	}

	@Test
	public void signInErrorsShowTheirDialogByStatusCode()
	{
		AndroidLauncher launcher = start();
		// Each row pairs a status code with the string its dialog must show; 5, 6, 8, 13 and 18
		// all fall to the generic message, and for 12 no new dialog may appear.
		Object[][] cases = {{4, R.string.sign_in_required}, {7, R.string.sign_in_failed}, {10, R.string.app_misconfigured},
				{5, R.string.sign_in_other_error}, {6, R.string.sign_in_other_error}, {8, R.string.sign_in_other_error},
				{13, R.string.sign_in_other_error}, {18, R.string.sign_in_other_error}, {12, null}};
		for(Object[] c : cases)
		{
			// The latest dialog is captured first, so the no-dialog case can prove that nothing
			// newer was shown.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			GoogleSignIn.s_failStatusCode = (Integer)c[0];
			// The result goes straight to onActivityResult with no data, so the status comes only
			// from s_failStatusCode.
			launcher.onActivityResult(9001, Activity.RESULT_CANCELED, null);
			// A code not listed, such as a cancelled sign-in, shows no dialog.
			if(c[1] == null)
				assertSame("status " + c[0], before, ShadowAlertDialog.getLatestAlertDialog());
			else
				assertEquals("status " + c[0], launcher.getString((Integer)c[1]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void achievementsIncrementAndUnlockFromPlay()
	{
		AndroidLauncher launcher = start();
		GameRules rules = Phone.createRules();
		// After three hint activations, the three-step trail achievement unlocks, while the
		// five-step one only records 3 steps; s_unlocked must hold exactly the snow_trail_3 id.
		for(int i = 0; i < 3; i++)
			rules.onActivated(ePUType.ePUHint);
		assertEquals(Integer.valueOf(3), AchievementsClient.s_steps.get(launcher.getString(R.string.achievement_snow_trail_5)));
		assertEquals(new HashSet<>(Arrays.asList(launcher.getString(R.string.achievement_snow_trail_3))), AchievementsClient.s_unlocked);
	}

	@Test
	public void aLevelCountsOnceTowardAOncePerLevelAchievementByItsGlobalNumber()
	{
		AndroidLauncher launcher = start();
		GameRules rules = Phone.createRules();
		// Index 20 of the achievement list is the one whose steps are sent under
		// achievement_defrost_5, as the assertion below shows.
		Achievement defrost5 = rules.m_achievementManager.m_achievementList[20];
		// Each row is {package, level}: package 1 level 3 twice, then package 0 level 3. The
		// repeat counts once, and package 0's level 3 is a different global level, so 2 steps are
		// sent, not 3 and not 1.
		int[][] played = {{1, 3}, {1, 3}, {0, 3}};
		for(int[] level : played)
		{
			rules.onPackageSelected(level[0]);
			rules.onLevelSelected(level[1]);
			defrost5.update(1);
		}
		assertEquals(Integer.valueOf(2), AchievementsClient.s_steps.get(launcher.getString(R.string.achievement_defrost_5)));
	}

	@Test
	public void theAchievementsAndLeaderboardsScreensOpen()
	{
		AndroidLauncher launcher = start();
		// The started intent can only be read after Phone.idle() has run the pending work.
		SnowballGame.s_playGames.showAchievements();
		Phone.idle();
		IntentForResult achievements = shadowOf(launcher).getNextStartedActivityForResult();
		SnowballGame.s_playGames.showLeaderBoard();
		Phone.idle();
		IntentForResult leaderboards = shadowOf(launcher).getNextStartedActivityForResult();
		// Both screens are started under the same request code, 5001.
		assertEquals("com.google.android.gms.games.STAND_IN_ACHIEVEMENTS", achievements.intent.getAction());
		assertEquals(5001, achievements.requestCode);
		assertEquals("com.google.android.gms.games.STAND_IN_LEADERBOARDS", leaderboards.intent.getAction());
		assertEquals(5001, leaderboards.requestCode);
	}

	@Test
	public void theLeaderboardGetsThePlayersTotalStars()
	{
		AndroidLauncher launcher = start();
		// 10 stars are saved for package 0 and 5 for package 1; a package-0 game ending with 3
		// more stars submits 10 + 3 + 5 = 18 to the top-star leaderboard.
		Phone.savedGame(launcher).putInt("packageStarsEarned0", 10).putInt("packageStarsEarned1", 5).commit();
		GameRules rules = Phone.createRules();
		rules.getPackageWithID(0).onGameEnded(3);
		assertEquals(Long.valueOf(18), LeaderboardsClient.s_bestScores.get(launcher.getString(R.string.leaderboard_top_star_players)));
	}

	@Test
	public void rateGameAndLinksOpenInTheBrowser()
	{
		AndroidLauncher launcher = start();
		// rateGame and openURL start plain activities, not activities for a result, so they are
		// read with getNextStartedActivity and need no idle.
		SnowballGame.s_playGames.rateGame();
		Intent rate = shadowOf(launcher).getNextStartedActivity();
		SnowballGame.s_playGames.openURL("https://privacy.example/policy");
		Intent link = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.galtatix.frozenpath"), rate.getData());
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("https://privacy.example/policy"), link.getData());
		// Each call opened exactly one activity, so nothing is left in the queue.
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}
}
