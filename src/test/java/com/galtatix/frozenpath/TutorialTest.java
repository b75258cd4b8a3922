/*
 * Plays the start of package 0 through the real game loop and checks the tutorial at each stage.
 * The helpers read private game state by field name through GameRunner.field and act by tapping or
 * sliding with the PlayLevelTest helpers. One runner carries the single test from level to level
 * in order. load() reaches each new level by the replay button, and each check runs only once the
 * new level is playing.
 */
package com.galtatix.frozenpath;

import static com.galtatix.frozenpath.GameRunner.field;
import static com.galtatix.frozenpath.GameStartTest.game;
import static com.galtatix.frozenpath.GameStartTest.playFromHome;
import static com.galtatix.frozenpath.PlayLevelTest.buttons;
import static com.galtatix.frozenpath.PlayLevelTest.gameScreen;
import static com.galtatix.frozenpath.PlayLevelTest.moves;
import static com.galtatix.frozenpath.PlayLevelTest.pieceAt;
import static com.galtatix.frozenpath.PlayLevelTest.playing;
import static com.galtatix.frozenpath.PlayLevelTest.scoreScreen;
import static com.galtatix.frozenpath.PlayLevelTest.scoreShown;
import static com.galtatix.frozenpath.PlayLevelTest.slide;
import static com.galtatix.frozenpath.PlayLevelTest.state;
import static com.galtatix.frozenpath.PlayLevelTest.tapField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Blocks.BlockPiece;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards.eRewardType;
import com.galtatix.frozenpath.Game.Tutorial.TutorialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.IntPredicate;

/**
 * The tutorial of package 0: tooltips on levels 1, 2, 3, 5, 6 and 12, the level 1 arrows and the
 * frost lesson.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
	/**
	 * The overlay is the HUD manager's private m_tutorial. The tests treat it as a Stage when they
	 * count its actors.
	 */
	static Object tutorial()
	{
		return field(GameScreen.s_hudManager, "m_tutorial");
	}

	static TutorialManager lessons()
	{
		return SnowballGame.s_gameRules.m_tutorialManager;
	}

	/** The tutorial overlay shows the stage with its text. */
	static void assertTooltip(String stage, String key)
	{
		assertEquals(stage, state(tutorial(), "m_state"));
		// The tooltip's drawn text must equal the bundle entry for the key, so the check follows
		// whatever language bundle is loaded.
		assertEquals(GameAssetsManager.s_bundle.get(key), state(field(field(tutorial(), "m_tooltip"), "m_text"), "m_textToBeDraw"));
	}

	/** Picks a level and loads it with the replay button of the HUD or of the score screen. */
	static GameRunner load(GameRunner runner, final int nLevel)
	{
		runner.then(() -> {
			// Levels are numbered from 1 across packages of 25. For example, level 12 gives
			// package 0, index 11, and level 26 gives package 1, index 0.
			SnowballGame.s_gameRules.onPackageSelected((nLevel - 1) / 25);
			SnowballGame.s_gameRules.onLevelSelected((nLevel - 1) % 25);
			if("ePlayingShowScore".equals(state(gameScreen(), "m_eScreenState")))
				tapField(field(scoreScreen(), "m_scoringInfo"), "m_replayButton");
			else
				tapField(buttons(), "m_replay");
		}).until("loading screen", () -> field(game(), "screen") == field(game(), "m_loadingScreen"));
		// For example, level 6 must load "Levels/level6.txt".
		return playing(runner).then(() -> assertEquals("Levels/level" + nLevel + ".txt", SnowballGame.s_gameRules.getCurrentLevel()));
	}

	static int piecesOfType(int nType)
	{
		int nCount = 0;
		// Counts the pieces on the table's block list whose type equals nType.
		for(BlockPiece piece : GameRunner.<ArrayList<BlockPiece>>field(GameScreen.s_table, "m_blocks"))
			if(piece.getType() == nType)
				nCount++;
		return nCount;
	}

	/** A slide of a piece of the given kind into an empty cell beside it, as {x, y, dx, dy}. */
	static int[] slideIntoEmpty(IntPredicate type)
	{
		int n = GameAssetsManager.s_level.getTableDimension();
		int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		// Cells run from 1 to the table dimension. Each empty cell is paired with the first
		// neighbour, in the order right, left, down, up, that passes the test.
		for(int x = 1; x <= n; x++)
			for(int y = 1; y <= n; y++)
				if(pieceAt(x, y) == null)
					for(int[] d : steps)
					{
						BlockPiece piece = pieceAt(x + d[0], y + d[1]);
						if(piece != null && type.test(piece.getType()))
							return new int[]{x + d[0], y + d[1], -d[0], -d[1]};
					}
		// No match fails the test instead of returning a move that cannot be made.
		throw new AssertionError("no such piece beside an empty cell");
	}

	/** A slide of a piece the player may move: not the start, the end or a locked piece. */
	static int[] slideIntoEmpty()
	{
		return slideIntoEmpty(t -> t != 0 && t != 1 && t != 7);
	}

	@Test
	public void tooltipsArrowsAndTheFrostLesson()
	{
		// One-element arrays let the lambdas below store the clock and the chosen move for later
		// steps.
		final float[] time = new float[1];
		final int[][] move = new int[1][];
		GameRunner runner = playFromHome(GameRunner.start())
				.then(() -> {
					assertTooltip("eSHOWTOOLTIP_BASIC", "tutBasic");
					assertTrue(((Stage)tutorial()).getActors().contains(field(tutorial(), "m_arrowUP"), true));
					assertTrue(((Stage)tutorial()).getActors().contains(field(tutorial(), "m_arrowDOWN"), true));
					// The first drag of level 1. The second slide, below, finishes the path, and
					// that hides the overlay.
					slide(1, 3, 0, -1);
				})
				.frames(10)
				.then(() -> {
					// The first drag takes the arrows away and leaves the text.
					assertEquals(1, ((Stage)tutorial()).getActors().size);
					assertTooltip("eSHOWTOOLTIP_BASIC", "tutBasic");
					slide(3, 1, 0, 1);
				})
				.until("path completed", () -> "eHIDDEN".equals(state(tutorial(), "m_state")));
		// scoreShown waits for the score screen, so this load replays through the score screen's
		// button rather than the HUD's.
		load(scoreShown(runner), 2).then(() -> assertTooltip("eSHOWTOOLTIP_FIRE", "tutFire"));
		load(runner, 3).then(() -> assertTooltip("eSHOWTOOLTIP_SNOW", "tutSnow"));
		// Level 5 starts the thermostat's clock.
		load(runner, 5).then(() -> {
			assertTooltip("eSHOWTOOLTIP_TERMOSTAT", "tutTermostat");
			assertTrue(lessons().isTermostatEnabled());
			time[0] = GameScreen.s_endGameEvaluator.getCurrentTime();
		}).frames(30).then(() -> assertTrue(GameScreen.s_endGameEvaluator.getCurrentTime() < time[0]));
		// Level 6 holds the board until the thermostat is tapped; the free frost stops the clock
		// and puts the fires out.
		load(runner, 6).then(() -> {
			assertTooltip("eSHOWTOOLTIP_FROST", "tutFrost");
			assertTrue(piecesOfType(4) > 0);
			// The same slide is tried twice: once while the board is held, when it must count no
			// move, and again after the tap.
			move[0] = slideIntoEmpty();
			slide(move[0][0], move[0][1], move[0][2], move[0][3]);
		}).frames(10).then(() -> {
			assertEquals(0, moves());
			assertFalse(lessons().isPUEnabled());
			tapField(buttons(), "m_termostatElement");
			// The clock is read right after the tap. The final check compares against this value
			// with a delta of 0, so the clock must not move at all until the fires are out.
			time[0] = GameScreen.s_endGameEvaluator.getCurrentTime();
			assertTrue(lessons().isPUEnabled());
			assertTrue(lessons().isGemsEnabled());
			assertTrue(lessons().isVIPEnabled());
			assertFalse(lessons().isFrostTutorialOn());
			assertEquals("eHIDDEN", state(tutorial(), "m_state"));
			// The snow power-up count is 0, so the frost that follows is given for free rather
			// than spent.
			assertEquals(0, SnowballGame.s_gameRules.getPUNo(eRewardType.eRewardSnow));
			slide(move[0][0], move[0][1], move[0][2], move[0][3]);
		}).frames(10).then(() -> assertEquals(1, moves()))
				.until("fires out", () -> piecesOfType(4) == 0)
				.then(() -> {
					assertTrue(piecesOfType(8) > 0);
					assertEquals(time[0], GameScreen.s_endGameEvaluator.getCurrentTime(), 0);
				});
		load(runner, 12).then(() -> assertTooltip("eSHOWTOOLTIP_CYCLONE", "tutCyclone")).run();
	}
}
