/*
 * Static helpers for Robolectric tests that run the game's code without a window. createRules()
 * repeats the rules setup of SnowballGame.create(), idle() and idleFor() run the main looper's
 * queued work, savedGame() starts a preferences edit, and reset() puts the default locale and
 * every static test hook back to a fresh install's state. Tests call reset() before and after each
 * test, so static values one test sets do not reach the next.
 */
package com.galtatix.frozenpath;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.galtatix.frozenpath.TrackingEvents.TrackingManager;
import com.galtatix.frozenpath.util.IabHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.localytics.android.Localytics;
import com.mobilexpression.sdk.InstallStatus;
import com.mobilexpression.sdk.MeterSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

/**
 * The phone around the game for Robolectric tests without a window: the rules part of
 * SnowballGame.create() over the activity's preferences, the main looper, and the stand-ins'
 * test hooks put back as a fresh install has them.
 */
public final class Phone
{
	/**
	 * Only static helpers; no instances.
	 */
	private Phone()
	{
	}

	/** What SnowballGame.create() does before its screens: the rules loaded, then handed to billing and remote config. */
	public static GameRules createRules()
	{
		// A new GameRules replaces any earlier one and loads first, so billing and the reward
		// manager receive its stored values.
		SnowballGame.s_gameRules = new GameRules();
		SnowballGame.s_gameRules.load();
		SnowballGame.s_iapMgr.initializeIAP(SnowballGame.s_gameRules);
		SnowballGame.s_rewardMgr.setOPListner(SnowballGame.s_gameRules);
		return SnowballGame.s_gameRules;
	}

	/** Runs what the stand-ins and the activity have posted to the main thread. */
	public static void idle()
	{
		// Runs the tasks already due on the main looper; delayed ones wait for idleFor().
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main thread's clock run on, as the phone's does. */
	public static void idleFor(long nMillis)
	{
		// Advances the looper clock by nMillis and runs what falls due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(nMillis));
	}

	/** The game's preferences, as a previous session saved them (the current version). */
	public static SharedPreferences.Editor savedGame(Context context)
	{
		// Returns the editor without committing it, so callers add their keys and commit it
		// themselves.
		return context.getSharedPreferences("comScoreSnowball", Context.MODE_PRIVATE).edit().putInt("version", 6);
	}

	public static void reset()
	{
		// The reminder tests change the default locale, so every test starts again from US.
		Locale.setDefault(Locale.US);
		SnowballGame.s_gameRules = null;
		GoogleSignIn.s_failStatusCode = 0;
		AchievementsClient.s_unlocked.clear();
		AchievementsClient.s_steps.clear();
		LeaderboardsClient.s_bestScores.clear();
		FirebaseRemoteConfig.s_serverValues.clear();
		AppsFlyerLib.s_events.clear();
		AppsFlyerLib.s_eventValues.clear();
		Localytics.s_events.clear();
		Localytics.s_attributes.clear();
		Localytics.s_screens.clear();
		// MeterSDK reports NOT_REGISTERED, as before any sign-up.
		MeterSDK.s_statuses = Arrays.asList(InstallStatus.NOT_REGISTERED);
		IabHelper.s_nextPurchasePaid = false;
		IabHelper.s_prices.clear();
		try
		{
			// A new process: no activated remote values, no once-only event sent yet.
			setStatic(FirebaseRemoteConfig.class.getDeclaredField("s_instance"), null);
			// Every static boolean field of TrackingManager is set to false, whatever its name.
			for(Field f : TrackingManager.class.getDeclaredFields())
				if(f.getType() == boolean.class && Modifier.isStatic(f.getModifiers()))
					setStatic(f, false);
		}
		catch(ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static void setStatic(Field f, Object value) throws IllegalAccessException
	{
		// setAccessible allows private fields, and a null target sets the static field.
		f.setAccessible(true);
		f.set(null, value);
	}
}
