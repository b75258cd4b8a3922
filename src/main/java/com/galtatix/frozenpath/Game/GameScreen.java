/*
 * Runs one level. Each frame it advances the block table, updates whichever of play, score display
 * or shop is active, draws that state's layers, and finally draws the frost and lightning effects
 * on top. show builds the level objects and publishes them in static fields that other classes
 * read, and restart resets those same objects instead of creating new ones. Touch input reaches
 * the HUD only when the table does not handle it. The game-end callbacks switch to the score
 * stage, and the shop hands control back through onExitChild.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.Score.ScoreScreen;
import com.galtatix.frozenpath.GameFinishedListener;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.MainMenu.MMParentStage;
import com.galtatix.frozenpath.Shop.ShopPage;
import com.galtatix.frozenpath.SnowballGame;

public class GameScreen implements Screen, InputProcessor, GameFinishedListener, MMParentStage
{
	private enum eGameScreenState {
		ePlaying,
		ePlayingShowScore,
		ePlayingShop,
	};
	
	/**
	 * Set in show; s_table is set to null again in dispose.
	 */
	public static BlockTable 		s_table;
	public static HUDManager 	s_hudManager;	
	public static EndGameEvaluator s_endGameEvaluator;
	
	public static MovesManager 	s_movesManager;
	
	private SpriteBatch 		m_spriteBatch = new SpriteBatch();

	private FrostPostProccess	m_frost;
	
	private eGameScreenState	m_eScreenState;
	private Sprite				m_background;
	private ScoreScreen 		m_scoreStage;
	private LightningFX			m_lightningFX;
	
	
	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		s_table.act(delta);
		
		// In the shop state only the shop and the table act, while the HUD, frost, lightning and
		// end-game check are paused; frost keeps animating behind the score screen.
		switch(m_eScreenState)
		{
		case ePlayingShowScore:
			m_frost.update(delta);
			m_scoreStage.act(delta);
			break;
		case ePlaying:
			s_hudManager.update(delta);
			m_frost.update(delta);
			m_lightningFX.update(delta);
			s_endGameEvaluator.update(delta);
			break;
		case ePlayingShop:
			ShopPage.getInstance().act(delta);
			break;
		}
		
		// The table draws itself outside m_spriteBatch, so the batch is ended before s_table.draw
		// and begun again after it. During play the HUD lies above the table; under the score
		// screen it lies below.
		switch(m_eScreenState)
		{
		case ePlayingShowScore:
			m_spriteBatch.begin();
			m_background.draw(m_spriteBatch);
				s_hudManager.draw(m_spriteBatch);
			m_spriteBatch.end();
			s_table.draw();
			m_scoreStage.draw();
			break;
		case ePlayingShop:
			ShopPage.getInstance().draw();
			break;
		default:
			m_spriteBatch.begin();
			m_background.draw(m_spriteBatch);
			m_spriteBatch.end();
			s_table.draw();
			m_spriteBatch.begin();
				s_hudManager.draw(m_spriteBatch);
			m_spriteBatch.end();
		}
		
		// Effects are drawn last in every state, so they cover the shop and the score screen too.
		// m_frost.draw begins the batch itself, which is why each branch above ends it.
		m_frost.draw(m_spriteBatch);
		
		m_lightningFX.draw(m_spriteBatch);

	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void show()
	{	
		ButtonHUD.staticInitializeGame();
		m_background = new Sprite(GameAssetsManager.s_gameBackgroundTexture);
		m_background.setBounds(0.0f, 0.0f, Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y);
		
		m_lightningFX = new LightningFX();
	    s_table = new BlockTable();
	    s_table.enableTableInput();
	    // The batch takes the table camera's matrix so the background and HUD share the table's
	    // coordinates; restart applies it again after the table resets.
	    m_spriteBatch.setProjectionMatrix(s_table.getCamera().combined);
	    
	    s_movesManager = new MovesManager();
	    
	    // The tutorial is told about the level after the moves manager exists and is told about
	    // the HUD once the HUD is built.
	    SnowballGame.s_gameRules.m_tutorialManager.onLevelLoaded();
	    s_hudManager = new HUDManager(this);	
	    SnowballGame.s_gameRules.m_tutorialManager.onHudInitialized(s_hudManager);
	    
	    // The frost effect must exist before EndGameEvaluator, which receives it.
	    m_frost = new FrostPostProccess();
	    s_endGameEvaluator = new EndGameEvaluator(m_frost);
	    s_table.registerEndGameListner(this);
	    
	    m_scoreStage = new ScoreScreen(m_spriteBatch);
	    
	    SnowballGame.s_gameRules.onLevelLoaded();
	    
		// Input is claimed only after every object a touch can reach has been built.
		Gdx.input.setInputProcessor(this);
		m_eScreenState = eGameScreenState.ePlaying;
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
		
	}

	@Override
	public void dispose()
	{
		if (s_table != null)
			s_table.dispose();
		// The null check makes a second dispose of the table a no-op.
		s_table = null;
		m_spriteBatch.dispose();
		if (m_scoreStage != null)
			m_scoreStage.dispose();
	}

	@Override
	public boolean keyDown(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		// The table gets each touch first, and the HUD sees it only when the table reports it
		// unhandled; drags go to the table alone.
		if (!s_table.touchDown(screenX, screenY, pointer, button) )
			return s_hudManager.touchDown(screenX, screenY, pointer, button);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		if (!s_table.touchUp(screenX, screenY, pointer, button))
			return s_hudManager.touchUp(screenX, screenY, pointer, button);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return s_table.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}

	@Override
	public void onGameFinishedSuccess()
	{
		SnowballGame.s_gameRules.onGameEndedSuccess();
		m_eScreenState = eGameScreenState.ePlayingShowScore;
		// The score stage takes input through onShow; success passes null and failure passes 1 as
		// its parameter.
		m_scoreStage.onShow(this, null);
	}

	@Override
	public void onGameFinishedFailed(GameRules.eFailType fail)
	{
		SnowballGame.s_gameRules.onGameEndedFail(fail);
		// On failure the lightning and the tutorial are stopped before the score screen appears.
		m_lightningFX.stopPlaying();
		s_hudManager.hideTutorial();
		m_eScreenState = eGameScreenState.ePlayingShowScore;
		m_scoreStage.onShow(this, 1);
	}

	@Override
	public void onStartSnowballMovement()
	{
		// Clearing the processor drops all touches while the snowball moves or melts; restart or
		// leaving the shop sets it back.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void onStartSnowballMelting()
	{
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void onStartLightning()
	{
		m_lightningFX.startPlaying();
	}

	public void showShop()
	{
		ShopPage.getInstance().onEnter(this);
		// From here, render only acts and draws the shop until onExitChild switches back.
		m_eScreenState = eGameScreenState.ePlayingShop;
    }
	
	
	
	@Override
	public void onExit(Object obj)
	{
		Gdx.input.setInputProcessor(null);
		switch (m_eScreenState)
		{
		case ePlayingShop:
			break;
		}
	}

	@Override
	public void onEnter(MMParentStage parent)
	{
	}

	@Override
	public void onExitChild(Object param)
	{
		// Returns to play only when the shop was showing; in any other state this does nothing.
		switch (m_eScreenState)
		{
		case ePlayingShop:
			m_eScreenState = eGameScreenState.ePlaying;
			Gdx.input.setInputProcessor(this);
			break;
		}
	}
	
	public void restart()
	{
		// Follows the order used in show but reuses the objects; the projection is reapplied after
		// the table restarts, and input is restored last.
		m_scoreStage.restart();
		s_table.restart();
		s_table.enableTableInput();
		m_spriteBatch.setProjectionMatrix(s_table.getCamera().combined);
		s_movesManager.restart();
		SnowballGame.s_gameRules.m_tutorialManager.onLevelLoaded();
		s_hudManager.restart();
		SnowballGame.s_gameRules.m_tutorialManager.onHudInitialized(s_hudManager);
		s_endGameEvaluator.restart();
		m_eScreenState = eGameScreenState.ePlaying;
		s_table.registerEndGameListner(this);
		m_frost.restart();
		Gdx.input.setInputProcessor(this);
	}
	
	
}
