/*
 * Plays whole levels through the running game loop. GameRunner chains steps (then), frame counts
 * (frames) and waits (until) into one script that run() executes. The helpers here turn board
 * cells into screen drags, find pieces by position and read private fields by name. Cells are
 * counted from 1 at the left and from 1 at the top, and each slide is {x, y, dx, dy} with dy
 * counted downward. A test enters a level, slides, waits for the score screen and then replays,
 * goes on or leaves, checking moves, stars, power-ups and stored preferences along the way.
 */
package com.galtatix.frozenpath;

import static com.galtatix.frozenpath.GameRunner.drag;
import static com.galtatix.frozenpath.GameRunner.field;
import static com.galtatix.frozenpath.GameRunner.stored;
import static com.galtatix.frozenpath.GameRunner.tap;
import static com.galtatix.frozenpath.GameStartTest.game;
import static com.galtatix.frozenpath.GameStartTest.playFromHome;
import static com.galtatix.frozenpath.TutorialTest.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.AssetLoader.Level;
import com.galtatix.frozenpath.Blocks.BlockPiece;
import com.galtatix.frozenpath.Game.ButtonHUD;
import com.galtatix.frozenpath.Game.ButtonPU;
import com.galtatix.frozenpath.Game.EndGameEvaluator;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.Game.PathHint;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards.eRewardType;
import com.galtatix.frozenpath.Game.Tutorial.TutorialManager;
import com.galtatix.frozenpath.MainMenu.MainMenuScreen;
import com.galtatix.frozenpath.Shop.ShopPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Playing a level in the game screen: sliding pieces, winning, the HUD buttons and the score screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest
{
	/** The two slides that solve level 1, as its tutorial arrows show them. */
	static final int[][] LEVEL1_SOLUTION = {{1, 3, 0, -1}, {3, 1, 0, 1}};
	/** Level 1 in four moves: a detour of one piece there and back. */
	static final int[][] LEVEL1_IN_FOUR = {{1, 3, 0, -1}, {1, 4, 0, -1}, {1, 3, 0, 1}, {3, 1, 0, 1}};
	/** Level 1 in six moves: the detour twice. */
	static final int[][] LEVEL1_IN_SIX = {{1, 3, 0, -1}, {1, 4, 0, -1}, {1, 3, 0, 1}, {1, 4, 0, -1}, {1, 3, 0, 1}, {3, 1, 0, 1}};

	/** A level with a locked piece beside an empty cell. */
	static final int LOCKED_LEVEL = 4;

	/** Level 3 and its solution, whose path passes a snow before two fires. */
	static final int SNOW_LEVEL = 3;
	static final int[][] SNOW_SOLUTION = {{2, 2, 1, 0}, {1, 2, 1, 0}, {1, 1, 0, 1}};
	/** Slides on level 3 that complete a path through its two fires without the snow. */
	static final int[][] MELT_SLIDES = {{2, 2, 1, 0}, {2, 1, 0, 1}, {1, 1, 1, 0}, {3, 3, 1, 0}, {2, 3, 1, 0}, {1, 3, 1, 0},
			{1, 2, 0, 1}, {2, 2, -1, 0}, {2, 3, 0, -1}, {1, 3, 1, 0}, {1, 2, 0, 1}};
	/** A level and the slides that complete a path through a tornado with nothing two cells beyond. */
	static final int OUT_LEVEL = 21;
	static final int[][] OUT_SLIDES = {{1, 3, 0, 1}, {2, 3, -1, 0}, {2, 2, 0, 1}, {2, 1, 0, 1}, {3, 1, -1, 0}, {3, 2, 0, -1},
			{3, 3, 0, -1}, {3, 4, 0, -1}, {4, 4, -1, 0}, {4, 3, 0, 1}, {3, 3, 1, 0}, {3, 2, 0, 1}, {4, 2, -1, 0}, {4, 1, 0, 1}};


	/** The left edge of a board column, counted from 1 on the left. */
	static float cellX(int x)
	{
		// For example, column 3 begins two BLOCK_PIECE_SIZE widths right of GAME_TABLE_POS.x.
		return Globals.GAME_TABLE_POS.x + (x - 1) * Globals.BLOCK_PIECE_SIZE;
	}

	/** The bottom edge of a board row, counted from 1 at the top. */
	static float cellY(int y)
	{
		// Rows count downward while screen y grows upward, so row y sits (dimension - y) tiles
		// above the table origin; on a table of dimension 4, row 4 is at the origin and row 1 is
		// three tiles up.
		return Globals.GAME_TABLE_POS.y + (GameAssetsManager.s_level.getTableDimension() - y) * Globals.BLOCK_PIECE_SIZE;
	}

	/** The piece whose tile stands in the cell, or null. */
	static BlockPiece pieceAt(int x, int y)
	{
		// A piece matches only within one unit of a cell's corner, so a piece still sliding
		// between cells matches no cell and yields null.
		for(BlockPiece piece : GameRunner.<ArrayList<BlockPiece>>field(GameScreen.s_table, "m_blocks"))
			if(Math.abs(piece.getX() - cellX(x)) < 1 && Math.abs(piece.getY() - cellY(y)) < 1)
				return piece;
		return null;
	}

	/** A finger drags the piece of a cell by (dx, dy) cells, dy counted downwards. */
	static void slide(int x, int y, int dx, int dy)
	{
		// The drag runs from cell centre to cell centre; a dx or dy of 2 gives a drag over two
		// cells.
		float fHalf = Globals.BLOCK_PIECE_SIZE * 0.5f;
		drag(cellX(x) + fHalf, cellY(y) + fHalf, cellX(x + dx) + fHalf, cellY(y + dy) + fHalf);
	}

	/** Slides one after another, each once the last one has settled. */
	static GameRunner slides(GameRunner runner, int[][] slides)
	{
		// Each slide waits behind the previous one's ten frames; s is final so each lambda
		// captures its own row.
		for(final int[] s : slides)
			runner.then(() -> slide(s[0], s[1], s[2], s[3])).frames(10);
		return runner;
	}

	static int moves()
	{
		return GameScreen.s_movesManager.getCurrentMoves();
	}

	static GameScreen gameScreen()
	{
		// The game screen, score stage and HUD buttons are private, so they are reached by field
		// name through GameRunner.field.
		return field(game(), "m_gameScreen");
	}

	static Object scoreScreen()
	{
		return field(gameScreen(), "m_scoreStage");
	}

	static Object buttons()
	{
		return field(GameScreen.s_hudManager, "m_buttons");
	}

	static void tapField(Object owner, String name)
	{
		tap((Actor)field(owner, name));
	}

	static String state(Object owner, String name)
	{
		// The cast to Object selects String.valueOf(Object), so enum states compare as their
		// names, such as "ePlaying", and a null field reads as "null".
		return String.valueOf((Object)field(owner, name));
	}

	/** Waits until the score screen's panel has come down with its buttons. */
	static GameRunner scoreShown(GameRunner runner)
	{
		return runner.until("score screen", () -> "ePlayingShowScore".equals(state(gameScreen(), "m_eScreenState"))
				&& "eShowing".equals(state(scoreScreen(), "m_eAnimationStep")));
	}

	/** Waits until a level is loaded again and can be played. */
	static GameRunner playing(GameRunner runner)
	{
		// Input must be back on the game screen as well; while the ball rolls the processor is
		// null, as the winning test shows.
		return runner.until("playing", () -> game().isInGame() && "ePlaying".equals(state(gameScreen(), "m_eScreenState"))
				&& Gdx.input.getInputProcessor() == gameScreen());
	}

	/** Before the menu loads, stores the tutorial steps a player has passed (today's reward claimed) and reads them back as a start does. */
	static GameRunner player(GameRunner runner, final int nTutorialFlags)
	{
		return MenuTest.player(runner, nTutorialFlags, TimeUtils.millis(), 0, false);
	}

	/** Opens package 0 from the home page and taps an open level in its tray. */
	static GameRunner pickFromTray(GameRunner runner, final int nLevel)
	{
		return runner.until("home page", () -> game().isInMM())
				.then(() -> {
					// The level is unlocked in the rules before the taps, so the tray offers it;
					// the index is nLevel - 1 because levels are numbered from 1.
					SnowballGame.s_gameRules.getPackageWithID(0).m_levels[nLevel - 1].m_bIsUnlocked = true;
					// The taps go home page, package page, first package, then the level in the
					// tray, each reached by field name.
					tapField(field(GameStartTest.menu(), "m_homePage"), "m_package");
					tap(((Actor[])field(field(GameStartTest.menu(), "m_packagePage"), "m_packages"))[0]);
					tap(GameRunner.<List<Actor>>field(field(field(GameStartTest.menu(), "m_levelMenu"), "m_levelTray"), "m_levels").get(nLevel - 1));
				})
				.until("game screen", () -> game().isInGame())
				.then(() -> assertEquals("Levels/level" + nLevel + ".txt", SnowballGame.s_gameRules.getCurrentLevel()));
	}

	/** Winds the thermostat on to its last tenth of a second. */
	static void runOutOfTime()
	{
		try
		{
			// The timer is private, so reflection sets it; with 0.1 s left the clock runs out
			// within a few frames.
			Field timer = EndGameEvaluator.class.getDeclaredField("m_fGameTimer");
			timer.setAccessible(true);
			timer.setFloat(GameScreen.s_endGameEvaluator, 0.1f);
		}
		catch(ReflectiveOperationException e)
		{
			// A missing field fails the test at once rather than leaving the timer running.
			throw new RuntimeException(e);
		}
	}

	/** The reason the score screen gives for a lost game. */
	static String failText()
	{
		// The text is read from the score stage through its scoring info and lose scoring to the
		// explained failure.
		return state(field(field(field(scoreScreen(), "m_scoringInfo"), "m_loseScoring"), "m_failExplained"), "m_textToBeDraw");
	}

	void run(GameRunner runner)
	{
		runner.run();
	}

	@Test
	public void aSlideMovesOnePieceOneCellIntoAnEmptyCell()
	{
		// One-element arrays let the lambdas, which capture only effectively final locals, pass
		// pieces and moves from one step to the next.
		final BlockPiece[] pieces = new BlockPiece[4];
		final int[][] move = new int[1][];
		// The level-1 steps run first; load then switches to LOCKED_LEVEL for the locked-piece
		// steps chained after it.
		run(load(playFromHome(GameRunner.start())
				.then(() -> {
					pieces[0] = pieceAt(1, 1);
					pieces[1] = pieceAt(4, 2);
					pieces[2] = pieceAt(2, 2);
					pieces[3] = pieceAt(1, 3);
					// The start and the end stay; a piece does not go into a taken cell.
					slide(1, 1, 0, 1);
					slide(4, 2, -1, 0);
					slide(2, 2, 0, -1);
					// A drag under a tenth of a tile snaps back.
					drag(cellX(1) + 80, cellY(3) + 80, cellX(1) + 80, cellY(3) + 90);
				})
				.frames(10)
				.then(() -> {
					assertSame(pieces[0], pieceAt(1, 1));
					assertSame(pieces[1], pieceAt(4, 2));
					assertSame(pieces[2], pieceAt(2, 2));
					assertSame(pieces[3], pieceAt(1, 3));
					// None of the attempts counted as a move, so undo stays disabled.
					assertEquals(0, moves());
					assertFalse(((ButtonHUD)field(buttons(), "m_undo")).isInputEnabled());
					// A drag over two cells moves the piece one.
					drag(cellX(3) + 80, cellY(3) + 80, cellX(3) + 80, cellY(1) + 80);
				})
				.frames(10)
				.then(() -> {
					// The piece left row 3 for row 2 only, one move, and the HUD shows 1.
					assertNull(pieceAt(3, 3));
					assertNotNull(pieceAt(3, 2));
					assertEquals(1, moves());
					assertEquals("1", state(field(field(GameScreen.s_hudManager, "m_moves"), "m_noOfMoves"), "m_textToBeDraw"));
					assertTrue(((ButtonHUD)field(buttons(), "m_undo")).isInputEnabled());
				}), LOCKED_LEVEL).then(() -> {
					// A locked piece stays beside an empty cell.
					move[0] = TutorialTest.slideIntoEmpty(t -> t == 7);
					// slideIntoEmpty was asked for a tile of type 7 beside an empty cell; that
					// piece must stay in its cell and the count stay 0.
					pieces[0] = pieceAt(move[0][0], move[0][1]);
					slide(move[0][0], move[0][1], move[0][2], move[0][3]);
				})
				.frames(10)
				.then(() -> {
					assertSame(pieces[0], pieceAt(move[0][0], move[0][1]));
					assertEquals(0, moves());
				}));
	}

	/** The stars of the last game and the best kept for the level and its package. */
	static void assertStars(int nStars, int nBest, int nPackageStars)
	{
		assertEquals(nStars, SnowballGame.s_gameRules.getStarsEarned());
		assertEquals(nBest, SnowballGame.s_gameRules.getLvlStars());
		assertEquals(nPackageStars, SnowballGame.s_gameRules.getPackageWithID(0).m_nStarsEarned);
	}

	@Test
	public void aCompletedPathRollsToAWinScoredAgainstTheGoal()
	{
		// Once the six moves complete the path, input is taken away while the ball rolls, and the
		// screen is still ePlaying, not yet scoring.
		GameRunner runner = slides(playFromHome(GameRunner.start()), LEVEL1_IN_SIX)
				.until("rolling", () -> Gdx.input.getInputProcessor() == null)
				.then(() -> assertEquals("ePlaying", state(gameScreen(), "m_eScreenState")));
		scoreShown(runner).then(() -> {
			// Goal 2: six moves earn one star, and the next level opens.
			assertEquals("eWin", state(scoreScreen(), "m_eScoreType"));
			assertStars(1, 1, 1);
			assertTrue(SnowballGame.s_gameRules.getPackageWithID(0).m_levels[1].m_bIsUnlocked);
			// These stored keys are the level's path followed by "Locked" and by "Earned".
			assertEquals("true", stored("Levels/level2.txtLocked"));
			assertEquals("1", stored("Levels/level1.txtEarned"));
			tapField(field(scoreScreen(), "m_scoringInfo"), "m_replayButton");
		});
		slides(playing(runner).then(() -> {
			assertEquals(0, moves());
			// The replayed level keeps nothing of the last game's end.
			assertEquals(EndGameEvaluator.STATE_TIME_DISABLED, (int)field(GameScreen.s_endGameEvaluator, "m_flags"));
		}), LEVEL1_SOLUTION);
		scoreShown(runner).then(() -> {
			// Two moves meet the goal of 2: three stars, now the best for the level and the
			// package total.
			assertStars(3, 3, 3);
			tapField(field(scoreScreen(), "m_scoringInfo"), "m_replayButton");
		});
		slides(playing(runner), LEVEL1_IN_FOUR);
		scoreShown(runner).then(() -> {
			// Two moves over the goal earn two stars; the best stays.
			assertStars(2, 3, 3);
			Sprite arrow = field(field(field(scoreScreen(), "m_scoringInfo"), "m_nextButton"), "m_bkgImage");
			float fY = arrow.getY();
			tapField(field(scoreScreen(), "m_scoringInfo"), "m_nextButton");
			// The pressed arrow springs back.
			assertEquals(1f, arrow.getScaleY(), 0);
			assertEquals(fY, arrow.getY(), 0.01f);
		});
		run(playing(runner).then(() -> {
			// Next loads level 2, and the screen's level is the same object the asset manager
			// holds for that path.
			assertEquals("Levels/level2.txt", SnowballGame.s_gameRules.getCurrentLevel());
			assertSame(GameAssetsManager.m_resourceManager.get("Levels/level2.txt"), GameAssetsManager.s_level);
		}));
	}

	@Test
	public void undoSoundAndReplayButtons()
	{
		final BlockPiece[] moved = new BlockPiece[1];
		GameRunner runner = playFromHome(GameRunner.start())
				.then(() -> {
					moved[0] = pieceAt(1, 3);
					slide(1, 3, 0, -1);
				})
				.frames(10)
				.then(() -> {
					assertSame(moved[0], pieceAt(1, 2));
					// Undo is tapped after the slide has settled; ten frames later the piece is
					// back at (1, 3), the count is 0 and undo is disabled again.
					tapField(buttons(), "m_undo");
				})
				.frames(10)
				.then(() -> {
					assertSame(moved[0], pieceAt(1, 3));
					assertNull(pieceAt(1, 2));
					assertEquals(0, moves());
					assertFalse(((ButtonHUD)field(buttons(), "m_undo")).isInputEnabled());

					// Sound off is stored as "soundEnabled" = "false", and the icon switches to
					// the sound-off region, compared by its region origin.
					tapField(buttons(), "m_sound");
					assertFalse(SnowballGame.s_gameRules.isSoundOn());
					assertEquals("false", stored("soundEnabled"));
					Sprite icon = field(field(buttons(), "m_sound"), "m_iconImage");
					assertEquals(GameAssetsManager.s_buttonSoundOffTexture.getRegionX(), icon.getRegionX());
					assertEquals(GameAssetsManager.s_buttonSoundOffTexture.getRegionY(), icon.getRegionY());

					slide(1, 3, 0, -1);
				})
				.frames(10)
				.then(() -> {
					assertEquals(1, moves());
					// The wait for the loading screen keeps playing() from matching the old level
					// before the replay begins.
					tapField(buttons(), "m_replay");
				})
				.until("loading screen", () -> field(game(), "screen") == field(game(), "m_loadingScreen"));
		run(playing(runner).then(() -> {
			assertEquals(0, moves());
			assertNotNull(pieceAt(1, 3));
			assertNull(pieceAt(1, 2));
			assertEquals("Levels/level1.txt", SnowballGame.s_gameRules.getCurrentLevel());
			// The sound setting outlives the replay, while the board and the move count start
			// over.
			assertFalse(SnowballGame.s_gameRules.isSoundOn());
		}));
	}

	@Test
	public void hintAndLightningOnALevelPickedInTheTrayThenTheShop()
	{
		final int[] nEmpty = new int[1];
		final int[] undone = new int[4];
		final BlockPiece[] moved = new BlockPiece[1];
		// The player has passed the power-up tutorial, and level 8 is picked from the tray.
		GameRunner runner = pickFromTray(player(GameRunner.start(), TutorialManager.PU_ENABLED), 8)
				.then(() -> {
					// slideIntoEmpty gives {x, y, dx, dy}; the copy in undone lets later steps
					// check that the piece returned to its home cell.
					System.arraycopy(TutorialTest.slideIntoEmpty(), 0, undone, 0, 4);
					moved[0] = pieceAt(undone[0], undone[1]);
					slide(undone[0], undone[1], undone[2], undone[3]);
				})
				.frames(10)
				.then(() -> {
					// A hint asked for while an undo slides back waits: the piece lands home.
					tapField(buttons(), "m_undo");
					tapField(buttons(), "m_buttonHint");
				})
				.frames(10)
				.then(() -> {
					assertSame(moved[0], pieceAt(undone[0], undone[1]));
					assertEquals(1, SnowballGame.s_gameRules.getPUNo(eRewardType.eRewardHint));
					// Type 3 pieces are the ones the bolt breaks, as the wait below shows; the
					// bolt is spent on the tap, before they break.
					nEmpty[0] = TutorialTest.piecesOfType(3);
					assertTrue(nEmpty[0] > 0);
					tapField(buttons(), "m_buttonLight");
					assertEquals(0, SnowballGame.s_gameRules.getPUNo(eRewardType.eRewardBolt));
				})
				.until("V blocks broken", () -> TutorialTest.piecesOfType(3) == 0)
				.frames(10)
				.then(() -> {
					// With no bolts left the lightning button is disabled; the next hint tap
					// spends the last hint and leaves the 25 gems.
					assertFalse(((ButtonPU)field(buttons(), "m_buttonLight")).isInputEnabled());
					tapField(buttons(), "m_buttonHint");
					assertEquals(0, SnowballGame.s_gameRules.getPUNo(eRewardType.eRewardHint));
					assertEquals(25, SnowballGame.s_gameRules.getPUNo(eRewardType.eRewardGems));
				})
				.frames(30)
				.then(() -> {
					// Thirty frames after the hint tap, the trail is visible with at least one
					// arrow of its path lit.
					Actor hint = field(GameScreen.s_table, "m_hintTrail");
					assertTrue(hint.isVisible());
					int nLit = 0;
					for(Object arrow : GameRunner.<ArrayList<Object>>field(hint, "m_path"))
						if(GameRunner.<Boolean>field(arrow, "m_bOn"))
							nLit++;
					assertTrue(nLit > 0);
					// A level whose trail gives no arrows shows an empty hint.
					List<Level.Element> trail = new ArrayList<>(GameAssetsManager.s_level.getTrail());
					// The trail copied above is emptied only around restart and showPath, then put
					// back, so the level stays whole for the next step.
					GameAssetsManager.s_level.getTrail().clear();
					((PathHint)hint).restart();
					((PathHint)hint).showPath();
					GameAssetsManager.s_level.getTrail().addAll(trail);
				})
				.frames(10)
				.then(() -> {
					Actor hint = field(GameScreen.s_table, "m_hintTrail");
					// A touch on the board hides the trail; with no hint and no gems left the bulb opens the shop.
					int[] move = TutorialTest.slideIntoEmpty();
					// A one-unit drag moves nothing but still counts as a touch on the board.
					drag(cellX(move[0]) + 80, cellY(move[1]) + 80, cellX(move[0]) + 81, cellY(move[1]) + 80);
					assertFalse(hint.isVisible());
					// Spending the 25 gems leaves neither hints nor gems, so the bulb opens the
					// shop, which takes the input.
					SnowballGame.s_gameRules.addGems(-25);
					tapField(buttons(), "m_buttonHint");
					assertEquals("ePlayingShop", state(gameScreen(), "m_eScreenState"));
					assertSame(ShopPage.getInstance(), Gdx.input.getInputProcessor());
				});
		run(runner);
	}

	@Test
	public void theRatePageFollowsTheEighthLevelThenTheScoreLeadsToTheMenu()
	{
		final GameRunner runner = GameRunner.start();
		// The player has passed the thermostat tutorial, so level 8 runs against a clock, which
		// runOutOfTime cuts short.
		load(playFromHome(player(runner, TutorialManager.TERMOSTAT_ENABLED)), 8)
				.then(() -> runOutOfTime())
				.until("rate page", () -> "eShowingRateWindow".equals(state(scoreScreen(), "m_eAnimationStep")))
				.then(() -> {
					// The rate page holds the input while it shows; "later" closes it.
					assertSame(field(scoreScreen(), "m_ratePage"), Gdx.input.getInputProcessor());
					tapField(field(scoreScreen(), "m_ratePage"), "m_later");
				});
		scoreShown(runner).then(() -> {
			// The clock ran out: the score screen says so.
			assertLost(GameRules.eFailType.eFailTime, "failTemp");
			// After "later", the page is no longer due, a delay time is stored and ratedGame stays
			// false.
			assertFalse(SnowballGame.s_gameRules.getShouldShowRate());
			assertFalse("0".equals(stored("ratedDelay")));
			assertEquals("false", stored("ratedGame"));

			// A day after "later" the page comes back at the next end of a level.
			Preferences prefs = Gdx.app.getPreferences("comScoreSnowball");
			// 86400000 ms is one day, so a delay stamped two days back is past the wait; load()
			// rereads the preferences before the replay.
			prefs.putLong("ratedDelay", TimeUtils.millis() - 2 * 86400000L);
			prefs.flush();
			SnowballGame.s_gameRules.load();
			tapField(field(scoreScreen(), "m_scoringInfo"), "m_replayButton");
		});
		playing(runner).then(() -> runOutOfTime())
				.until("rate page", () -> "eShowingRateWindow".equals(state(scoreScreen(), "m_eAnimationStep")))
				.then(() -> {
					tapField(field(scoreScreen(), "m_ratePage"), "m_rate");
					// "Rate" opens the store page in a view intent whose data ends with the app
					// id, and it stores the game as rated.
					Intent store = shadowOf(runner.m_controller.get()).getNextStartedActivity();
					assertEquals(Intent.ACTION_VIEW, store.getAction());
					assertTrue(store.getDataString().endsWith("id=com.galtatix.frozenpath"));
					assertEquals("true", stored("ratedGame"));
				});
		// The main-menu button leads back to the menu in its levels state.
		scoreShown(runner).then(() -> tapField(field(scoreScreen(), "m_scoringInfo"), "m_mainMenuButton"))
				.until("menu", () -> game().isInMM())
				.then(() -> assertEquals(MainMenuScreen.IN_LEVELS_MENU, (byte)field(GameStartTest.menu(), "m_nState")));
		run(runner);
	}

	/** The score screen of a lost game with its reason. */
	static void assertLost(GameRules.eFailType fail, String key)
	{
		assertEquals("eFail", state(scoreScreen(), "m_eScoreType"));
		assertEquals(fail, SnowballGame.s_gameRules.getFailType());
		assertEquals(GameAssetsManager.s_bundle.get(key), failText());
	}

	@Test
	public void snowCarriesTheBallOverFiresThatMeltItAloneAndATornadoNeedsALanding()
	{
		// The snow solution wins level 3. Slides through only its fires lose with a melted ball.
		// On level 21, the path through a tornado with no landing cell loses with the ball out.
		GameRunner runner = slides(load(playFromHome(GameRunner.start()), SNOW_LEVEL), SNOW_SOLUTION);
		scoreShown(runner).then(() -> assertEquals("eWin", state(scoreScreen(), "m_eScoreType")));
		slides(load(runner, SNOW_LEVEL), MELT_SLIDES);
		scoreShown(runner).then(() -> assertLost(GameRules.eFailType.eFailMelted, "failMelt"));
		slides(load(runner, OUT_LEVEL), OUT_SLIDES);
		run(scoreShown(runner).then(() -> assertLost(GameRules.eFailType.eFailOut, "failOut")));
	}
}
