/*
 * One labelled counter box in the win panel, made of a background, a title, and a number that
 * counts up from 0 to a target. show stores the target and resets the count. While m_bShowing is
 * true, act raises the shown number linearly over COME_DOWN_ANIMATION_SPEED seconds and then calls
 * endAnimation. The inherited slide fields are reused here as the counter's clock and duration.
 */
package com.galtatix.frozenpath.Game.Score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.TextBox;

public class ScoringInfoElement extends ScoreScreenElement
{
	public static final Vector2  BKG_SIZE = new Vector2(0.2645f * ScoringInfo.BACKGROUND_SIZE.x, 0.2373f * ScoringInfo.BACKGROUND_SIZE.y);
	public static final Vector2  VALUE_POS = new Vector2(0.5f, 0.4f);
	public static final Color    TEXT_COLOR = new Color(0.627451f, 0.92156863f, 0.96862745f, 1f);
	/**
	 * The value text takes the lower 60% of the box, and the title the upper 40%.
	 */
	public static final float VALUE_HEIGHT	= BKG_SIZE.y * (1f - VALUE_POS.y);
	
	private Sprite m_bkg;
	
	private TextBox m_titleText;
	private TextBox m_valueText;
	
	private int m_value;
	
	
	public ScoringInfoElement(Vector2 pos, String text, ScoreAnimationDelegate del) 
	{
		super(pos.y, del);
		
		// For this class the speed field holds the counting duration in seconds.
		COME_DOWN_ANIMATION_SPEED = 0.7f;
		
		m_bkg = new Sprite(GameAssetsManager.s_endInfoBkg);
		m_bkg.setBounds(pos.x, pos.y, BKG_SIZE.x, BKG_SIZE.y);
		
		float fHeight = BKG_SIZE.y * VALUE_POS.y; 
		m_titleText = new TextBox(pos.x, pos.y + BKG_SIZE.y * 0.90f, BKG_SIZE.x, fHeight, text, Align.center, 40, false);
		m_titleText.setTextColor(TEXT_COLOR);
		
		m_valueText = new TextBox(pos.x, pos.y + VALUE_HEIGHT * 0.90f , BKG_SIZE.x, VALUE_HEIGHT, "0", Align.center, 70, false);
		
		setBounds(pos.x, pos.y, BKG_SIZE.x, BKG_SIZE.y);
	}
	
	//META -----------------------------------------------------------------
	@Override
	public void setY(float fYPos)
	{
		super.setY(fYPos);
		
		
		m_bkg.setY(fYPos);
		
		m_titleText.setY(BKG_SIZE.y * 0.90f + fYPos);
		m_valueText.setY(VALUE_HEIGHT * 0.90f + fYPos);
	}
	
	//PROCESS -----------------------------------------------------------
	
	public void show(int value)
	{
		m_value = value;
		
		m_valueText.setText("0");
		
		// Resets the elapsed counting time to zero.
		m_fEndYPos = 0;
		
		m_bShowing = false;
	}
	
	@Override
	public void act(float fDelta) 
	{
		
		if(m_bShowing)
		{
			// m_fEndYPos holds the elapsed counting time here
			m_fEndYPos += fDelta; 
			// For example, a target of 30 after 0.35 s gives 30 * 0.35 / 0.7 = 15. A target of 0
			// or below reaches the end on the first frame and finishes at once.
			float fCurrentValue = (m_value * m_fEndYPos / COME_DOWN_ANIMATION_SPEED);
			if (fCurrentValue >= m_value)
			{
				fCurrentValue = m_value;
				endAnimation();
				Gdx.app.log("SCORING END", "" + m_value);
			}
			// The cast truncates toward zero, so the final exact value is shown only on the last
			// frame.
			m_valueText.setText("" + (int)fCurrentValue);
		}
		
		
	}

	//DRAW ------------------------------------------------
	@Override
	public void draw(Batch batch, float fParent) {
		
		m_bkg.draw(batch);
		m_titleText.draw(batch, fParent);
		m_valueText.draw(batch, fParent);
	}

	
}
