/*
 * Draws and drives one power-up button in the game HUD: a background plate, the power-up icon, a
 * number box and, when needed, a small gem icon. enable() and disable() set the shared display
 * state (icon region, number text, font size, text width, gem visibility, input flag) from the
 * game rules and the tutorial manager, and onRestart() picks between them. While a tutorial is
 * unfinished, a looping flash animation swaps the icon region each act() call. The owning HUD
 * calls the touch methods and activeButton() and reads isInputEnabled().
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.Animation.Animation;
import com.galtatix.frozenpath.Animation.SpriteKeyFrame;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBoxDropShadow;

public class ButtonPU extends Actor
{
	/**
	 * Picks whether draw() adds the gem icon; eShowGem goes with a narrowed number box holding a
	 * price, eShowText with a full-width box holding a count or "-".
	 */
	private enum eState
	{
		eShowGem,
		eShowText
	};
	
	//Static Section
	public static final Vector2 PU_BUTTON_SIZE = new Vector2(Globals.SCREEN_SIZE.y * 0.1f, Globals.SCREEN_SIZE.y * 0.1f);
	public static final Vector2 PU_NO_SIZE = new Vector2(Globals.SCREEN_SIZE.x * 0.1f, Globals.SCREEN_SIZE.y * 0.031f);
	public static final float PU_NO_Y_OFFSET = Globals.SCREEN_SIZE.y * 0.0158f;
	public static final int 	NUMBER_FONT_GEM = 30;
	public static final int 	NUMBER_FONT_NO_GEM = 40;
	
	public static final float 	GEM_X_TO_Y_RATIO = 1.12f;
	
	/**
	 * Only the y of this position is used; the background's x is centred on each button in the
	 * constructor.
	 */
	public static final Vector2 BKG_POS = new Vector2(Globals.SCREEN_SIZE.x * 0.1086f, Globals.SCREEN_SIZE.y * 0.14085f);
	public static final Vector2 BKG_SIZE = new Vector2(
		0.11409079f * Globals.SCREEN_SIZE.y,
		Globals.SCREEN_SIZE.y * 0.1639f);
	
	private TextureRegion	m_onTexture;
	private TextureRegion	m_offTexture;
	private Sprite 			m_spriteButton;
	private Sprite 			m_buttonBkg;
	
	private TextBoxDropShadow 			m_availableNo;
	private ScoreVIPRewards.eRewardType m_eType;
	
	private eState					 	m_eState;
	private Sprite						m_gemIcon;
	
	private boolean						m_bInputEnabled;
	
	private Animation					m_flashAnim;
		
	/**
	 * Three flat key frames, off region then the on region from 0.25 on, so a loop shows the icon
	 * dimmed for its first quarter.
	 */
	private final Animation.KeyFrame[] m_keyFrameTUT;
	
	public ButtonPU(TextureRegion iconOn, TextureRegion iconOff, Vector2 pos, ScoreVIPRewards.eRewardType type)
	{
		m_eType = type;
		m_onTexture = iconOn;
		m_offTexture = iconOff;
		m_spriteButton = new Sprite(iconOn);
		m_spriteButton.setBounds(pos.x, pos.y, PU_BUTTON_SIZE.x, PU_BUTTON_SIZE.y);
		
		// Precondition: type is eRewardHint or eRewardBolt, since m_buttonBkg is set only for
		// those and is used on the next statement.
		switch(m_eType)
		{
			case eRewardHint:
				m_buttonBkg = new Sprite(GameAssetsManager.s_hintBkg);
				break;
			case eRewardBolt:
				m_buttonBkg = new Sprite(GameAssetsManager.s_lightBkg);
				break;
		}
		// Centres the background horizontally on the icon; for a 100-wide icon and a 70-wide
		// background it starts 15 to the right of pos.x.
		m_buttonBkg.setBounds(pos.x + 0.5f * (PU_BUTTON_SIZE.x - BKG_SIZE.x), BKG_POS.y, BKG_SIZE.x, BKG_SIZE.y);
		
		// The actor's bounds match the icon so Scene2d hit testing uses the icon area rather than
		// the larger background.
		setBounds(m_spriteButton.getX(), m_spriteButton.getY(), PU_BUTTON_SIZE.x, PU_BUTTON_SIZE.y);
		m_bInputEnabled = true;
		
		float fWidth = PU_NO_SIZE.x;
		int nFontSize = NUMBER_FONT_GEM;
		float fXPos = pos.x +  0.5f * (PU_BUTTON_SIZE.x - PU_NO_SIZE.x);
		float fYPos = pos.y - PU_NO_Y_OFFSET - PU_NO_SIZE.y;
		
		m_eState = eState.eShowGem;
		// With a 100 by 30 number area the gem is 33.6 wide, placed flush with the area's right
		// edge, and the text keeps the remaining 66.4.
		float fGemWidth = GEM_X_TO_Y_RATIO * PU_NO_SIZE.y;
		fWidth -= fGemWidth;
		
		m_gemIcon = new Sprite(GameAssetsManager.s_gemsSmall);
		m_gemIcon.setBounds(PU_NO_SIZE.x + fXPos  - fGemWidth, fYPos, fGemWidth, PU_NO_SIZE.y);
		
		m_availableNo = new TextBoxDropShadow(fXPos, fYPos + 0.85f * PU_NO_SIZE.y ,
				fWidth, PU_NO_SIZE.y, "0", Align.center, nFontSize, false);
		
		//setting up the animations
		m_keyFrameTUT = new Animation.KeyFrame[]
		{
			new Animation.KeyFrame(new SpriteKeyFrame(m_offTexture), 0.0f, Animation.eInterpolationType.eFlat),
			new Animation.KeyFrame(new SpriteKeyFrame(m_onTexture), 0.25f, Animation.eInterpolationType.eFlat),
			new Animation.KeyFrame(new SpriteKeyFrame(m_onTexture), 0.5f, Animation.eInterpolationType.eFlat)
		};
		
		// Must stay last: enable() reads m_gemIcon, m_availableNo and m_keyFrameTUT, which are
		// built above.
		onRestart();
	}
	
	/**
	 * Shows the owned count in the larger font, or, when none are owned, the price next to the gem
	 * icon; e.g. 0 owned and price 5 shows "5" plus gem.
	 */
	public void enable()
	{
		m_bInputEnabled = true;
		m_spriteButton.setRegion(m_onTexture);
		int nFontSize = NUMBER_FONT_GEM;
		
		long nAvailable = SnowballGame.s_gameRules.getPUNo(m_eType);
		if(nAvailable == 0)
		{
			nAvailable = SnowballGame.s_gameRules.getPUPrice(m_eType);
			m_eState = eState.eShowGem;
			m_availableNo.resizeWidth(PU_NO_SIZE.x - m_gemIcon.getWidth());
		}
		else
		{
			m_eState = eState.eShowText;	
			nFontSize = NUMBER_FONT_NO_GEM;
			m_availableNo.resizeWidth(PU_NO_SIZE.x);
		}
		
		// check tutorials
		switch(m_eType)
		{
			case eRewardHint:
				if(!SnowballGame.s_gameRules.m_tutorialManager.isHintCompleted())
				{
					// Created once and reused, so repeated enable() calls restart the same flash
					// instead of stacking animations.
					if(m_flashAnim == null)
					{
						m_flashAnim = new Animation(m_keyFrameTUT, 1.0f, Animation.ePlayMode.eLoop);
					}
					m_flashAnim.startAnimation();
				}
				break;
			case eRewardBolt:
				if(!SnowballGame.s_gameRules.m_tutorialManager.isBoltCompleted())
				{
					if(m_flashAnim == null)
					{
						m_flashAnim = new Animation(m_keyFrameTUT, 1.0f, Animation.ePlayMode.eLoop);
					}
					m_flashAnim.startAnimation();
				}
				break;
		}
		m_availableNo.setText("" + nAvailable);
		m_availableNo.setFontSize(nFontSize);
	}
	
	/**
	 * Always resets to the on region, because a stopped flash could otherwise leave the icon on
	 * its off frame.
	 */
	public void disable()
	{
		m_availableNo.setText("-");
		m_eState = eState.eShowText;
		m_availableNo.setFontSize(NUMBER_FONT_NO_GEM);
		m_availableNo.resizeWidth(PU_NO_SIZE.x);
		if(m_flashAnim != null)
		{
			m_flashAnim.stopAnimation();
		}
		m_spriteButton.setRegion(m_onTexture);
		m_bInputEnabled = false;
	}
	
	public void onRestart()
	{
		// Tutorial gating wins over everything; the bolt is also refused when the level has no
		// empty blocks.
		if(!SnowballGame.s_gameRules.m_tutorialManager.isPUEnabled())
		{
			disable();
		}
		else
		{
			switch(m_eType)
			{
				case eRewardBolt:
					if(GameAssetsManager.s_level.hasEmptyBlocks())
					{
						enable();
					}
					else
					{
						disable();
					}
					break;
				default:
					enable();
					break;
			}
		}
	}
	
	@Override
	public void act(float fDt)
	{
		// The icon region follows the animation only while it plays; once stopped the last region
		// stays until enable() or disable() sets one.
		if(m_flashAnim != null && m_flashAnim.isAnimPlaying())
		{
			m_flashAnim.update(fDt);
			
			SpriteKeyFrame keyFrame = (SpriteKeyFrame)m_flashAnim.getCurrentValue();
			m_spriteButton.setRegion(keyFrame.getRegionX(), keyFrame.getRegionY(), keyFrame.getRegionWidth(), keyFrame.getRegionHeight());
		}
	}
	
	@Override
	public void draw (Batch batch, float fParentAlpha) 
	{
		m_buttonBkg.draw(batch);
		m_spriteButton.draw(batch);
		m_availableNo.draw(batch, fParentAlpha);
		// Drawn last so the gem sits above the number box.
		switch(m_eState)
		{
			case eShowGem:
				m_gemIcon.draw(batch);
				break;
		}
	}
	
	/**
	 * Shrinks and lowers the icon; onTouchUp() reverses the exact same offset, so the two calls
	 * must be paired or the icon drifts.
	 */
	public void onTouchDown()
	{
		m_spriteButton.setScale(Globals.SCALE_ON_TOUCHDOWN);
		float fOffset = PU_BUTTON_SIZE.x * Globals.DOWN_OFF_TOUCHDOWN;
		m_spriteButton.setY(m_spriteButton.getY() - fOffset);
	}
	
	public boolean onTouchUp()
	{
		m_spriteButton.setScale(1.0f);
		float fOffset = PU_BUTTON_SIZE.x * Globals.DOWN_OFF_TOUCHDOWN;
		m_spriteButton.setY(m_spriteButton.getY() + fOffset);
		boolean bReturn = false;
		// True means the power-up was spent: the button is disabled and the caller applies the
		// effect; false lets the caller open the shop instead.
		if(SnowballGame.s_gameRules.canUsePU(m_eType))
		{
			// Dropping the animation here means a later enable() builds a fresh one if the
			// tutorial is still incomplete.
			m_flashAnim = null;
			disable();
			bReturn = true;
		}
		return bReturn;
	}
	
	public boolean isInputEnabled()
	{
		return m_bInputEnabled;
	}
	
	/**
	 * Marks the power-up as in use: off region shown and touches refused until enable() or
	 * disable() runs.
	 */
	public void activeButton()
	{
		m_bInputEnabled = false;
		m_spriteButton.setRegion(m_offTexture);
	}
}
