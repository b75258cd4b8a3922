/*
 * Drives the real start inside GameRunner's window. Each test queues waits on the game's screen
 * state, then taps and assertions that read private fields through GameRunner.field. It checks the
 * home page, the loading of level 1 behind the loading screen, and the way back to the menu.
 */
package com.galtatix.frozenpath;

import static com.galtatix.frozenpath.GameRunner.field;
import static com.galtatix.frozenpath.GameRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.MainMenu.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Boot, a level picked from the home page, and the way back, as the start runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest
{
	static SnowballGame game()
	{
		return SnowballGame.getInstance();
	}

	static MainMenuScreen menu()
	{
		return field(game(), "m_mainMenuScreen");
	}

	/** Taps the home page's Play button and waits for the game screen. */
	static GameRunner playFromHome(GameRunner runner)
	{
		return runner.until("home page", () -> game() != null && game().isInMM())
				.then(() -> tap((Actor)field(field(menu(), "m_homePage"), "m_play")))
				.until("loading screen", () -> field(game(), "screen") == field(game(), "m_loadingScreen"))
				.until("game screen", () -> game().isInGame());
	}

	@Test
	public void bootShowsTheHomePage()
	{
		GameRunner.start()
				.until("menu", () -> game() != null && game().isInMM())
				.then(() -> {
					// The field is read as a generic object, so it is cast to byte to match the
					// constant.
					assertEquals(MainMenuScreen.IN_HOME_PAGE, (byte)field(menu(), "m_nState"));
					// The home page itself must be the input processor, or taps would not reach
					// its buttons.
					assertSame(field(menu(), "m_homePage"), Gdx.input.getInputProcessor());
					assertTrue(GameAssetsManager.m_resourceManager.isLoaded(GameAssetsManager.HOME_PAGE_BKG));
					assertTrue(GameAssetsManager.m_resourceManager.isLoaded(GameAssetsManager.BUTTONS_TEXTURE));
				})
				.run();
	}

	@Test
	public void playLoadsTheLevelBehindTheLoadingScreen()
	{
		playFromHome(GameRunner.start())
				.then(() -> {
					assertSame(field(game(), "m_gameScreen"), field(game(), "screen"));
					assertEquals("Levels/level1.txt", SnowballGame.s_gameRules.getCurrentLevel());
					assertSame(GameAssetsManager.m_resourceManager.get("Levels/level1.txt"), GameAssetsManager.s_level);
					// The table must hold at least one actor for each block piece of the level.
					assertTrue(GameScreen.s_table.getActors().size >= GameAssetsManager.s_level.getBlockPieces().size());
				})
				.run();
	}

	@Test
	public void backLoadsTheMenuAgain()
	{
		playFromHome(GameRunner.start())
				.then(() -> tap((Actor)field(field(GameScreen.s_hudManager, "m_buttons"), "m_back")))
				.until("menu", () -> game().isInMM())
				.then(() -> {
					assertTrue(GameAssetsManager.m_resourceManager.isLoaded(GameAssetsManager.HOME_PAGE_BKG));
					// Going back must unload the level file as well as load the menu assets again.
					assertFalse(GameAssetsManager.m_resourceManager.isLoaded("Levels/level1.txt"));
				})
				.run();
	}
}
