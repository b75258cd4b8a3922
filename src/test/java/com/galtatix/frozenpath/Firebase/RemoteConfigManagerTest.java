/*
 * Checks remote configuration through the launcher's real lifecycle. The test fills
 * FirebaseRemoteConfig's static server map, pauses and restarts the activity so that onStart
 * fetches again, and idles the phone so the fetch completes. It then reads the results through
 * SnowballGame.s_rewardMgr and the game rules. Phone.reset on both sides keeps the server values
 * from one test out of the next.
 */
package com.galtatix.frozenpath.Firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.galtatix.frozenpath.AndroidLauncher;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.Phone;
import com.galtatix.frozenpath.RemoteConfigInterface;
import com.galtatix.frozenpath.SnowballGame;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest
{
	private ActivityController<AndroidLauncher> m_launcher;

	@Before
	public void setUp()
	{
		Phone.reset();
		m_launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
	}

	@After
	public void tearDown()
	{
		Phone.reset();
	}

	/** Back to the game: onStart fetches again. */
	private RemoteConfigInterface comeBack()
	{
		// Stopping and restarting drives onStart again, and Phone.idle then runs the queued fetch
		// callbacks before the values are read.
		m_launcher.stop().restart();
		Phone.idle();
		return SnowballGame.s_rewardMgr;
	}

	@Test
	public void theDefaultsAreServedBeforeAnyFetch()
	{
		RemoteConfigInterface config = SnowballGame.s_rewardMgr;
		// These are the values held before any fetch: 1000 gems, 2 freezes, and 1400 gems for shop
		// index 3.
		assertEquals(1000, config.getVIPGemsReward());
		assertEquals(2, config.getVIPFreezeReward());
		assertEquals(1400, config.getShopGems(3));
		assertEquals("https://www.puzzle-help.example", config.getVIPFAQLink());
	}

	@Test
	public void fetchedValuesAreActivatedReadAgainAndTheGameIsTold()
	{
		GameRules rules = Phone.createRules();
		Map<String, Object> server = FirebaseRemoteConfig.s_serverValues;
		server.put("gems_rewarded", 500L);
		// A string number is sent on purpose: "7" must still come back as the integer 7.
		server.put("freeze_rewarded", "7");
		// The key's suffix counts from one while the shop indexes count from zero, so gemsShop2 is
		// expected on element 1.
		server.put("gemsShop2", 300L);
		server.put("faq_link", "https://faq.example/vip");
		// The server text holds a backslash followed by n, which the manager must turn into a real
		// line break.
		server.put("more_overview_text", "Join\\nthe panel");
		// The activity is resumed after setup, so it is paused first to keep the pause-then-stop
		// order that comeBack needs.
		m_launcher.pause();
		RemoteConfigInterface config = comeBack();

		assertEquals(500, rules.getVIPGemOffer());
		assertEquals(7, rules.getVIPFreezeOffer());
		// Bolts are not sent, so the default of 2 must survive the activation.
		assertEquals(2, rules.getVIPBoltOffer());
		assertEquals(300, rules.getShopElement(1).m_gems);
		// The unsent element 0 keeps its default of 40 gems.
		assertEquals(40, rules.getShopElement(0).m_gems);
		assertEquals("Join\nthe panel", config.getVIPOverviewText());
		m_launcher.get().getMeToFAQ();
		assertEquals(Uri.parse("https://faq.example/vip"), shadowOf(m_launcher.get()).getNextStartedActivity().getData());
	}

	@Test
	public void theOverviewTextFollowsTheLanguageWithItsLineBreaks()
	{
		Map<String, Object> server = FirebaseRemoteConfig.s_serverValues;
		server.put("more_overview_text", "A\\nB\\n");
		server.put("more_overview_text_de", "\\nC\\n\\nD");
		server.put("more_overview_text_nb", "E");
		server.put("more_overview_text_in", "F");
		server.put("more_overview_text_zh", "H");
		// Austrian German is expected to read the plain _de key, Indonesian the _in key and
		// simplified Chinese the _zh key. Japanese is expected to fall back to the base key, and
		// France to get an empty text.
		Object[][] cases = {{Locale.JAPAN, "A\nB\n"}, {new Locale("de", "AT"), "\nC\n\nD"},
				{new Locale("nb", "NO"), "E"}, {new Locale("id"), "F"}, {Locale.SIMPLIFIED_CHINESE, "H"},
				{Locale.FRANCE, ""}};
		m_launcher.pause();
		for(Object[] c : cases)
		{
			Locale.setDefault((Locale)c[0]);
			// Locale.setDefault runs before each comeBack because the language is read when the
			// fetch completes. The locale's name is the message, so a failure names its case.
			assertEquals(c[0].toString(), c[1], comeBack().getVIPOverviewText());
		}
	}
}
