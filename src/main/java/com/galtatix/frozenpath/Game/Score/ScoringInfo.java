/*
 * Drives the end-of-level score panel: an icy background, three buttons (level list, replay,
 * next), a win or lose sub-panel, and the result banner. show picks the result, fills the
 * sub-panel, enables the next button only when the next level is unlocked, and parks the panel at
 * the screen top. While m_bShowing is true, act slides the panel down each frame until it reaches
 * m_fEndYPos. At that point a win starts WinScoring's counters and stars, and a fail ends the
 * animation at once. Each setY call moves every child so the panel travels as one, and as
 * WinScoring's delegate this class passes its end and shake events upward.
 */
package com.galtatix.frozenpath.Game.Score;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.ButtonAnimatedHUD;
import com.galtatix.frozenpath.Game.ButtonHUD;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.MainMenu.MMParentStage;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;

public class ScoringInfo extends ScoreScreenElement implements ScoreAnimationDelegate
{
	public static final Vector2 BACKGROUND_SIZE = new Vector2(0.5439419f * Globals.SCREEN_SIZE.y, 0.45744f * Globals.SCREEN_SIZE.y);
	
	public static final float BUTTON_Y_OFFSET = 0.09f * BACKGROUND_SIZE.y;
	public static final float BUTTONS_X_OFFSET = 0.05f * BACKGROUND_SIZE.x;
	public static final float WON_Y_OFFSET = 0.1f * BACKGROUND_SIZE.y;
	
	private MMParentStage m_parent;
	
	private Sprite m_bkg;

	private ButtonHUD m_mainMenuButton;
	private ButtonHUD m_replayButton;
	private ButtonHUD m_nextButton;
	
	private WinScoring m_winScoring;
	private LoseScoring m_loseScoring;
	private ScoreWonBanner m_wonBanner;
	
	private ScoreScreen.eScoreType m_eType;
	
	public ScoringInfo(float fPosY, final ScoreScreen stage)
	{
		super(fPosY, stage);
		
		m_parent = stage;
		
		m_bkg = new Sprite(GameAssetsManager.s_endIcyBkg);
		// Centres the panel horizontally on the screen.
		Vector2 pos = new Vector2(0.5f * (Globals.SCREEN_SIZE.x - BACKGROUND_SIZE.x), fPosY);
		m_bkg.setBounds(pos.x, fPosY, BACKGROUND_SIZE.x, BACKGROUND_SIZE.y);
		setBounds(pos.x, pos.y, BACKGROUND_SIZE.x, BACKGROUND_SIZE.y);
		
		// The panel is added before the buttons, so the stage draws the buttons over it.
		stage.addActor(this);
		
		pos.y += BUTTON_Y_OFFSET;
		// Three button slots are centred on the screen with one gap on each side of the middle
		// slot, so the first slot starts 1.5 slots plus one gap left of centre.
		pos.x = 0.5f * Globals.SCREEN_SIZE.x - 1.5f * ButtonHUD.BUTTON_SLOT_SIZE - BUTTONS_X_OFFSET;
		m_mainMenuButton = new ButtonHUD(GameAssetsManager.s_buttonLevelsTexture, pos.x, pos.y);
		stage.addActor(m_mainMenuButton);
		
		m_mainMenuButton.addListener(new ClickListener()
				{
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
					{
						m_mainMenuButton.onTouchDown();
	
						// Returning true makes the listener receive the matching touchUp.
						return true;
					}
					
					@Override
					public void touchUp(InputEvent event, float x,
							float y, int pointer, int button) 
					{
						// Each button restores the normal music and calls the parent's onExit
						// before the game switches screen.
						m_mainMenuButton.onTouchUp();
						SoundManager.playDefaultButtonSound();
						
						SoundManager.stopEndGameMusic();
						
						SoundManager.startMusic();
						
						m_parent.onExit(null);
						
						SnowballGame.getInstance().goToMM();
					}
				});
		
		pos.x += BUTTONS_X_OFFSET + ButtonHUD.BUTTON_SLOT_SIZE;
		m_replayButton = new ButtonHUD(GameAssetsManager.s_buttonReplayTexture, pos.x, pos.y);
		stage.addActor(m_replayButton);
		
		m_replayButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{

				m_replayButton.onTouchDown();

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) 
			{
				m_replayButton.onTouchUp();
				SoundManager.playDefaultButtonSound();
				
				SoundManager.stopEndGameMusic();
				
				SoundManager.startMusic();
				
				m_parent.onExit(null);
				
				SnowballGame.getInstance().restartGame();
			}
		});
		
		pos.x += BUTTONS_X_OFFSET + ButtonHUD.BUTTON_SLOT_SIZE;
		
		// When isNextOnb is false the next button is animated; show casts it back to
		// ButtonAnimatedHUD under the same test, so the two checks must stay in step.
		if(!SnowballGame.s_gameRules.m_tutorialManager.isNextOnb())
		{
			m_nextButton = new ButtonAnimatedHUD(GameAssetsManager.s_buttonBackTexture, pos.x, pos.y,Color.WHITE);
			
		}
		else
		{
			m_nextButton = new ButtonHUD(GameAssetsManager.s_buttonBackTexture, pos.x, pos.y);
		}
		
		// The back-arrow texture is turned 180 degrees so that it points forward.
		m_nextButton.rotateIcon(180f);
		stage.addActor(m_nextButton);
		
		m_nextButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{

				boolean result = false;
				// With input disabled, touchDown returns false, so this press is not tracked and
				// no touchUp follows for it.
				if(m_nextButton.isInputEnabled())
				{
					m_nextButton.onTouchDown();
					result = true;
				}

				return result;
			}
			
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) 
			{
				m_nextButton.onTouchUp();
				SoundManager.playDefaultButtonSound();
				
				SoundManager.stopEndGameMusic();
				
				SoundManager.startMusic();
				
				m_parent.onExit(null);
				
				SnowballGame.getInstance().goToNextLevel();
			}
		});
		
		// The sub-panels start at the panel's bottom; WinScoring also writes into pos.
		pos.y = fPosY;
		m_winScoring = new WinScoring(pos, this);
		
		m_loseScoring = new LoseScoring(fPosY);
		
		// WON_Y_OFFSET below the panel's top edge; ScoreWonBanner then subtracts its own height,
		// so the banner sits inside the panel's upper part.
		fPosY = fPosY + (BACKGROUND_SIZE.y - WON_Y_OFFSET);
		m_wonBanner = new ScoreWonBanner(fPosY, stage);
	}
	
	//META -----------------------------------------------------------------
	@Override
	public void setY(float fPosY)
	{
		super.setY(fPosY);
		
		
		m_bkg.setY(fPosY);
		float fY = fPosY + BUTTON_Y_OFFSET;
		m_mainMenuButton.setY(fY);
	
		m_replayButton.setY(fY);
		m_nextButton.setY(fY);
		
		// Only the active sub-panel is moved, and the other stays where it was last placed. show
		// assigns m_eType before it calls setY, because switching on a null enum throws.
		switch(m_eType)
		{
			case eFail:
				m_loseScoring.setY(fPosY);
			break;
			case eWin:
				m_winScoring.setY(fPosY);
			break;
		}
		
		fPosY = fPosY + (BACKGROUND_SIZE.y - WON_Y_OFFSET);
		m_wonBanner.setY(fPosY);
	}
	
	//PROCESS ---------------------------------------------------------
	
	@Override
	public void act(float fDelta) 
	{
		if(m_bShowing)
		{
			// The panel moves down by speed times the frame time, for example 16 units in a 16 ms
			// frame at 1000 units per second, and is clamped at m_fEndYPos.
			float fYPos = m_bkg.getY() - (COME_DOWN_ANIMATION_SPEED * fDelta);
			if(fYPos <= m_fEndYPos)
			{
				fYPos = m_fEndYPos; 
	
				m_bShowing = false;
			
				if(m_eType == ScoreScreen.eScoreType.eWin)
				{
					m_winScoring.startAnimation();
				}
				else
				{
					endAnimation();
				}
				
				
				
			}
	
			setY(fYPos);
		}
		
		// The active sub-panel acts every frame, including while the panel is still sliding.
		switch(m_eType)
		{
			case eFail:
				m_loseScoring.act(fDelta);
			break;
			case eWin:
				m_winScoring.act(fDelta);
			break;
		}	
	}
	
	public void show(ScoreScreen.eScoreType type)
	{
		switch(type)
		{
			case eFail:
				m_loseScoring.show();
				// Both cases apply the same unlock rule to the next button.
				if(!SnowballGame.s_gameRules.isNextLevelUnlocked())
				{
					m_nextButton.disableInput();
				}
				else
				{
					m_nextButton.enableInput();
				}
			break;
			case eWin:
				m_winScoring.show();
				if(!SnowballGame.s_gameRules.isNextLevelUnlocked())
				{
					m_nextButton.disableInput();
				}
				else
				{
					m_nextButton.enableInput();
				}
			break;
		}
		
		SoundManager.playScoreDown();
		
		m_wonBanner.show(type);
		
		m_eType = type;
		m_bShowing = false;
		
		if(!SnowballGame.s_gameRules.m_tutorialManager.isNextOnb())
		{
			((ButtonAnimatedHUD)m_nextButton).resetAnim();	
		}
		
		// Starting at screen height puts the panel just above the visible area, ready to slide in.
		setY(Globals.SCREEN_SIZE.y);
	}

	//DRAW ---------------------------------------------------------------
	@Override
	public void draw(Batch batch, float fParentAlpha) 
	{
		// The buttons and the banner are stage actors that draw themselves; here only the
		// background and the active sub-panel are drawn.
		m_bkg.draw(batch, fParentAlpha);
		
		switch(m_eType)
		{
			case eFail:
				m_loseScoring.draw(batch, fParentAlpha);
			break;
			case eWin:
				m_winScoring.draw(batch, fParentAlpha);
			break;
		}
	}

	
	@Override
	public void onEndAnimation(Object animator) {
		
		// When WinScoring finishes its star chain, this panel's animation ends too.
		this.endAnimation();
		
	}

	@Override
	public void startShakeAnimation() {
		// Shake requests coming from the stars are forwarded to this panel's own delegate.
		this.m_delegate.startShakeAnimation();
		
		
	}
}
