/*
 * Checks what opening the game from a reminder notification does. tapReminder fires an alarm
 * receiver, finds the notification posted under the given id and returns the last intent of its
 * content PendingIntent. openGame builds the launcher with that intent and then loads the rules.
 * Values are saved before opening, so each reward is judged as a change on top of what was saved.
 * Every test starts and ends with Phone.reset().
 */
package com.galtatix.frozenpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards.eRewardType;
import com.galtatix.frozenpath.Game.Tutorial.TutorialManager;
import com.galtatix.frozenpath.NotificationRewardInterface.eRewardsType;
import com.galtatix.frozenpath.Notification.AlarmReceiver;
import com.galtatix.frozenpath.Notification.AlarmReceiverFiveDay;
import com.galtatix.frozenpath.Notification.AlarmReceiverThreeDay;
import com.localytics.android.Localytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RewardTest
{
	@Before
	@After
	public void reset()
	{
		Phone.reset();
	}

	/** The intent a tap on the posted reminder opens. */
	private static Intent tapReminder(AlarmReceiver stage, int nId)
	{
		Context context = RuntimeEnvironment.getApplication();
		stage.onReceive(context, new Intent());
		Notification reminder = shadowOf((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(nId);
		// A content PendingIntent can hold several intents; the last one is the activity the tap
		// brings to the front.
		Intent[] opens = shadowOf(reminder.contentIntent).getSavedIntents();
		return opens[opens.length - 1];
	}

	/** The game opened by that intent, with its rules loaded as create() loads them. */
	private static GameRules openGame(Intent intent)
	{
		Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
		return Phone.createRules();
	}

	@Test
	public void openingTheGameFromAReminderGrantsItsRewardAndKeepsTheSavedGame()
	{
		Phone.savedGame(RuntimeEnvironment.getApplication()).putLong("hintsAvailable", 3).putLong("boltsAvailable", 4)
				.putLong("gemsAvailable", 77).commit();
		// Saved are 3 hints, 4 bolts and 77 gems; the daily reminder (id 121) adds one hint, 3 to
		// 4, and leaves bolts and gems alone.
		GameRules rules = openGame(tapReminder(new AlarmReceiver(), 121));
		assertEquals(4, rules.getPUNo(eRewardType.eRewardHint));
		assertEquals(4, rules.getPUNo(eRewardType.eRewardBolt));
		assertEquals(77, rules.getPUNo(eRewardType.eRewardGems));

		// The three-day reminder (id 122) adds one bolt, 4 to 5, and the earlier hint is kept.
		rules = openGame(tapReminder(new AlarmReceiverThreeDay(), 122));
		assertEquals(4, rules.getPUNo(eRewardType.eRewardHint));
		assertEquals(5, rules.getPUNo(eRewardType.eRewardBolt));
		assertEquals(77, rules.getPUNo(eRewardType.eRewardGems));

		// The five-day reminder (id 123) arms a double daily reward instead; each of the three
		// opens logs one NotificationClicked event.
		openGame(tapReminder(new AlarmReceiverFiveDay(), 123));
		assertTrue(GameRunner.<Boolean>field(GameRules.s_dailyRewardMgr, "m_bDoubleReward"));
		assertEquals(3, Collections.frequency(Localytics.s_events, "NotificationClicked"));
	}

	@Test
	public void anUnclaimedDailyRewardStaysOnItsDayWhenTheGameIsOpenedAgain()
	{
		// Day 3 was claimed a day and a half ago. The hint reminder saves the game before day 4 is
		// claimed, and the game is opened again.
		Phone.savedGame(RuntimeEnvironment.getApplication()).putInt(TutorialManager.c_tutorialFlag, TutorialManager.GEMS_ENABLED)
				.putLong("rewardTime", System.currentTimeMillis() - 86400000L * 3 / 2).putInt("rewardID", 2).commit();
		// Three halves of a day in ms put the claim 36 hours back, past one day but short of two;
		// rewardID 2 is day 3, so after both opens the offer must still be id 3.
		openGame(tapReminder(new AlarmReceiver(), 121));
		GameRules rules = openGame(new Intent());
		assertTrue(rules.shouldShowDailyReward());
		assertEquals(3, GameRules.s_dailyRewardMgr.getRewardId());
	}

	@Test
	public void theRewardTypeIsTheNot1ByteAndNothingElse()
	{
		// Only a byte extra of 1, 2 or 3 under "not1" picks a reward; byte 4, an int 1 and a
		// missing extra all give eNone, so the extra's type matters as well as its value.
		Object[][] cases = {{(byte)1, eRewardsType.eHint}, {(byte)2, eRewardsType.eLightning},
				{(byte)3, eRewardsType.eDoubleDailyReward}, {(byte)4, eRewardsType.eNone}, {1, eRewardsType.eNone},
				{null, eRewardsType.eNone}};
		for(Object[] c : cases)
		{
			Intent intent = new Intent();
			if(c[0] instanceof Byte)
				intent.putExtra("not1", (Byte)c[0]);
			else if(c[0] != null)
				intent.putExtra("not1", (Integer)c[0]);
			// The activity is only built, not set up, so the reward type is read from its intent
			// without running create.
			assertEquals("not1 = " + c[0], c[1], Robolectric.buildActivity(AndroidLauncher.class, intent).get().getRewardType());
		}
	}
}
