/*
 * Draws the failure panel of the score screen: a failure picture, a frame sprite drawn over it,
 * and a centered caption. The constructor centers the panel horizontally and lays out all three
 * parts from one base Y, shifted by WinScoring.INFO_Y_OFFSET. Each call to show() picks the
 * picture region and caption from the game rules' fail type. setY moves all three parts together
 * with the same shift.
 */
package com.galtatix.frozenpath.Game.Score;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBox;

public class LoseScoring extends Actor
{
	/* CONSTANTS */
	public static final Vector2 BACKGROUND_SIZE = new Vector2(ScoringInfo.BACKGROUND_SIZE.x * 0.83f,
			ScoringInfo.BACKGROUND_SIZE.y * 0.573f);
	
	public static final Vector2 FAIL_IMAGE_SIZE = new Vector2(BACKGROUND_SIZE.x * 0.931f,
			BACKGROUND_SIZE.y * 0.713f);
	
	public static final float TEXT_HEIGHT = BACKGROUND_SIZE.y * 0.19f;
	public static final Vector2 IMAGE_OFFSET = new Vector2(BACKGROUND_SIZE.x * 0.036f,
			BACKGROUND_SIZE.y * 0.2327f);
	
	/* RENDERING VALS */
	private Sprite m_bkg;
	private Sprite m_failImage;
	private TextBox m_failExplained;
	
	public LoseScoring(float fYPos)
	{
		// The same offset is added in setY, so the constructor and later moves place the sprites
		// identically.
		fYPos += WinScoring.INFO_Y_OFFSET;	
		float fXPos = (Globals.SCREEN_SIZE.x - BACKGROUND_SIZE.x) * 0.5f;
		
		m_bkg = new Sprite(GameAssetsManager.s_endFailFrame);
		m_bkg.setBounds(fXPos, fYPos, BACKGROUND_SIZE.x, BACKGROUND_SIZE.y);
		
		m_failImage = new Sprite(GameAssetsManager.s_endFailMelt);
		m_failImage.setBounds(IMAGE_OFFSET.x + fXPos, IMAGE_OFFSET.y + fYPos, FAIL_IMAGE_SIZE.x, FAIL_IMAGE_SIZE.y);
		
		// The caption band starts one TEXT_HEIGHT above the panel bottom; its base font size is
		// 40, the same size show() resets to.
		m_failExplained = new TextBox(fXPos, TEXT_HEIGHT + fYPos, BACKGROUND_SIZE.x, TEXT_HEIGHT, "failMelt", Align.center, 40, false);
		m_failExplained.setTextColor(ScoringInfoElement.TEXT_COLOR);
	}
	
	public void show()
	{
		// The size is reset first because the melt case may have shrunk the font during an earlier
		// show.
		m_failExplained.setFontSize(40);
		switch(SnowballGame.s_gameRules.getFailType())
		{
		case eFailMelted:
			// Only the region coordinates change, inside the texture the sprite was built from, so
			// the correct picture appears only if the melt, temperature and out regions lie in
			// that same texture.
			m_failImage.setRegion(GameAssetsManager.s_endFailMelt.getRegionX(),
					GameAssetsManager.s_endFailMelt.getRegionY(),
					GameAssetsManager.s_endFailMelt.getRegionWidth(),
					GameAssetsManager.s_endFailMelt.getRegionHeight());
			
			m_failExplained.setText("failMelt");
			// Only this case shrinks an overflowing caption, scaling the size by band height over
			// box height; a box twice TEXT_HEIGHT gives 40 * 0.5 = 20.
			if(m_failExplained.getBoxHeight() > TEXT_HEIGHT)
			{
				m_failExplained.setFontSize((int)(40 * TEXT_HEIGHT / m_failExplained.getBoxHeight()));
			}
			break;
			
		case eFailTime:
			m_failImage.setRegion(GameAssetsManager.s_endFailTemp.getRegionX(),
					GameAssetsManager.s_endFailTemp.getRegionY(),
					GameAssetsManager.s_endFailTemp.getRegionWidth(),
					GameAssetsManager.s_endFailTemp.getRegionHeight());
			m_failExplained.setText("failTemp");
			break;
			
		case eFailOut:
			m_failImage.setRegion(GameAssetsManager.s_endFailOut.getRegionX(),
					GameAssetsManager.s_endFailOut.getRegionY(),
					GameAssetsManager.s_endFailOut.getRegionWidth(),
					GameAssetsManager.s_endFailOut.getRegionHeight());
			m_failExplained.setText("failOut");
			break;
		}
		
	}
	
	@Override
	public void setY(float fYPos)
	{
		super.setY(fYPos);
		// The actor keeps the unshifted Y, while every sprite gets the shifted value, matching the
		// constructor.
		fYPos += WinScoring.INFO_Y_OFFSET;
		
		m_bkg.setY(fYPos);
		
		m_failImage.setY(IMAGE_OFFSET.y + fYPos);
		m_failExplained.setY(TEXT_HEIGHT + fYPos);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// The picture is painted first so the frame and caption land on top of it.
		m_failImage.draw(batch);
		m_bkg.draw(batch);
		
		m_failExplained.draw(batch, parentAlpha);
	}
}
