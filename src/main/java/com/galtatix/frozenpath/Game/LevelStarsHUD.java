/*
 * Draws the level header: three star sprites, lit or unlit by the level's star count from the game
 * rules, and a "level" label followed by the level number. restart swaps the star textures and the
 * number text in place instead of rebuilding the widgets.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBoxDropShadow;

public class LevelStarsHUD extends HUDElement 
{
	/**
	 * Both star dimensions come from the screen width, so the stars stay square on any screen
	 * ratio.
	 */
	private final Vector2 STAR_SIZE 			= new Vector2 (0.097f * Globals.SCREEN_SIZE.x, 	0.097f * Globals.SCREEN_SIZE.x);
	private final Vector2 STAR_POSITION 		= new Vector2 (0.0322f * Globals.SCREEN_SIZE.x, 		0.9f * Globals.SCREEN_SIZE.y);
	private final Vector2 LEVEL_SIZE			= new Vector2 (0.150f  * Globals.SCREEN_SIZE.x,		0.027f * Globals.SCREEN_SIZE.y);
	private final Vector2 LEVEL_POSITION		= new Vector2 (0.050f * Globals.SCREEN_SIZE.x,		0.97f * Globals.SCREEN_SIZE.y + LEVEL_SIZE.y * .9f);
	private final float	  XOFFSET_LVL_NO		= 0.011f	  * Globals.SCREEN_SIZE.x;
	private final float	  XSIZE_LVL_NO			= 0.100f	  * Globals.SCREEN_SIZE.x;

	private final Sprite[] m_stars;
	private final TextBoxDropShadow m_level;
	private final TextBoxDropShadow m_levelNo;
	
	public LevelStarsHUD()
	{
		int nStars = SnowballGame.s_gameRules.getLvlStars();
		m_stars = new Sprite[3];
		
		// The first nStars slots get the lit texture. For example, nStars = 2 lights stars 0 and 1
		// and leaves star 2 unlit. A count of 3 or more lights all three, and 0 or less lights
		// none.
		for(int i = 0; i < 3; ++i)
		{
			if(i < nStars)
				m_stars[i] = new Sprite(GameAssetsManager.s_starOnTexture);
			else
				m_stars[i] = new Sprite(GameAssetsManager.s_starOffTexture);
			
			// The stars sit in a row, each shifted right by one star width from STAR_POSITION.
			m_stars[i].setBounds(STAR_POSITION.x + i * STAR_SIZE.x, STAR_POSITION.y, STAR_SIZE.x, STAR_SIZE.y);
		}
		
		m_level = new TextBoxDropShadow(LEVEL_POSITION.x, LEVEL_POSITION.y, LEVEL_SIZE.x, LEVEL_SIZE.y, "level", Align.center, GameAssetsManager.LEVEL_TEXT_FONT, false);
		m_level.setTextColor(Globals.BLUE_TEXTS);
		
		// The number box starts just right of the "level" label: the label's x plus its width plus
		// a small gap.
		m_levelNo = new TextBoxDropShadow(LEVEL_POSITION.x + LEVEL_SIZE.x + XOFFSET_LVL_NO, LEVEL_POSITION.y, 
										  XSIZE_LVL_NO, 	LEVEL_SIZE.y,
										  SnowballGame.s_gameRules.getLvlDisplay(), 
										  Align.left, 40, false);
	}
	
	@Override
	public void restart() 
	{
		// The sprites and text boxes are reused, so restart only updates the text and textures
		// from the current rules.
		m_levelNo.setText(SnowballGame.s_gameRules.getLvlDisplay());
		int nStars = SnowballGame.s_gameRules.getLvlStars();
		
		for(int i = 0; i < 3; ++i)
		{
			if(i < nStars)
				m_stars[i].setTexture(GameAssetsManager.s_starOnTexture);
			else
				m_stars[i].setTexture(GameAssetsManager.s_starOffTexture);
		}
	}

	public void draw(Batch batch)
	{
		for(int i = 0; i < 3; ++i)
			m_stars[i].draw(batch);
		
		m_level.draw(batch, 1.f);
		m_levelNo.draw(batch, 1.f);
	}
}
