/*
 * Clears the frame to black and draws the game background texture stretched over the whole screen
 * every frame. The screen holds no loading state, so whatever drives the asset load must switch
 * away from it. Its only resource is its batch.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;

/**
 * Shown while a group of assets loads. Only the permanent group is loaded then, so it draws the
 * game background from it and nothing else.
 */
public class LoadingScreen implements Screen
{
	/**
	 * The batch is created with the screen and is freed only by dispose.
	 */
	private SpriteBatch m_spriteBatch = new SpriteBatch();

	@Override
	public void render(float delta)
	{
		// Clearing first keeps the previous frame from showing wherever the texture has
		// transparent pixels.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		m_spriteBatch.begin();
		m_spriteBatch.draw(GameAssetsManager.s_gameBackgroundTexture, 0, 0, Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y);
		m_spriteBatch.end();
	}

	@Override
	public void show() {}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void hide() {}

	@Override
	public void dispose()
	{
		m_spriteBatch.dispose();
	}
}
