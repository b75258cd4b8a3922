/*
 * A star slot that always draws an empty support sprite, has a full-star sprite that falls from
 * the top of the screen onto it, and reveals a crack sprite when the full star lands. show(bFull)
 * resets the state. startAnimation lets a full star fall, while an empty star ends at once, so the
 * delegate is notified in both cases.
 */
package com.galtatix.frozenpath.Game.Score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SoundManager;

public class ScoreStar extends ScoreScreenElement
{
	/* CONSTANTS */
	public static final Vector2 STAR_SIZE = new Vector2(ScoringInfo.BACKGROUND_SIZE.y * 0.29f,
													ScoringInfo.BACKGROUND_SIZE.y * 0.29f);
	public static final Vector2 CRACK_SIZE = new Vector2(STAR_SIZE.y * 1.545f, STAR_SIZE.y * 1.5f);
	
	/*RENDERING VALS */
	private Sprite m_star;
	private Sprite m_starSupport;
	
	private Sprite m_crack;
	private boolean m_bShowCrack;
	
	private boolean m_bIsFull;
	
	public ScoreStar(Vector2 pos, int nFrameIdx, ScoreAnimationDelegate del)
	{
		super(pos.y, del);

		// The star falls at 1.8 * 0.8 = 1.44 screen heights per second.
		COME_DOWN_ANIMATION_SPEED *= 0.8f;
		
		m_crack = new Sprite(GameAssetsManager.s_endCrack[nFrameIdx]);
		m_crack.setBounds(pos.x + (STAR_SIZE.x - CRACK_SIZE.x) * 0.5f,
							pos.y + (STAR_SIZE.y - CRACK_SIZE.y) * 0.5f,
							CRACK_SIZE.x, CRACK_SIZE.y);
		
		m_star = new Sprite(GameAssetsManager.s_starOffTexture);
		m_starSupport = new Sprite(GameAssetsManager.s_starOffTexture);
		m_starSupport.setBounds(pos.x, pos.y, STAR_SIZE.x, STAR_SIZE.y);
		
		m_star.setBounds(pos.x, pos.y, STAR_SIZE.x, STAR_SIZE.y);
		
		m_bShowCrack = false;
	}
	
	@Override
	public void setY(float fYPos)
	{
		super.setY(fYPos);
		
		// Only the support sprite follows setY; act drives the falling star, and the crack stays
		// where the constructor put it.
		m_starSupport.setY(fYPos);
	}
	
	@Override
	public void endAnimation()
	{
		super.endAnimation();
		
		if(m_bIsFull)
		{
			m_bShowCrack = true;
			SoundManager.playStarDown();
		}
	}
	
	@Override
	public void startAnimation()
	{
		if(m_bIsFull)
		{
			super.startAnimation();
		}
		else
		{
			// An empty star finishes immediately, reporting to the delegate without playing a
			// sound or showing the crack.
			endAnimation();
		}
	}
	
	@Override
	public void act(float fDelta)
	{
		if(m_bShowing)
		{
			// With a screen height of 1000 and fDelta of 0.016, the star drops about 23 units per
			// frame and is clamped at m_fEndYPos.
			float fYPos = m_star.getY() - COME_DOWN_ANIMATION_SPEED * fDelta;
			if(fYPos <= m_fEndYPos)
			{
				fYPos = m_fEndYPos;
				
				endAnimation();
				// m_bShowing is set only for full stars, so only landings of full stars request a
				// shake.
				m_delegate.startShakeAnimation();
				Gdx.app.log("StarSHAKE", "" + m_bIsFull);
			}
			m_star.setY(fYPos);
		}
	}
	
	public void show(boolean bFull)
	{
		m_bShowCrack = false;
		m_bIsFull = bFull;
		
		m_bShowing = false;
		
		if(bFull)
		{
			m_star.setTexture(GameAssetsManager.s_starOnTexture);
			// Only full stars restart at the top of the screen; an empty star's sprite is not
			// drawn, so its Y does not matter.
			m_star.setY(Globals.SCREEN_SIZE.y);
		}
		else
		{
			m_star.setTexture(GameAssetsManager.s_starOffTexture);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if(m_bShowCrack)
		{
			m_crack.draw(batch);
		}
		
		m_starSupport.draw(batch);
			
		if(m_bIsFull)
		{
			m_star.draw(batch);
		}
	}
}
