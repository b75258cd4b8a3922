/*
 * Plays a full-screen lightning flash over a tinted backdrop. startPlaying switches to the showing
 * state, starts a fire-and-forget keyframe animation and plays the sound. Each update advances the
 * animation and picks a black or white backdrop from the current frame's colour. When the
 * animation stops playing, stopPlaying disables the effect and tells the game table to deactivate
 * lightning. In the disabled state, update and draw do nothing.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.Animation.Animation;
import com.galtatix.frozenpath.Animation.SpriteKeyFrame;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SoundManager;

public class LightningFX
{
	/**
	 * This is the pixel size of one frame in the lightning texture. The frames sit side by side,
	 * so frame k starts at x = k * 1242.
	 */
	public static final Vector2 	FX_TEXTURE_FRAME_SIZE 	= new Vector2(1242f, 1432f);
	public static final Vector2 	FX_FRAME_POS 			= new Vector2(0, Globals.GAME_TABLE_POS.y);
	/**
	 * The effect covers the screen from the game table's y position up to the top edge.
	 */
	public static final Vector2 	FX_FRAME_SIZE 			= new Vector2(Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y - Globals.GAME_TABLE_POS.y);
	public static final Color		BLACK_LIGHTNING_COLOR	= new Color(0, 0, 0, 1.f);
	public static final Color		BLACK_BKG_COLOR			= new Color (0, 0, 0, 0.8f);
	public static final Color		WHITE_BKG_COLOR			= new Color (1.f, 1.f, 1.f, 0.9f);
	
	 
	/**
	 * The keyframes step every 0.125 through the four strip frames (x offsets 0 to 3 frame
	 * widths), and some are built with the black colour. The last two keyframes both use frame 3,
	 * which holds it from 1.375 to 1.5.
	 */
	private final Animation.KeyFrame[] m_fxLightning = 
	{
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, 0, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y), 
										0.0f,  Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, (int)FX_TEXTURE_FRAME_SIZE.x, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y), 
										0.125f,  Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, (int)FX_TEXTURE_FRAME_SIZE.x * 2, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y), 
										0.25f,  Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, (int)FX_TEXTURE_FRAME_SIZE.x * 3, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y), 
										0.375f,  Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, 0, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y, BLACK_LIGHTNING_COLOR), 
										0.5f,  Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, (int)FX_TEXTURE_FRAME_SIZE.x, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y), 
										0.625f,  Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, (int)FX_TEXTURE_FRAME_SIZE.x * 2, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y, BLACK_LIGHTNING_COLOR), 
										0.75f,  Animation.eInterpolationType.eFlat),		
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, (int)FX_TEXTURE_FRAME_SIZE.x * 3, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y), 
										0.875f,  Animation.eInterpolationType.eFlat),		
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning,  0, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y),
										1.f,  Animation.eInterpolationType.eFlat),				
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, (int)FX_TEXTURE_FRAME_SIZE.x, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y), 
										1.125f,  Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, (int)FX_TEXTURE_FRAME_SIZE.x * 2, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y, BLACK_LIGHTNING_COLOR), 
										1.25f,  Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, (int)FX_TEXTURE_FRAME_SIZE.x * 3, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y), 
										1.375f,  Animation.eInterpolationType.eFlat),	
		new Animation.KeyFrame(	new SpriteKeyFrame(	GameAssetsManager.s_lightning, (int)FX_TEXTURE_FRAME_SIZE.x * 3, 0, (int)FX_TEXTURE_FRAME_SIZE.x, (int)FX_TEXTURE_FRAME_SIZE.y), 
										1.5f,  Animation.eInterpolationType.eFlat)
	};
	
	private enum eFXState
	{
		eDisabled,
		eShowing;		
	}
	
	private Animation 	m_animation 	= new Animation(	m_fxLightning,  1.1f, Animation.ePlayMode.eFireForget);
	/**
	 * The backdrop uses a 23x17 region of the button texture, which the constructor stretches over
	 * the whole screen.
	 */
	private Sprite		m_bkg		= new Sprite(GameAssetsManager.s_buttonBackTexture, 48, 48, 23, 17);
	private eFXState	m_fxState;
	
	public LightningFX()
	{
		// The backdrop extends BKG_OFFSET past every screen edge, so it covers the full screen
		// plus a margin on each side.
		m_bkg.setBounds(-Globals.BKG_OFFSET, -Globals.BKG_OFFSET, Globals.SCREEN_SIZE.x + 2 * Globals.BKG_OFFSET, Globals.SCREEN_SIZE.y + 2 * Globals.BKG_OFFSET);
		m_bkg.setColor(BLACK_BKG_COLOR);
		
		for(int i = 0; i < m_fxLightning.length; ++i)
		{
			// Every keyframe gets the same bounds, so switching frames never moves or rescales the
			// flash.
			m_fxLightning[i].setBounds(FX_FRAME_POS, FX_FRAME_SIZE);
		}
	
		// The effect starts disabled, so nothing is drawn or advanced until startPlaying.
		m_fxState = eFXState.eDisabled;
	}
	
	public void stopPlaying()
	{
		m_fxState = eFXState.eDisabled;
		m_animation.stopAnimation();
		// Stopping also deactivates lightning on the table. This happens both when stopPlaying is
		// called from outside and when update sees the animation end.
		GameScreen.s_table.deactivateLightning();
	}
	
	public void startPlaying()
	{		
		m_fxState = eFXState.eShowing;
		m_animation.startAnimation();
		SoundManager.playLightningSound();
	}
	
	public void update(float fDt)
	{
		switch(m_fxState)
		{
			case eShowing :
				m_animation.update(fDt);
				// A frame whose colour has red = 1 gets the dark backdrop. Frames built with
				// BLACK_LIGHTNING_COLOR (red = 0) get the near-opaque white one, so the backdrop
				// flips between dark and light as the frames cycle.
				if(	((SpriteKeyFrame) m_animation.getCurrentValue()).getColor().r == 1.f)
					m_bkg.setColor(BLACK_BKG_COLOR);					
				else
					m_bkg.setColor(WHITE_BKG_COLOR);
				
				// Once the fire-and-forget animation has finished, the effect shuts itself off
				// through stopPlaying.
				if(!m_animation.isAnimPlaying())
				{
					stopPlaying();					
				}				
				
			break;
			
			default: break;
		}
	}
	
	public void draw(Batch batch)
	{
		switch(m_fxState)
		{
			case eShowing :
				// draw opens and closes the batch itself, so it has to be called while the batch
				// is not already begun; libGDX batches throw if begin is called twice.
				batch.begin();
					m_bkg.draw(batch);
					m_animation.getCurrentValue().draw(batch);
				batch.end();
			break;
			
			default: break;
		}
	}
}
