/*
 * Checks the reminder alarms around AndroidLauncher: leaving the activity arms the first stage,
 * each stage's receiver posts its notification and arms the next, the last stage leads back to the
 * first, and coming back cancels them all. Stages are told apart by request codes 121, 122 and
 * 123, which are also their notification ids. Each test gets a launcher built with setup() and the
 * shadow of its AlarmManager, and Phone.reset() runs before and after each test, so the default
 * locale and static hooks start clean.
 */
package com.galtatix.frozenpath.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtatix.frozenpath.AndroidLauncher;
import com.galtatix.frozenpath.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest
{
	private ActivityController<AndroidLauncher> m_launcher;
	private ShadowAlarmManager m_alarms;

	@Before
	public void setUp()
	{
		Phone.reset();
		m_launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
		// Shadow of the launcher's AlarmManager, read for what has been scheduled.
		m_alarms = shadowOf((AlarmManager)m_launcher.get().getSystemService(Context.ALARM_SERVICE));
	}

	@After
	public void tearDown()
	{
		Phone.reset();
	}

	/** The single alarm set: its request code and the receiver its broadcast names. */
	private ShadowAlarmManager.ScheduledAlarm theAlarm(int nRequestCode, Class<?> receiver)
	{
		// Fails unless exactly one alarm is pending, then checks which stage it is by request code
		// and receiver class.
		assertEquals(1, m_alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = m_alarms.peekNextScheduledAlarm();
		assertEquals(nRequestCode, shadowOf(alarm.operation).getRequestCode());
		assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		return alarm;
	}

	@Test
	public void leavingSetsDayOneAndComingBackCancelsEveryStage()
	{
		// Pausing then stopping the launcher arms only the day-one alarm.
		m_launcher.pause().stop();
		theAlarm(121, AlarmReceiver.class);
		// Day 3 and day 5 armed as well, as the chain leaves them.
		new AlarmReceiver().onReceive(m_launcher.get(), new Intent());
		new AlarmReceiverThreeDay().onReceive(m_launcher.get(), new Intent());
		assertEquals(3, m_alarms.getScheduledAlarms().size());

		// Restarting the launcher cancels every stage, not just the first.
		m_launcher.restart();
		assertTrue(m_alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void eachStagePostsItsReminderAndSetsTheNextDayFiveLeadingBackToDayOne()
	{
		NotificationManager notifications = (NotificationManager)m_launcher.get().getSystemService(Context.NOTIFICATION_SERVICE);
		Class<?>[] receivers = {AlarmReceiver.class, AlarmReceiverThreeDay.class, AlarmReceiverFiveDay.class};
		String[] texts = {"1 Free Hint", "1 Free Lightning", "Double Daily Reward"};
		m_launcher.pause().stop();
		for(int i = 0; i < 3; i++)
		{
			// Firing runs the stage's receiver; idle() then runs what it posted, so the
			// notification exists.
			m_alarms.fireAlarm(theAlarm(121 + i, receivers[i]));
			Phone.idle();
			Notification reminder = shadowOf(notifications).getNotification(121 + i);
			assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(texts[i]));
			// The last saved intent opens AndroidLauncher with the stage number, 1 to 3, as a byte
			// extra.
			Intent[] opens = shadowOf(reminder.contentIntent).getSavedIntents();
			Intent game = opens[opens.length - 1];
			assertEquals(AndroidLauncher.class.getName(), game.getComponent().getClassName());
			assertEquals(i + 1, game.getByteExtra(NotificationHelper.NOTIFICATION_BUNDLE, (byte)0));
		}
		// After day 5 fires, the one pending alarm is day one again.
		theAlarm(121, AlarmReceiver.class);
	}

	@Test
	public void reminderTextFollowsTheDeviceLanguageWhateverItsRegion()
	{
		// Region variants such as French in Canada and Spanish in Mexico check that the language
		// alone picks the text; Japanese expects the English title.
		Object[][] cases = {{Locale.GERMANY, "Gefrorener Weg"}, {Locale.TRADITIONAL_CHINESE, "冰冻之路"},
				{Locale.CANADA_FRENCH, "Circuit Glacé"}, {new Locale("es", "MX"), "Camino Congelado"},
				{Locale.ITALY, "Percorso ghiacciato"}, {new Locale("nb", "NO"), "Frossen sti"},
				{new Locale("id", "ID"), "Jalur Beku"}, {new Locale("ms", "MY"), "Laluan Beku"},
				{Locale.JAPAN, "Frozen Path"}};
		for(Object[] c : cases)
		{
			Locale.setDefault((Locale)c[0]);
			// Every stage's text is checked under every locale.
			AlarmReceiver[] stages = {new AlarmReceiver(), new AlarmReceiverThreeDay(), new AlarmReceiverFiveDay()};
			for(AlarmReceiver stage : stages)
				assertTrue(c[0] + " " + stage.getNotificationText(), stage.getNotificationText().contains((String)c[1]));
		}
	}
}
