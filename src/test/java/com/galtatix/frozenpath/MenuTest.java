/*
 * Plays the main menu's pages through their real actors in a running game, reading private state
 * through GameRunner.field and the shadow of the game's activity. Each test builds a GameRunner
 * chain of until, then and frames steps and hands it to run(): until waits for a condition, then
 * runs its block once, and frames lets that many frames pass. player() writes a chosen progress
 * into the preferences while the first assets still load and reloads the rules, so the menu opens
 * as it would for that player; gemsPlayer() and openPackages() build on it. Static hooks a test
 * changes for sign-in, billing or remote config are put back in finally blocks.
 */
package com.galtatix.frozenpath;

import static com.galtatix.frozenpath.GameRunner.drag;
import static com.galtatix.frozenpath.GameRunner.field;
import static com.galtatix.frozenpath.GameRunner.stored;
import static com.galtatix.frozenpath.GameRunner.tap;
import static com.galtatix.frozenpath.GameStartTest.game;
import static com.galtatix.frozenpath.GameStartTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards.eRewardType;
import com.galtatix.frozenpath.Game.Tutorial.TutorialManager;
import com.galtatix.frozenpath.MainMenu.DailyReward.DailyRewardActive;
import com.galtatix.frozenpath.MainMenu.DailyReward.DailyRewardElement;
import com.galtatix.frozenpath.MainMenu.HomePage;
import com.galtatix.frozenpath.MainMenu.LevelTray;
import com.galtatix.frozenpath.MainMenu.LevelsMenu;
import com.galtatix.frozenpath.MainMenu.MainMenuScreen;
import com.galtatix.frozenpath.MainMenu.MMPackages.PackageElementOn;
import com.galtatix.frozenpath.MainMenu.MMPackages.PackageMenu;
import com.galtatix.frozenpath.MainMenu.UnlockPage;
import com.galtatix.frozenpath.PlayGamesServices.IAPManager;
import com.galtatix.frozenpath.Shop.ShopPage;
import com.galtatix.frozenpath.mobileXpression.VIPMorePage;
import com.galtatix.frozenpath.mobileXpression.VIPOfferPage;
import com.galtatix.frozenpath.util.IabHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The menu pages (home, packages, unlock, level tray, daily reward, shop, VIP), each played through its
 * real controls in the window the start opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	/**
	 * Tutorial flags combined with OR; player() stores the result as the tutorial preference, so
	 * the gems, power-up and VIP parts of the menu are all on.
	 */
	private static final int GEMS_PLAYER = TutorialManager.GEMS_ENABLED | TutorialManager.PU_ENABLED | TutorialManager.VIP_ENABLED;
	/**
	 * Milliseconds in a day, 24 × 60 × 60 × 1000; DAY * 3 / 2 is 129,600,000 ms, a day and a half.
	 */
	private static final long DAY = 86400000L;


	static HomePage home()
	{
		// Pages are read from the menu screen's private fields by name, so a renamed field makes
		// field() throw here rather than fail an assertion.
		return field(menu(), "m_homePage");
	}

	static PackageMenu packages()
	{
		return field(menu(), "m_packagePage");
	}

	static LevelsMenu levels()
	{
		return field(menu(), "m_levelMenu");
	}

	static byte menuState()
	{
		// A byte compared with the MainMenuScreen.IN_* constants; it changes as soon as a tap is
		// handled, which is why the tests check it right after tapping.
		return field(menu(), "m_nState");
	}

	static String text(Object textBox)
	{
		return field(textBox, "m_textToBeDraw");
	}

	static long gems()
	{
		// Gems are counted among the power-ups under eRewardGems; a gems player starts with 25, as
		// the shop and daily reward sums show.
		return SnowballGame.s_gameRules.getPUNo(eRewardType.eRewardGems);
	}

	static String state(Object owner, String name)
	{
		// Enum states are compared by their constant names, such as "eNone", through toString().
		return field(owner, name).toString();
	}

	static void tapField(Object owner, String name)
	{
		// The named field must hold an Actor, or the cast throws.
		tap((Actor)field(owner, name));
	}

	/** The last activity that the game's activity started, taken off the list of started ones. */
	static Intent nextStarted(GameRunner runner)
	{
		// Returns null once nothing is left, which the sign-in steps check to prove no further
		// activity was started.
		return shadowOf(runner.m_controller.get()).getNextStartedActivity();
	}

	void run(GameRunner runner)
	{
		// The steps of the chain run here, in the order they were added.
		runner.run();
	}

	/**
	 * Once the first start has stored its defaults and before the menu loads, stores the player's
	 * progress and reads it back as a later start does.
	 */
	static GameRunner player(GameRunner runner, final int nTutorialFlags, final long lLastClaim, final int nRewardId, final boolean bPanelist)
	{
		// Waits until the game and its rules exist; the block then runs once, before the menu's
		// assets are queued.
		return runner.until("rules", () -> game() != null && SnowballGame.s_gameRules != null)
				.then(() -> {
					// Still loading the permanent group: the menu's group, which depends on the daily
					// reward, is not queued yet.
					assertEquals(1, (int)field(game().m_gameAssets, "m_nState"));
					// These keys are the ones the rules read on load(); rewardTime and rewardID
					// together decide whether the daily reward page opens.
					Preferences prefs = Gdx.app.getPreferences("comScoreSnowball");
					prefs.putInteger(TutorialManager.c_tutorialFlag, nTutorialFlags);
					prefs.putLong("rewardTime", lLastClaim);
					prefs.putInteger("rewardID", nRewardId);
					prefs.putBoolean("panelistFlag", bPanelist);
					// flush() commits the edits; without it the load() below could read the first
					// start's defaults.
					prefs.flush();
					// Reloading replaces the defaults the first start stored with this player's
					// values before the menu reads them.
					SnowballGame.s_gameRules.load();
				});
	}

	/** A player who has gems, power-ups and VIP enabled and has claimed today's reward. */
	static GameRunner gemsPlayer(GameRunner runner)
	{
		// A claim time of now with reward id 0 leaves no reward due, so the menu opens on the home
		// page rather than the daily reward page.
		return player(runner, GEMS_PLAYER, TimeUtils.millis(), 0, false)
				.until("home page", () -> game().isInMM());
	}

	static GameRunner openPackages(GameRunner runner)
	{
		// Tapping the home page's package button switches the menu state at once, so the check
		// needs no frame in between.
		return runner.then(() -> tapField(home(), "m_package"))
				.then(() -> assertEquals(MainMenuScreen.IN_PACKAGE_MENU, menuState()));
	}

	static Actor packageTile(int nId)
	{
		// Tiles are indexed by package id; unlocking replaces a tile object, so tests fetch it
		// again instead of keeping an old one.
		return ((Actor[])field(packages(), "m_packages"))[nId];
	}

	@Test
	public void homePageControls()
	{
		// Every sign-in fails until the player signs in on a later try.
		GoogleSignIn.s_failStatusCode = 4;
		final GameRunner runner = GameRunner.start();
		// X and Y of each moving letter before the shuffle, at 2i and 2i + 1 for moving[i].
		final float[] start = new float[8];
		// Indexes into the home page's m_frozen array of the four letters the shuffle touches.
		final int[] moving = {1, 2, 6, 7};
		try
		{
			// The launch already tried to sign in and failed, leaving the sign-in activity
			// started; the logo is still in eWaitP, so the letters' starting places can be
			// recorded.
			run(runner.until("home page", () -> game() != null && game().isInMM())
					.then(() -> {
						assertEquals("com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN", nextStarted(runner).getAction());
						assertEquals("eWaitP", state(home(), "m_eFrozenAnim"));
						for(int i = 0; i < 4; i++)
						{
							Sprite letter = field(((Object[])field(home(), "m_frozen"))[moving[i]], "m_sprite");
							start[i * 2] = letter.getX();
							start[i * 2 + 1] = letter.getY();
						}
					})
					.until("logo animated", () -> state(home(), "m_eFrozenAnim").equals("eNone"))
					.frames(30)
					.then(() -> {
						// The logo shuffled once: letter 1 down and right, 2 left, 6 left and back, 7 up.
						float fW = HomePage.LETTERS_SIZE.x;
						float fH = HomePage.LETTERS_SIZE.y;
						// One X, Y pair per entry of moving; letter 6's zero pair checks that it
						// ended where it began. For example, letter 1 must end at start[0] + fW,
						// start[1] - fH.
						float[] moves = {fW, -fH, -fW, 0, 0, 0, 0, fH};
						for(int i = 0; i < 4; i++)
						{
							Sprite letter = field(((Object[])field(home(), "m_frozen"))[moving[i]], "m_sprite");
							assertEquals(start[i * 2] + moves[i * 2], letter.getX(), 0.01f);
							assertEquals(start[i * 2 + 1] + moves[i * 2 + 1], letter.getY(), 0.01f);
						}
						assertEquals("eNone", state(home(), "m_eFrozenAnim"));

						// The privacy and terms buttons each open a browser view on the matching
						// string from the asset bundle.
						tapField(home(), "m_privacy");
						Intent browser = nextStarted(runner);
						assertEquals(Intent.ACTION_VIEW, browser.getAction());
						assertEquals(GameAssetsManager.s_bundle.get("privacyPol"), browser.getDataString());
						tapField(home(), "m_terms");
						assertEquals(GameAssetsManager.s_bundle.get("termsAndServ"), nextStarted(runner).getDataString());

						// Still signed out, so this tap should try to sign in rather than show
						// achievements.
						tapField(home(), "m_achivement");
					})
					.frames(2)
					.then(() -> {
						// Signed out: the achievements button asks to sign in first.
						assertEquals("com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN", nextStarted(runner).getAction());
						// Only the sign-in was started; the achievements screen stayed closed.
						assertNull(nextStarted(runner));
						// From here sign-in succeeds, so the leaderboard tap signs in.
						GoogleSignIn.s_failStatusCode = 0;
						tapField(home(), "m_leaderboard");
					})
					.frames(2)
					.then(() -> {
						assertTrue(runner.m_controller.get().isSignedIn());
						// Signing in this time started no activity, and the leaderboard did not
						// open on the same tap.
						assertNull(nextStarted(runner));
						// Signed in, the two buttons now open the achievements and leaderboards
						// screens directly.
						tapField(home(), "m_achivement");
					})
					.frames(2)
					.then(() -> {
						assertEquals("com.google.android.gms.games.STAND_IN_ACHIEVEMENTS", nextStarted(runner).getAction());
						tapField(home(), "m_leaderboard");
					})
					.frames(2)
					.then(() -> {
						assertEquals("com.google.android.gms.games.STAND_IN_LEADERBOARDS", nextStarted(runner).getAction());

						// Level 1 cleared and level 2 open: Play goes on to level 2.
						GameRules.Packages pkg = SnowballGame.s_gameRules.getPackageWithID(0);
						pkg.m_levels[0].m_nEarnedStars = 3;
						pkg.m_levels[1].m_bIsUnlocked = true;
						tapField(home(), "m_play");
					})
					.until("game screen", () -> game().isInGame())
					.then(() -> assertEquals("Levels/level2.txt", SnowballGame.s_gameRules.getCurrentLevel())));
		}
		finally
		{
			// Put back even when an assertion failed, so later tests sign in normally.
			GoogleSignIn.s_failStatusCode = 0;
		}
	}

	@Test
	public void packagesPageOpensTraysUnlockPageAndShop()
	{
		// The gems player reaches the packages page with package 0 open and package 1 locked.
		run(openPackages(gemsPlayer(GameRunner.start()))
				.then(() -> {
					// A locked tile opens the unlock page, which takes input and selects that
					// package.
					tap(packageTile(1));
					assertEquals(PackageMenu.ePackageMenuState.eUnlockPage, field(packages(), "m_eState"));
					assertSame(field(packages(), "m_unlockPage"), Gdx.input.getInputProcessor());
					assertEquals(1, SnowballGame.s_gameRules.getSelectedPackageId());
					// Closing gives input back to the packages page and returns it to eIdle.
					tapField(field(packages(), "m_unlockPage"), "m_closeButton");
					assertEquals(PackageMenu.ePackageMenuState.eIdle, field(packages(), "m_eState"));
					assertSame(packages(), Gdx.input.getInputProcessor());

					// The gems button opens the shop on top; the shop's back button hands input
					// back to the page that opened it.
					tapField(packages(), "m_gems");
					assertEquals(PackageMenu.ePackageMenuState.eShopPage, field(packages(), "m_eState"));
					assertSame(ShopPage.getInstance(), Gdx.input.getInputProcessor());
					tapField(ShopPage.getInstance(), "m_backButton");
					assertSame(packages(), Gdx.input.getInputProcessor());

					// Back leaves the packages page for the home page.
					tapField(packages(), "m_backButton");
					assertEquals(MainMenuScreen.IN_HOME_PAGE, menuState());
					assertSame(home(), Gdx.input.getInputProcessor());

					// Level 1 won with two stars, which opened level 2.
					GameRules.Packages pkg = SnowballGame.s_gameRules.getPackageWithID(0);
					pkg.m_levels[0].m_nEarnedStars = 2;
					pkg.m_levels[1].m_bIsUnlocked = true;
					// Reopening reads the edited rules, so levels 1 and 2 show as open.
					tapField(home(), "m_package");
					tap(packageTile(0));
					assertEquals(MainMenuScreen.IN_LEVELS_MENU, menuState());
					List<?> slots = field(field(levels(), "m_levelTray"), "m_levels");
					// Expected stars per open slot: level 1 has two, level 2 none.
					int[] stars = {2, 0};
					for(int i = 0; i < 2; i++)
					{
						assertFalse((boolean)field(slots.get(i), "m_bIsLocked"));
						Sprite[] starSprites = field(slots.get(i), "m_stars");
						// Star j is lit when j is below the earned count; with 2 stars, sprites 0
						// and 1 are lit and sprite 2 is not.
						for(int j = 0; j < 3; j++)
							assertSame(j < stars[i] ? GameAssetsManager.s_starOnTexture : GameAssetsManager.s_starOffTexture, starSprites[j].getTexture());
					}
					// Level 3 is still locked and shows the locked slot texture.
					assertTrue((boolean)field(slots.get(2), "m_bIsLocked"));
					assertSame(GameAssetsManager.s_levelsSlotLocked, ((Sprite)field(slots.get(2), "m_slot")).getTexture());
				}));
	}

	@Test
	public void unlockPageBuysWithGemsOrOpensShopAndVip()
	{
		run(openPackages(gemsPlayer(GameRunner.start()))
				.then(() -> {
					// A gems player starts with 25, so 75 more gives exactly the 100 the unlock
					// costs, and buying leaves 0.
					SnowballGame.s_gameRules.addGems(75);
					tap(packageTile(1));
					UnlockPage unlock = field(packages(), "m_unlockPage");
					assertEquals("100", text(field(field(unlock, "m_unlockGem"), "m_gemsNo")));
					// Buying closes the unlock page, swaps tile 1 for an open tile and stores the
					// new gem count and the package flag at once.
					tapField(unlock, "m_unlockGem");

					assertEquals(PackageMenu.ePackageMenuState.eIdle, field(packages(), "m_eState"));
					assertTrue(packageTile(1) instanceof PackageElementOn);
					assertEquals(0, gems());
					assertEquals("0", stored("gemsAvailable"));
					assertEquals("true", stored("packageLocked1"));

					// Not enough gems for package 3: the shop opens over the unlock page.
					tap(packageTile(2));
					tapField(unlock, "m_unlockGem");
					assertEquals((byte)1, (byte)field(unlock, "m_state"));
					assertSame(ShopPage.getInstance(), Gdx.input.getInputProcessor());
					// The failed buy leaves package 3 locked, and the shop's back button returns
					// input to the unlock page.
					assertFalse(SnowballGame.s_gameRules.getPackageWithID(2).m_bIsUnlocked);
					tapField(ShopPage.getInstance(), "m_backButton");
					assertSame(unlock, Gdx.input.getInputProcessor());

					// The VIP button opens the VIP details page over the unlock page, and its back
					// button returns there.
					tapField(unlock, "m_unlockVIP");
					assertSame(VIPMorePage.getInstance(), Gdx.input.getInputProcessor());
					tapField(VIPMorePage.getInstance(), "m_back");
					assertSame(unlock, Gdx.input.getInputProcessor());

					// Close returns input to the packages page.
					tapField(unlock, "m_closeButton");
					assertSame(packages(), Gdx.input.getInputProcessor());
				}));
	}

	@Test
	public void levelTrayScrollsSnapsBackAndStartsOpenLevels()
	{
		// A new game with default progress, so only level 1 of the first package is open.
		run(openPackages(GameRunner.start().until("home page", () -> game() != null && game().isInMM()))
				.then(() -> {
					// Globals and the layouts that read it load only once the window exists.
					float fTop = LevelTray.LEVELS_TRAY_POS.y + LevelTray.LEVELS_TRAY_SIZE.y;
					tap(packageTile(0));
					assertEquals(MainMenuScreen.IN_LEVELS_MENU, menuState());
					LevelTray tray = field(levels(), "m_levelTray");
					assertEquals(fTop, tray.getY() + tray.getHeight(), 0.01f);
					float fStart = tray.getY();

					// The middle column holds locked levels only, so these drags start on no open level.
					// Held 60 px below its top end, the tray stretches less than the finger moved.
					InputProcessor input = Gdx.input.getInputProcessor();
					// Raw input Y counts down from the top of the screen, hence HEIGHT minus the
					// height meant; the finger moves 60 px down in two steps, past the tray's top
					// end.
					input.touchDown(360, GameRunner.HEIGHT - 500, 0, 0);
					input.touchDragged(360, GameRunner.HEIGHT - 470, 0);
					input.touchDragged(360, GameRunner.HEIGHT - 440, 0);
					float fStretch = fTop - (tray.getY() + tray.getHeight());
					assertTrue(fStretch > 0 && fStretch < 60);
					// Releasing snaps the tray back exactly to its resting edge.
					input.touchUp(360, GameRunner.HEIGHT - 440, 0, 0);
					assertEquals(fTop, tray.getY() + tray.getHeight(), 0.01f);
					// drag() takes stage coordinates with Y up; 300 px up must raise the tray by
					// more than 200 px.
					drag(360, 200, 360, 500);
					assertTrue(tray.getY() > fStart + 200);
					// A 1000 px drag overshoots, and the tray stops with its bottom at
					// LEVELS_TRAY_POS.y.
					drag(360, 150, 360, 1150);
					assertEquals(LevelTray.LEVELS_TRAY_POS.y, tray.getY(), 0.01f);
					// Dragging 1000 px down stops with the top back at its resting edge.
					drag(360, 1150, 360, 150);
					assertEquals(fTop, tray.getY() + tray.getHeight(), 0.01f);

				})
				// Each drag ends in a fling that takes the next touch down until a frame stops it.
				.frames(2)
				.then(() -> {
					// A drag that starts on open level 1 scrolls the tray and starts nothing.
					LevelTray tray = field(levels(), "m_levelTray");
					// The drag starts at the middle of level 1's slot, converted to stage
					// coordinates as drag() expects.
					Actor first = (Actor)((List<?>)field(tray, "m_levels")).get(0);
					Vector2 p = first.localToStageCoordinates(new Vector2(first.getWidth() * 0.5f, first.getHeight() * 0.5f));
					float fBefore = tray.getY();
					InputProcessor input = Gdx.input.getInputProcessor();
					drag(p.x, p.y, p.x, p.y + 180);
					assertTrue(tray.getY() > fBefore + 100);
					// The input processor is unchanged, so the drag started no level.
					assertSame(input, Gdx.input.getInputProcessor());
				})
				.frames(2)
				.then(() -> tap((Actor)((List<?>)field(field(levels(), "m_levelTray"), "m_levels")).get(1)))
				.frames(30)
				.then(() -> {
					// Thirty frames later the menu screen is still the game's screen.
					assertEquals(MainMenuScreen.IN_LEVELS_MENU, menuState());
					assertSame(menu(), field(game(), "screen"));
					// Back to the packages page and in again, then a tap on the open level 1.
					tapField(levels(), "m_backButton");
					assertEquals(MainMenuScreen.IN_PACKAGE_MENU, menuState());
					tap(packageTile(0));
					tap((Actor)((List<?>)field(field(levels(), "m_levelTray"), "m_levels")).get(0));
				})
				.until("game screen", () -> game().isInGame())
				.then(() -> assertEquals("Levels/level1.txt", SnowballGame.s_gameRules.getCurrentLevel())));
	}

	@Test
	public void dailyRewardGrantsTheDaysRewardOnANewDay()
	{
		// Day 3 was claimed a day and a half ago by a VIP panelist: day 4 (35 gems) is granted doubled.
		final long lLastClaim = TimeUtils.millis() - DAY * 3 / 2;
		final Object[] page = new Object[1];
		// Reward ids count days from 0, so id 2 is day 3; the panelist flag is on.
		run(player(GameRunner.start(), GEMS_PLAYER, lLastClaim, 2, true)
				.until("menu", () -> game().isInMM())
				.then(() -> {
					// The reward is granted and saved while the menu loads, before Claim is
					// tapped, and the menu opens on the reward page rather than the home page.
					assertEquals(MainMenuScreen.IN_DAILY_REWARD, menuState());
					page[0] = field(menu(), "m_dailyRewardPage");
					// 25 starting gems plus day 4's 35 doubled to 70.
					assertEquals(25 + 70, gems());
					assertEquals("95", stored("gemsAvailable"));
					assertEquals("3", stored("rewardID"));
					// The claim time is reset to now, which lies more than a day after the old
					// one, a day and a half back.
					assertTrue(Long.parseLong(stored("rewardTime")) > lLastClaim + DAY);
				})
				.until("claim shown", () -> state(page[0], "m_eState").equals("eWaitClaim"))
				.then(() -> {
					// Claim only starts the melt animation; the gems were already added.
					tapField(page[0], "m_claim");
					assertEquals("eMeltAnim", state(page[0], "m_eState"));
				})
				.until("claim animated", () -> state(page[0], "m_eState").equals("eEndAnim"))
				.then(() -> {
					// At the end the rain effect is on, and Close leads to the home page.
					assertTrue((boolean)field(page[0], "m_bRainFX"));
					tapField(page[0], "m_closeButton");
					assertEquals(MainMenuScreen.IN_HOME_PAGE, menuState());
					assertSame(home(), Gdx.input.getInputProcessor());

					// A panelist's shop offers no VIP learn-more.
					tapField(home(), "m_shop");
					tapField(ShopPage.getInstance(), "m_learnMoreButton");
					assertSame(ShopPage.getInstance(), Gdx.input.getInputProcessor());
				}));
	}

	/** The Y of each part of a daily reward row: shelf, picture, label, check, ice, reward icons and counts. */
	static float[] rowPartYs(DailyRewardElement row)
	{
		List<Object> parts = new ArrayList<>();
		// The same names are tried for every row kind.
		for(String name : new String[]{"m_shelf", "m_rewardImage", "m_day", "m_check", "m_locked"})
			try
			{
				// A row kind that lacks one of these makes field() throw IllegalArgumentException;
				// that part is skipped, so claimed, active and locked rows share this method.
				parts.add(field(row, name));
			}
			catch(IllegalArgumentException e)
			{
			}
		// Then each reward's icon and count, in list order, so the before and after arrays line up
		// index by index.
		for(Object reward : (List<?>)field(row, "m_rewards"))
			parts.addAll(Arrays.asList(field(reward, "m_reward"), field(reward, "m_rewardNo")));
		float[] ys = new float[parts.size()];
		for(int i = 0; i < ys.length; i++)
			ys[i] = parts.get(i) instanceof Sprite ? ((Sprite)parts.get(i)).getY() : ((Actor)parts.get(i)).getY();
		return ys;
	}

	@Test
	public void dailyRewardRowsKeepTheirLayoutWhenMovedAndTheIceWhenReleased()
	{
		// Same progress as the reward test, but not a panelist.
		run(player(GameRunner.start(), GEMS_PLAYER, TimeUtils.millis() - DAY * 3 / 2, 2, false)
				.until("menu", () -> game().isInMM())
				.then(() -> {
					// Days 1-3 claimed, day 4 to claim, days 5-7 locked.
					List<DailyRewardElement> rows = field(field(menu(), "m_dailyRewardPage"), "m_dailyRewards");
					for(DailyRewardElement row : rows)
					{
						float[] before = rowPartYs(row);
						// Moving a row by 10 must move every one of its parts by 10.
						row.setY(row.getY() + 10);
						float[] after = rowPartYs(row);
						for(int i = 0; i < before.length; i++)
							assertEquals(row.getClass().getSimpleName() + " part " + i, before[i] + 10, after[i], 0.01f);
					}
					// Index 3 is day 4, the row still to claim.
					DailyRewardActive today = (DailyRewardActive)rows.get(3);
					Sprite ice = field(today, "m_locked");
					float fIceY = ice.getY();
					// A press and release must leave the ice where it was and at scale 1.
					today.onTouchDown();
					today.onTouchUp();
					assertEquals(fIceY, ice.getY(), 0.01f);
					assertEquals(1f, ice.getScaleX(), 0f);
				}));
	}

	@Test
	public void shopSellsGemPacksThroughBilling()
	{
		final GameRunner runner = GameRunner.start();
		// Prices for the four gem packs, keyed by the billing ids in IAPManager order and shown as
		// given.
		final String[] prices = {"0,89 €", "4,49 €", "8,99 €", "18,99 €"};
		for(int i = 0; i < 4; i++)
			IabHelper.s_prices.put(IAPManager.s_iapElements[i], prices[i]);
		final Activity activity = runner.m_controller.get();
		// A one-slot array lets the lambdas below keep the purchase intent.
		final Intent[] purchase = new Intent[1];
		try
		{
			run(gemsPlayer(runner)
					.then(() -> {
						tapField(home(), "m_shop");
						assertSame(ShopPage.getInstance(), Gdx.input.getInputProcessor());
						// Four packs, each price button showing the price set above and each pack
						// its gem count.
						Object[] packs = field(ShopPage.getInstance(), "m_shopElements");
						String[] gems = {"40", "250", "600", "1400"};
						assertEquals(4, packs.length);
						for(int i = 0; i < 4; i++)
						{
							assertEquals(prices[i], text(field(field(packs[i], "m_priceButton"), "m_textBox")));
							assertEquals(gems[i], text(field(packs[i], "m_gemsNo")));
						}

						// The store answers unpaid: nothing changes.
						tapField(packs[1], "m_priceButton");
						// The price button starts the purchase flow for a result, naming sku gems2
						// for pack 1.
						purchase[0] = shadowOf(activity).getNextStartedActivityForResult().intent;
						assertEquals("com.galtatix.frozenpath.util.STAND_IN_PURCHASE", purchase[0].getAction());
						assertEquals("gems2", purchase[0].getStringExtra("sku"));
						// An OK result without payment leaves 25 gems, and the player is still not
						// a shopper.
						shadowOf(activity).receiveResult(purchase[0], Activity.RESULT_OK, null);
						assertEquals(25, gems());
						assertFalse((boolean)field(SnowballGame.s_gameRules, "m_isShopper"));

						// The next purchase is paid: 25 + 250 = 275 gems, saved together with the
						// shopper flag.
						IabHelper.s_nextPurchasePaid = true;
						tapField(packs[1], "m_priceButton");
						shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
						assertEquals(275, gems());
						assertEquals("true", stored("shopperFlag"));
						assertEquals("275", stored("gemsAvailable"));
					})
					.frames(2)
					.then(() -> {
						// Two frames later no purchase is held as owned.
						Map<?, ?> owned = field(field(SnowballGame.s_iapMgr, "m_iapHelper"), "s_owned");
						assertTrue(owned.isEmpty());

						// A player who is not a panelist gets the VIP details page from the shop's
						// learn-more button.
						tapField(ShopPage.getInstance(), "m_learnMoreButton");
						assertSame(VIPMorePage.getInstance(), Gdx.input.getInputProcessor());
						tapField(VIPMorePage.getInstance(), "m_back");
						assertSame(ShopPage.getInstance(), Gdx.input.getInputProcessor());
						tapField(ShopPage.getInstance(), "m_backButton");
						assertSame(home(), Gdx.input.getInputProcessor());
						tapField(home(), "m_play");
					})
					.until("game screen", () -> game().isInGame())
					.then(() -> {
						// In a level, the HUD's gems button opens the same shop, and back returns
						// input to the game screen.
						tapField(field(GameScreen.s_hudManager, "m_buttons"), "m_gems");
						assertSame(ShopPage.getInstance(), Gdx.input.getInputProcessor());
						tapField(ShopPage.getInstance(), "m_backButton");
						assertSame(field(game(), "m_gameScreen"), Gdx.input.getInputProcessor());
					}));
		}
		finally
		{
			// The prices and the paid flag are static and shared by every test, so they are
			// cleared even on failure.
			IabHelper.s_prices.clear();
			IabHelper.s_nextPurchasePaid = false;
		}
	}

	@Test
	public void vipPagesShowRemoteRewardsAndLeadToFaqAndSignUp()
	{
		// Remote values are set before the game starts, so the VIP pages read them.
		Map<String, Object> server = FirebaseRemoteConfig.s_serverValues;
		server.put("gems_rewarded", 1500L);
		server.put("bolt_rewarded", 3L);
		server.put("hint_rewarded", 4L);
		server.put("freeze_rewarded", 5L);
		server.put("faq_link", "https://faq.example/vip");
		final GameRunner runner = GameRunner.start();
		try
		{
			run(gemsPlayer(runner)
					.then(() -> {
						tapField(home(), "m_vip");
						VIPOfferPage offer = VIPOfferPage.getInstance();
						assertSame(offer, Gdx.input.getInputProcessor());
						// The gems count shows as it is; the other rewards show with an x, and
						// freeze_rewarded appears on the snow reward.
						assertEquals("1500", text(field(field(offer, "m_gemsReward"), "m_multiplier")));
						assertEquals("x5", text(field(field(offer, "m_snowReward"), "m_multiplier")));
						assertEquals("x3", text(field(field(offer, "m_boltReward"), "m_multiplier")));
						assertEquals("x4", text(field(field(offer, "m_hintReward"), "m_multiplier")));
						tapField(offer, "m_cancel");
						assertSame(home(), Gdx.input.getInputProcessor());

						tapField(home(), "m_vip");
						tapField(offer, "m_learnMore");
						VIPMorePage more = VIPMorePage.getInstance();
						assertSame(more, Gdx.input.getInputProcessor());
						Object[] rewards = field(more, "m_vipRewards");
						// The details page lists the same four values in the order gems, snow,
						// bolt, hint.
						String[] counts = {"1500", "x5", "x3", "x4"};
						for(int i = 0; i < 4; i++)
							assertEquals(counts[i], text(field(rewards[i], "m_multiplier")));
						// Back from the details page returns to the offer page, not the home page.
						tapField(more, "m_back");
						assertSame(offer, Gdx.input.getInputProcessor());
						tapField(offer, "m_closeButton");
						assertSame(home(), Gdx.input.getInputProcessor());

						tapField(home(), "m_vip");
						tapField(offer, "m_learnMore");
						// The FAQ button opens a browser on faq_link and leaves input with the
						// offer page.
						tapField(more, "m_faq");
						Intent browser = nextStarted(runner);
						assertEquals(Intent.ACTION_VIEW, browser.getAction());
						assertEquals("https://faq.example/vip", browser.getDataString());
						assertSame(offer, Gdx.input.getInputProcessor());

						tapField(offer, "m_learnMore");
						tapField(more, "m_continue");
						assertEquals(SDKActivity.class.getName(), nextStarted(runner).getComponent().getClassName());
					}));
		}
		finally
		{
			// Cleared even on failure, so other tests see no remote values.
			server.clear();
			// The stand-in keeps what it activated, as the real one does between starts.
			GameRunner.<Map<?, ?>>field(FirebaseRemoteConfig.getInstance(), "m_active").clear();
		}
	}
}
