/*
 * Scene2D stage stretched to the fixed screen size and viewed through a GameCamera, for pages
 * shown by a parent stage. onShow stores the parent and takes input; onExit releases input and
 * notifies that parent, so onShow must come first.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.MainMenu.MMParentStage;

public class GameStage extends Stage
{
	protected GameCamera m_gameCamera;
	protected MMParentStage m_parent;
	
	public GameStage(SpriteBatch batch)
	{
		super(new ScalingViewport(Scaling.stretch, Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y, new GameCamera()), batch);
		// The cast holds because the constructor hands a new GameCamera to the viewport.
		m_gameCamera = (GameCamera) getCamera();
	}
		
	public void onShow(MMParentStage parent, Object param)
	{
		m_parent = parent;
		Gdx.input.setInputProcessor(this);
	}

	public void onExit()
	{
		Gdx.input.setInputProcessor(null);
		m_parent.onExit(null);
	}
}
