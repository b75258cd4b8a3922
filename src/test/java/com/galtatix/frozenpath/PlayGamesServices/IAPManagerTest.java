/*
 * Checks the in-app purchase path under Robolectric. start() builds the launcher, creates the game
 * rules and idles until billing setup has finished. buy() taps a shop price through
 * SnowballGame.s_iapMgr and returns the screen started for a result. Prices, payment and sign-in
 * come from IabHelper.s_prices, IabHelper.s_nextPurchasePaid and GoogleSignIn.s_failStatusCode,
 * and each test sets these before the step they affect. Every test starts from 25 gems, so a
 * purchase is judged by its change from 25.
 */
package com.galtatix.frozenpath.PlayGamesServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galtatix.frozenpath.AndroidLauncher;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.Phone;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards.eRewardType;
import com.galtatix.frozenpath.util.IabHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest
{
	/**
	 * Set only by start(); buy() and the assertions need start() to have run first.
	 */
	private AndroidLauncher m_launcher;
	private GameRules m_rules;

	@Before
	@After
	public void reset()
	{
		Phone.reset();
	}

	private void start()
	{
		m_launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		m_rules = Phone.createRules();
		// The idle lets work posted while launching, such as the billing setup, finish before a
		// test reads prices or buys.
		Phone.idle();
	}

	/** A tap on a shop price: the store screen it opens, if any. */
	private IntentForResult buy(int nItem)
	{
		SnowballGame.s_iapMgr.onBuyItem(nItem);
		// The idle runs the posted purchase work first, so a store screen it starts is in the
		// queue when it is read.
		Phone.idle();
		return shadowOf(m_launcher).getNextStartedActivityForResult();
	}

	@Test
	public void billingSetUpBringsTheStorePricesToTheShop()
	{
		// Prices must be in s_prices before start(), because billing setup reads them then; shop
		// element i carries the price of sku "gems" + (i + 1).
		String[] prices = {"€1.09", "€5.49", "€10.99", "€22.99"};
		for(int i = 0; i < prices.length; i++)
			IabHelper.s_prices.put("gems" + (i + 1), prices[i]);
		start();
		for(int i = 0; i < prices.length; i++)
			assertEquals(prices[i], m_rules.getShopElement(i).m_price);
	}

	@Test
	public void aPurchaseWhileSignedOutStartsTheSignInInstead()
	{
		GoogleSignIn.s_failStatusCode = 4;
		start();
		// The failed silent sign-in has already started the sign-in screen; taking it off the
		// queue leaves only what the purchase starts.
		shadowOf(m_launcher).getNextStartedActivityForResult();
		IntentForResult started = buy(0);
		// While signed out, a purchase opens sign-in under 9001, and no store screen follows it.
		assertEquals(9001, started.requestCode);
		assertNull(shadowOf(m_launcher).getNextStartedActivityForResult());
	}

	@Test
	public void theStoreAnswersUnpaidAndNothingChanges()
	{
		start();
		IntentForResult store = buy(1);
		// The store screen runs under request code 31337 and names its sku in the "sku" extra;
		// item 1 is gems2.
		assertEquals(31337, store.requestCode);
		assertEquals("gems2", store.intent.getStringExtra("sku"));
		// s_nextPurchasePaid is still false, so an OK result without payment leaves the gems at
		// 25.
		shadowOf(m_launcher).receiveResult(store.intent, Activity.RESULT_OK, new Intent());
		Phone.idle();
		assertEquals(25, m_rules.getPUNo(eRewardType.eRewardGems));
	}

	@Test
	public void aPaidPurchaseAddsItsGemsAndIsConsumedWhileOtherResultsGoToPlayGames()
	{
		start();
		IntentForResult store = buy(2);
		// A sign-in result on the way is Play Games' (its error dialog), and the purchase stays open.
		GoogleSignIn.s_failStatusCode = 7;
		m_launcher.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		assertEquals(m_launcher.getString(com.galtatix.frozenpath.R.string.sign_in_failed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Payment is marked only now, after the interleaved sign-in result, which shows that the
		// pending purchase survived that result.
		IabHelper.s_nextPurchasePaid = true;
		shadowOf(m_launcher).receiveResult(store.intent, Activity.RESULT_OK, new Intent());
		Phone.idle();
		// Item 2 adds 600 gems to the starting 25.
		assertEquals(25 + 600, m_rules.getPUNo(eRewardType.eRewardGems));
		// The consumption is confirmed through a message logged under the MainActivity tag.
		assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.startsWith("Consumption successful")));
	}
}
