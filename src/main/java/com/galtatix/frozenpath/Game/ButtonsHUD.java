/*
 * Builds the in-game HUD overlay: a thermostat element, a bottom row of back, replay, undo and
 * sound buttons, the hint and lightning power-up buttons, and a gem counter. Each child gets a
 * ClickListener whose touchDown either accepts the touch or refuses it, usually with an error
 * sound, so that touchUp only runs for accepted touches. The class also listens to the game table
 * for power-up activation and deactivation and switches the matching ButtonPU's state. restart()
 * and updatedMoves() are called from outside to reset the children and to keep undo enabled only
 * when moves exist.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards;
import com.galtatix.frozenpath.GemsAvailableElement;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;

public class ButtonsHUD extends HUDElement implements PUListner
{
	public static final Vector2 BOT_BUTTONS_POSITION = new Vector2(Globals.SCREEN_SIZE.x * 0.5f, Globals.SCREEN_SIZE.y * 0.035f);
	public static final float BOT_BUTTONS_OFFSET = Globals.SCREEN_SIZE.x * 0.016f;
	
	/**
	 * Each value is a centre fraction of the screen minus half a power-up button, so it is the
	 * button's lower-left corner.
	 */
	public static final Vector2 HINT_BUTTON_POSITION = new Vector2(Globals.SCREEN_SIZE.x * 0.211f  - (ButtonPU.PU_BUTTON_SIZE.x * 0.5f), Globals.SCREEN_SIZE.y * 0.245f - (ButtonPU.PU_BUTTON_SIZE.y * 0.5f));
	public static final Vector2 LIGHT_BUTTON_POSITION = new Vector2(Globals.SCREEN_SIZE.x * 0.789f  - (ButtonPU.PU_BUTTON_SIZE.x * 0.5f), Globals.SCREEN_SIZE.y * 0.245f  - (ButtonPU.PU_BUTTON_SIZE.y * 0.5f));
			
	private TermostatElement m_termostatElement;
	
	private ButtonHUD m_back;
	private ButtonHUD m_replay;
	private ButtonHUD m_undo;
	private ButtonHUD m_sound;
	
	private ButtonPU m_buttonHint;
	private ButtonPU m_buttonLight;
	
	private GemsAvailableElement m_gems;
	
	public ButtonsHUD()
	{
		m_termostatElement = new TermostatElement();
		addActor(m_termostatElement);
		// A refused touchDown plays the error sound and returns false, which stops Scene2d from
		// sending the matching touchUp.
		m_termostatElement.addListener(new ClickListener()
				{
					@Override
					public boolean touchDown(InputEvent event, float fX, float fY, int pointer, int button)
					{
						if(m_termostatElement.onTouchDown())
						{
							return true;
						}
						else
						{
							SoundManager.playDefaultErrSound();
							return false;
						}
					}
					
					@Override
					public void touchUp(InputEvent event, float fX, float fY, int pointer, int button)
					{
						// A false result from the thermostat's touch-up opens the shop.
						if(!m_termostatElement.onTouchUp())
						{
							s_gameScreen.showShop();
						}
					}
				});
		
		
		// Lays out four slots symmetric about the centre x: with centre 500, gap 10 and slot 80
		// the first starts at 500 - 15 - 160 = 325, then 415, 505 and 595, ending at 675.
		float fX = BOT_BUTTONS_POSITION.x - 1.5f * BOT_BUTTONS_OFFSET - 2 * ButtonHUD.BUTTON_SLOT_SIZE;
		m_back = new ButtonHUD(GameAssetsManager.s_buttonBackTexture, fX, BOT_BUTTONS_POSITION.y);
		addActor(m_back);
		m_back.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float fX, float fY, int pointer, int button)
			{
				m_back.onTouchDown();
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float fX, float fY, int pointer, int button)
			{
				m_back.onTouchUp();
				SoundManager.playDefaultButtonSound();
				SnowballGame.getInstance().goToMM();
			}
		});
		
		fX += BOT_BUTTONS_OFFSET + ButtonHUD.BUTTON_SLOT_SIZE;
		m_replay = new ButtonHUD(GameAssetsManager.s_buttonReplayTexture, fX, BOT_BUTTONS_POSITION.y);
		addActor(m_replay);
		m_replay.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float fX, float fY, int pointer, int button)
			{
				m_replay.onTouchDown();
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float fX, float fY, int pointer, int button)
			{
				m_replay.onTouchUp();				
				SoundManager.playDefaultButtonSound();
				SnowballGame.getInstance().restartGame();
			}
		});
		
		fX += BOT_BUTTONS_OFFSET + ButtonHUD.BUTTON_SLOT_SIZE;
		m_undo = new ButtonHUD(GameAssetsManager.s_buttonUndoTexture, fX, BOT_BUTTONS_POSITION.y);
		addActor(m_undo);
		// Undo starts disabled and is enabled only by updatedMoves() once the moves manager
		// reports moves.
		m_undo.disableInput();
		m_undo.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float fX, float fY, int pointer, int button)
			{
				if(m_undo.isInputEnabled())
				{
					m_undo.onTouchDown();
					return true;
				}
				else
				{
					SoundManager.playDefaultErrSound();
					return false;
				}
			}
			
			@Override
			public void touchUp(InputEvent event, float fX, float fY, int pointer, int button)
			{
				m_undo.onTouchUp();
				SoundManager.playDefaultButtonSound();
				GameScreen.s_movesManager.undoLastMove();
			}
		});
		
		fX += BOT_BUTTONS_OFFSET + ButtonHUD.BUTTON_SLOT_SIZE;		
		// The sound icon starts from the saved setting; later taps flip it.
		m_sound = new ButtonHUD(SnowballGame.s_gameRules.isSoundOn() ? GameAssetsManager.s_buttonSoundOnTexture : GameAssetsManager.s_buttonSoundOffTexture, fX, BOT_BUTTONS_POSITION.y);
		addActor(m_sound);
		m_sound.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float fX, float fY, int pointer, int button)
			{
				m_sound.onTouchDown();
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float fX, float fY, int pointer, int button)
			{
				m_sound.onTouchUp();
				// The region is chosen from isSoundOn() after the toggle, so icon and setting stay
				// in step.
				SnowballGame.s_gameRules.setSound();
				if(SnowballGame.s_gameRules.isSoundOn())
				{
					m_sound.setRegion(GameAssetsManager.s_buttonSoundOnTexture);
				}
				else
				{
					m_sound.setRegion(GameAssetsManager.s_buttonSoundOffTexture);
				}
			}
		});
		
		// ButtonPU shows its first region normally and its second after activeButton(); here those
		// are s_hintOff and s_hintOn.
		m_buttonHint = new ButtonPU(GameAssetsManager.s_hintOff, GameAssetsManager.s_hintOn, HINT_BUTTON_POSITION, ScoreVIPRewards.eRewardType.eRewardHint);
		addActor(m_buttonHint);
		m_buttonHint.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float fX, float fY, int pointer, int button)
			{
				// Both the table's hint rule and the button's own input flag must allow it before
				// the press animation starts.
				if(GameScreen.s_table.canUseHints() && m_buttonHint.isInputEnabled())
				{
					m_buttonHint.onTouchDown();
					return true;
				}
				else
				{
					SoundManager.playDefaultErrSound();
					return false;
				}
			}
			
			@Override
			public void touchUp(InputEvent event, float fX, float fY, int pointer, int button)
			{
				// If the power-up could not be used, the press is tracked as a power-up shop visit
				// and the shop opens instead.
				if(m_buttonHint.onTouchUp())
				{
					SoundManager.playHintSound();
					GameScreen.s_table.showHintPath();
					SnowballGame.s_trackingMgr.onHintUsed(SnowballGame.s_gameRules.getLvlNo());
				}
				else
				{
					SnowballGame.s_trackingMgr.onShopOpenedPU();
					s_gameScreen.showShop();
				}
			}
		});
		
		m_buttonLight = new ButtonPU(GameAssetsManager.s_lightOff, GameAssetsManager.s_lightOn, LIGHT_BUTTON_POSITION, ScoreVIPRewards.eRewardType.eRewardBolt);
		addActor(m_buttonLight);
		m_buttonLight.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float fX, float fY, int pointer, int button)
			{
				if(m_buttonLight.isInputEnabled())
				{
					m_buttonLight.onTouchDown();
					return true;
				}
				else
				{
					SoundManager.playDefaultErrSound();
					return false;
				}
			}
			
			@Override
			public void touchUp(InputEvent event, float fX, float fY, int pointer, int button)
			{
				// Tracking is recorded before the lightning effect is activated on the table.
				if(m_buttonLight.onTouchUp())
				{
					SnowballGame.s_trackingMgr.onLightningUsed(SnowballGame.s_gameRules.getLvlNo());
					SoundManager.playDefaultButtonSound();
					GameScreen.s_table.activateLightning();
				}
				else
				{
					SnowballGame.s_trackingMgr.onShopOpenedPU();
					s_gameScreen.showShop();
				}
			}
		});
		
		m_gems = new GemsAvailableElement();
		addActor(m_gems);
		m_gems.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float fX, float fY, int pointer, int button)
			{
				// A refused touch on the gem counter is ignored silently, with no error sound.
				if(m_gems.isInputEnabled())
				{
					m_gems.onTouchDown();
					return true;
				}
				else
				{
					return false;
				}
			}
			
			@Override
			public void touchUp(InputEvent event, float fX, float fY, int pointer, int button)
			{
				m_gems.onTouchUp();
				SoundManager.playDefaultButtonSound();
				s_gameScreen.showShop();
			}
		});
		
		// Registered last, once both power-up buttons exist, because the listener callbacks
		// dereference them.
		GameScreen.s_table.registerListner(this);
	}

	/**
	 * Zero or negative move counts keep undo disabled.
	 */
	public void updatedMoves()
	{
		if(GameScreen.s_movesManager.getCurrentMoves() > 0)
		{
			m_undo.enableInput();
		}
		else
		{
			m_undo.disableInput();
		}
	}
	
	/**
	 * Undo is disabled again here, since a restarted level has no moves to undo.
	 */
	public void restart()
	{
		m_termostatElement.onRestart();
		m_buttonHint.onRestart();
		m_buttonLight.onRestart();
		m_undo.disableInput();
		m_gems.onRestart();
	}

	/**
	 * Activation puts the matching button in its in-use look and blocks further taps.
	 */
	@Override
	public void onActivated(ePUType type)
	{
		switch(type)
		{
			case ePUHint:
				m_buttonHint.activeButton();
				break;
			case ePULighting:
				m_buttonLight.activeButton();
				break;
		}		
	}

	/**
	 * Deactivation treats the two buttons differently: hint is re-enabled through enable(),
	 * refreshing its count or price, while lightning stays disabled until its next onRestart().
	 */
	@Override
	public void onDeactivated(ePUType type)
	{
		switch(type)
		{
			case ePUHint:
				m_buttonHint.enable();
				break;
			case ePULighting:
				m_buttonLight.disable();
				break;
		}	
	}
}
