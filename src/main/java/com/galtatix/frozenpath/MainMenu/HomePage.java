/*
 * Runs the home screen as a scene2d stage: it draws a background, a button panel and ten logo
 * letter tiles itself, then lets its actors (play, package, four icon buttons, a trademark line
 * and two link buttons) draw on top. act plays a one-time sliding-tile animation on the letters
 * through a timed state machine. m_eState decides whether act and draw serve this page or are
 * forwarded to the shop or VIP page. Those pages hand control back through onExitChild, and
 * onEnter must run before onExit because onExit reports to the parent stored there.
 */
package com.galtatix.frozenpath.MainMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.ButtonSimpleText;
import com.galtatix.frozenpath.Game.ButtonHUD;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.Shop.ShopPage;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;
import com.galtatix.frozenpath.TextBox;
import com.galtatix.frozenpath.mobileXpression.VIPOfferPage;

import java.util.MissingResourceException;

public class HomePage extends Stage implements MMParentStage
{
	public static final float LETTER_MOVE_TIME = 0.2f;
	public static final float XOFFSET = 0.03f*Globals.SCREEN_SIZE.x;
	public static final float YFROZEN_POS = 0.742f*Globals.SCREEN_SIZE.y;
	/**
	 * Six letters fill the width between the two XOFFSET margins, and each is 1.09 times as tall
	 * as it is wide; on a screen 1000 units wide, XOFFSET is 30 and a letter is 940/6 ≈ 156.7 wide
	 * and ≈ 170.8 tall.
	 */
	public static final Vector2 LETTERS_SIZE = new Vector2((Globals.SCREEN_SIZE.x-XOFFSET*2.f)/6.f,1.090f*(Globals.SCREEN_SIZE.x-XOFFSET*2.f)/6.f);
	public static final float BUTTONS_Y_POS = 0.0566f*Globals.SCREEN_SIZE.y;
	public static final float BUTTONS_X_OFF = 0.0185f*Globals.SCREEN_SIZE.x;
	public static final float BUTTON_SIZE = 0.0905f*Globals.SCREEN_SIZE.y;
	public static final float PKG_Y_POS = 0.160f*Globals.SCREEN_SIZE.y;
	public static final float PKG_Y_SIZE = 0.14f*Globals.SCREEN_SIZE.y;
	
	public static final float PLAY_Y_POS = 0.303f*Globals.SCREEN_SIZE.y;
	public static final float PLAY_Y_SIZE = 0.203f*Globals.SCREEN_SIZE.y;
	
	public static final Vector2 BKG_BUTTONS_SIZE = new Vector2(0.212851240f*Globals.SCREEN_SIZE.y,0.362300f*Globals.SCREEN_SIZE.y);
	/**
	 * Centred horizontally: the x position is half the space left beside the panel.
	 */
	public static final Vector2 BKG_BUTTONS_POS = new Vector2((Globals.SCREEN_SIZE.x-BKG_BUTTONS_SIZE.x)*0.5f,0.15530f*Globals.SCREEN_SIZE.y);
	public static final float TRADEMARK_HEIGHT = 0.044f*Globals.SCREEN_SIZE.y;
	public static final float TRADEMARK_Y_OFF = 0.015f*Globals.SCREEN_SIZE.y+TRADEMARK_HEIGHT*0.5f;
	public static final Vector2 PRIVACY_SIZE = new Vector2(Globals.SCREEN_SIZE.x*0.4f,Globals.SCREEN_SIZE.y*0.05f);
	public static final Vector2 PRIVACY_POS = new Vector2(0.f,Globals.SCREEN_SIZE.y-PRIVACY_SIZE.y*0.4f);
	public static final Vector2 TERMS_SIZE = new Vector2(Globals.SCREEN_SIZE.x*0.4f,Globals.SCREEN_SIZE.y*0.05f);
	/**
	 * Privacy spans 0 to 0.4 of the width and terms spans 0.6 to 1.0, so the two links mirror each
	 * other along the top edge.
	 */
	public static final Vector2 TERMS_POS = new Vector2(Globals.SCREEN_SIZE.x*0.6f,Globals.SCREEN_SIZE.y-TERMS_SIZE.y*0.4f);
	public static String PRIVACY_URL = "https://www.privacy-site.example/Privacy.aspx#pp";
	public static String TERMS_SERV_URL = "https://www.privacy-site.example/Privacy.aspx#tos";

	/**
	 * Pixel size of one letter cell in s_hpLogo, which sets the source rectangle of each HPLetter.
	 */
	public static final Vector2 LETTER_TEXTURE_SIZE = new Vector2(272.0f,298.0f);
	/**
	 * Selects which page act and draw serve; eShop and eVIP forward to the child page, and the
	 * other states run this page.
	 */
	private static enum eHPState
	{
		eIdle,
		eShop,
		eLeaderBoard,
		eAchivement,
		eVIP
	};

	private eHPState m_eState;

	/**
	 * Alternates timed waits and single-letter moves, each state naming the next step; eNone means
	 * the animation is finished or stopped.
	 */
	private static enum eFrozenAnimStates
	{
		eWaitP,
		eMoveP,
		eWaitA,
		eMoveA,
		eWaitR,
		eMoveR,
		eWaitO,
		eMoveO,
		eMoveAA,
		eMovePP,
		eNone
	};


	private static final float WAIT_P_TIME = 0.5f;
	private static final float WAIT_A_TIME = 0.18f;
	private static final float WAIT_R_TIME = 0.3f;
	private static final float WAIT_O_TIME = 0.1f;

	private eFrozenAnimStates m_eFrozenAnim = eFrozenAnimStates.eNone;
	/**
	 * Time spent in the current wait state; it starts at zero and is reset to zero at each
	 * wait-to-move transition.
	 */
	private float m_fTimer;

	public static final String PP_ID = "privacyPol";
	public static final String TOS_ID = "termsAndServ";
	
	/**
	 * One logo tile cut from s_hpLogo that can glide by a relative offset over LETTER_MOVE_TIME
	 * seconds.
	 */
	public class HPLetter
	{
		private Sprite m_sprite;
		private Vector2 m_startPos;
		private Vector2 m_endPos;
		private float m_fTime;
		
		public HPLetter(int nSrcX,int nSrcY,float fXPos,float fYPos)
		{
			m_sprite = new Sprite(GameAssetsManager.s_hpLogo,nSrcX,nSrcY,(int)LETTER_TEXTURE_SIZE.x,(int)LETTER_TEXTURE_SIZE.y);
			m_sprite.setBounds(fXPos,fYPos,LETTERS_SIZE.x,LETTERS_SIZE.y);
			m_startPos = new Vector2(fXPos,fYPos);
			m_endPos = new Vector2();
			// Starting at the full move time marks the letter as idle, so update leaves it alone
			// until goTo is called.
			m_fTime = LETTER_MOVE_TIME;
		}

		public void goTo(float fDeltaX,float fDeltaY)
		{
			m_fTime = 0.f;
			// Both points are taken from where the sprite is now, so a later goTo chains on from
			// where the last move ended.
			m_endPos.set(m_sprite.getX()+fDeltaX, m_sprite.getY()+fDeltaY);
			m_startPos.set(m_sprite.getX(),m_sprite.getY());
			SoundManager.playSlidingSound();
		}

		/**
		 * Interpolates linearly and returns true only on the frame the move completes; for
		 * example, with fDt of 0.05 the tile sits at 25%, 50% and 75% of the way, then snaps to
		 * the end once the time reaches 0.2.
		 */
		public boolean update(float fDt)
		{
			if(m_fTime<LETTER_MOVE_TIME)
			{
				m_fTime += fDt;
				if(m_fTime>=LETTER_MOVE_TIME)
				{
					// Snapping avoids overshoot when the last frame pushes the time past the move
					// duration.
					m_sprite.setPosition(m_endPos.x,m_endPos.y);
					return true;
				}

				float fRatio = m_fTime/LETTER_MOVE_TIME;
				m_sprite.setPosition(m_startPos.x+(m_endPos.x-m_startPos.x)*fRatio,m_startPos.y+(m_endPos.y-m_startPos.y)*fRatio);
			}

			return false;
		}

		public void draw(Batch batch)
		{
			m_sprite.draw(batch);
		}
	}

	private Sprite m_bkg;
	private Sprite m_bkgButtons;
	private HPLetter[] m_frozen;
	private ButtonMenu m_play;
	private ButtonMenu m_package;
	private ButtonHUD m_shop;
	private ButtonHUD m_achivement;
	private ButtonHUD m_leaderboard;
	private ButtonHUD m_vip;
	private TextBox m_trademark;

	private ButtonSimpleText m_privacy;
	private ButtonSimpleText m_terms;
	private MMParentStage m_parent;
	
	private void openShop()
	{
		m_eState = eHPState.eShop;
		// The state is set before entering, so the next act and draw already go to the shop and
		// onExitChild recognises the return.
		ShopPage.getInstance().onEnter(this);
	}
	
	private void openVip()
	{
		m_eState = eHPState.eVIP;
		VIPOfferPage.getInstance().onEnter(this);
	}
	
	public HomePage(SpriteBatch batch)
	{
		// Stretches a fixed virtual screen of Globals.SCREEN_SIZE onto the window, so every layout
		// constant above is in those units.
		super(new ScalingViewport(Scaling.stretch, Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y,  new OrthographicCamera()),batch);
		try {
			// A missing bundle key keeps the default URL.
			PRIVACY_URL = GameAssetsManager.s_bundle.get(PP_ID);
			// If the privacy key is missing, the exception also skips this lookup, so the terms
			// URL keeps its default too.
			TERMS_SERV_URL = GameAssetsManager.s_bundle.get(TOS_ID);
		} catch (MissingResourceException e) {
		}

		// Called before any ButtonHUD below is built.
		ButtonHUD.staticInitializeMM(BUTTON_SIZE);
		m_eState = eHPState.eIdle;
		
		m_bkg = new Sprite(GameAssetsManager.s_homePageBkg);
		m_bkg.setBounds(0.f,0.f,Globals.SCREEN_SIZE.x,Globals.SCREEN_SIZE.y);
		
		m_bkgButtons = new Sprite(GameAssetsManager.s_hpBkgButtons);
		m_bkgButtons.setBounds(BKG_BUTTONS_POS.x,BKG_BUTTONS_POS.y,BKG_BUTTONS_SIZE.x,BKG_BUTTONS_SIZE.y);
		
		// Tiles 0 to 5 form the first screen row and tiles 6 to 9 the second; the source cells
		// advance 272 pixels at a time (0, 272, 544, 816, 1088).
		m_frozen = new HPLetter[10];
		float XPos = XOFFSET;
		float YPos = YFROZEN_POS;
		int nSrcX = 0;
		int nSrcY = 0;
		for(int i=0;i<m_frozen.length;++i)
		{
			m_frozen[i] = new HPLetter(nSrcX,nSrcY,XPos,YPos);

			XPos += LETTERS_SIZE.x;
			nSrcX += LETTER_TEXTURE_SIZE.x;
			//the texture holds five letters per row
			if(i==4)
			{
				nSrcY += LETTER_TEXTURE_SIZE.y;
				nSrcX = 0;
			}
			//the first line on screen holds six letters
			if(i==5)
			{
				// The second row starts one tile in, leaving its leftmost slot empty; that gap is
				// the free space the sliding animation uses.
				XPos = XOFFSET+LETTERS_SIZE.x;
				YPos -= LETTERS_SIZE.y;
			}
		}
		
		// size and pos are reused and overwritten for the package button below.
		Vector2 size = new Vector2(PLAY_Y_SIZE,PLAY_Y_SIZE);
		Vector2 pos = new Vector2((Globals.SCREEN_SIZE.x-PLAY_Y_SIZE)*0.5f,PLAY_Y_POS);
		m_play = new ButtonMenu(GameAssetsManager.s_hpPlayOff,pos,size);
		addActor(m_play);
		m_play.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_play.onTouchDown();
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_play.onTouchUp();
				// Stops the letter animation so it does not continue while the game runs.
				m_eFrozenAnim = eFrozenAnimStates.eNone;
				
				SnowballGame.s_sdkMgr.onPlayPressed();
				
				//open play page
				SnowballGame.s_gameRules.goToPlay();
				SnowballGame.getInstance().goToGame();
			}
		});

		//package button
		pos.set((Globals.SCREEN_SIZE.x-PKG_Y_SIZE)*0.5f,PKG_Y_POS);
		size.set(PKG_Y_SIZE,PKG_Y_SIZE);
		m_package = new ButtonMenu(GameAssetsManager.s_hpPkg,pos,size);
		addActor(m_package);
		m_package.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_package.onTouchDown();
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_package.onTouchUp();
				// onExit ignores its parameter and only releases input and notifies the parent.
				onExit(MainMenuScreen.IN_PACKAGE_MENU);
			}
		});
		
		
		//add small buttons
		XPos = Globals.SCREEN_SIZE.x*0.5f-1.5f*BUTTONS_X_OFF-2.f*BUTTON_SIZE;
		m_shop = new ButtonHUD(GameAssetsManager.s_hpIconShop,XPos,BUTTONS_Y_POS);
		addActor(m_shop);
		m_shop.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				// Returning false for a disabled button means this listener never receives
				// touchUp, so the shop does not open and no pressed look is left behind.
				if(m_shop.isInputEnabled())
				{
					m_shop.onTouchDown();
				}
				else
				{
					//inform the user that he does not have authority for this task
					SoundManager.playDefaultErrSound();
					return false;
				}
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_shop.onTouchUp();
				//open shop
				SnowballGame.s_trackingMgr.onShopOpenedHP();
				openShop();
			}
		});

		// Each later icon advances by ButtonHUD.BUTTON_BKG_SIZE plus the gap.
		XPos += ButtonHUD.BUTTON_BKG_SIZE+BUTTONS_X_OFF;
		m_achivement = new ButtonHUD(GameAssetsManager.s_hpIconAch,XPos,BUTTONS_Y_POS);
		addActor(m_achivement);
		m_achivement.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				if(m_achivement.isInputEnabled())
				{
					m_achivement.onTouchDown();
				}
				else
				{
					//inform the user that he does not have authority for this task
					SoundManager.playDefaultErrSound();
					return false;
				}
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_achivement.onTouchUp();
				//open achivement
				SnowballGame.s_playGames.showAchievements();
			}
		});
		
		XPos += ButtonHUD.BUTTON_BKG_SIZE+BUTTONS_X_OFF;
		m_leaderboard = new ButtonHUD(GameAssetsManager.s_hpIconLDR,XPos,BUTTONS_Y_POS);
		addActor(m_leaderboard);
		m_leaderboard.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				if(m_leaderboard.isInputEnabled())
				{
					m_leaderboard.onTouchDown();
				}
				else
				{
					//inform the user that he does not have authority for this task
					SoundManager.playDefaultErrSound();
					return false;
				}
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_leaderboard.onTouchUp();
				//open leaderboard
				SnowballGame.s_playGames.showLeaderBoard();
			}
		});
		
		XPos += ButtonHUD.BUTTON_BKG_SIZE+BUTTONS_X_OFF;
		m_vip = new ButtonHUD(GameAssetsManager.s_hpIconVIP,XPos,BUTTONS_Y_POS);
		addActor(m_vip);
		m_vip.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				if(m_vip.isInputEnabled())
				{
					m_vip.onTouchDown();
				}
				else
				{
					//inform the user that he does not have authority for this task
					SoundManager.playDefaultErrSound();
					return false;
				}
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_vip.onTouchUp();
				openVip();
			}
		});
	
		//check if the shop is on
		if(!SnowballGame.s_gameRules.m_tutorialManager.isGemsEnabled())
		{
			m_vip.disableInput();
			m_shop.disableInput();
		}
		if(!SnowballGame.s_gameRules.canShowMobileExpressionOffer())
		{
			m_vip.disableInput();
		}
		
		// The animation starts only here, in the constructor; onEnter does not restart it.
		m_eFrozenAnim = eFrozenAnimStates.eWaitP;
		
		m_trademark = new TextBox(0.f,TRADEMARK_Y_OFF,Globals.SCREEN_SIZE.x,TRADEMARK_HEIGHT,"trademark",Align.center,37,false);
		addActor(m_trademark);
		
		m_privacy = new ButtonSimpleText(PRIVACY_POS.x,PRIVACY_POS.y,PRIVACY_SIZE.x,PRIVACY_SIZE.y,"privacy",Align.center,37,false);
		addActor(m_privacy);
		m_privacy.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_privacy.OnTouchDown();
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_privacy.OnTouchUp();
				SnowballGame.getInstance();
				SnowballGame.s_playGames.openURL(PRIVACY_URL);

			}
		});
		
		m_terms = new ButtonSimpleText(TERMS_POS.x,TERMS_POS.y,TERMS_SIZE.x,TERMS_SIZE.y,"terms",Align.center,37,false);
		m_terms.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_terms.OnTouchDown();
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				m_terms.OnTouchUp();
				SnowballGame.getInstance();
				SnowballGame.s_playGames.openURL(TERMS_SERV_URL);
			}
		});
		addActor(m_terms);
	}
	
	@Override
	public void act(float fDt) 
	{
		// While the shop or VIP page is open, only that page is updated, so the letter animation
		// and its timer pause.
		switch (m_eState)
		{
		case eVIP:
			VIPOfferPage.getInstance().act(fDt);
			break;
		case eShop:
			ShopPage.getInstance().act(fDt);
			break;
		case eLeaderBoard:
		case eAchivement:
		case eIdle:
		{
			switch (m_eFrozenAnim) 
			{
			case eNone:
				break;
			case eWaitP:
				m_fTimer += fDt;
				if(m_fTimer>=WAIT_P_TIME)
				{
					m_fTimer = 0.f;
					m_eFrozenAnim = eFrozenAnimStates.eMoveP;
					// Tile 6 slides left into the empty slot at the start of the second row,
					// freeing its own slot.
					m_frozen[6].goTo(-LETTERS_SIZE.x,0.f);
				}
				break;
			case eMoveP:
				if(m_frozen[6].update(fDt))
				{
					m_eFrozenAnim = eFrozenAnimStates.eWaitA;
				}
				break;
			case eWaitA:
				m_fTimer += fDt;
				if(m_fTimer>=WAIT_A_TIME)
				{
					m_fTimer = 0.f;
					//start moving A
					m_eFrozenAnim = eFrozenAnimStates.eMoveA;
					//start moving
					m_frozen[1].goTo(0.f, -LETTERS_SIZE.y);
				}
				break;
			case eMoveA:
				if(m_frozen[1].update(fDt))
					m_eFrozenAnim = eFrozenAnimStates.eWaitR;
				break;
			case eWaitR:
				m_fTimer += fDt;
				if(m_fTimer >= WAIT_R_TIME)
				{
					m_fTimer = 0.f;
					m_eFrozenAnim = eFrozenAnimStates.eMoveR;
					//start animating it
					m_frozen[2].goTo(-LETTERS_SIZE.x, 0.f);
				}
				break;
			case eMoveR:
				if(m_frozen[2].update(fDt))
					m_eFrozenAnim = eFrozenAnimStates.eWaitO;
				break;
			case eWaitO:
				m_fTimer += fDt;
				if(m_fTimer >= WAIT_O_TIME)
				{
					m_fTimer = 0.f;
					//start animating it
					m_eFrozenAnim = eFrozenAnimStates.eMoveO;
					// Tile 7 rises into the first-row slot freed by tile 2.
					m_frozen[7].goTo(0.f, LETTERS_SIZE.y);
				}
				break;
			case eMoveO:
				if(m_frozen[7].update(fDt))
				{
					m_eFrozenAnim = eFrozenAnimStates.eMoveAA;
					// Tile 1 then slides right into the slot tile 7 left; each move fills the
					// single free slot, as in a sliding puzzle.
					m_frozen[1].goTo(LETTERS_SIZE.x, 0.f);
				}
				break;
			case eMoveAA:
				if(m_frozen[1].update(fDt))
				{
					m_eFrozenAnim = eFrozenAnimStates.eMovePP;
					// Tile 6 returns right into the slot tile 1 left, leaving the leftmost
					// second-row slot empty again.
					m_frozen[6].goTo(LETTERS_SIZE.x, 0.f);
				}
				break;
			case eMovePP:
				if(m_frozen[6].update(fDt))
				{
					m_eFrozenAnim = eFrozenAnimStates.eNone;
				}
			default:
				break;
			}
			break;	
		}
		default:
			break;
		}
	}
	
	@Override
	public void draw() 
	{
		switch (m_eState)
		{
		case eVIP:
			VIPOfferPage.getInstance().draw();
			break;
		case eShop:
			ShopPage.getInstance().draw();
			break;
		case eAchivement:
		case eLeaderBoard:
		case eIdle:
			{
			Batch batch = getBatch();
			// The own sprites are drawn first so the actors appear above them; the batch is ended
			// before super.draw because the stage begins the same batch itself.
			batch.begin();
			
			m_bkg.draw(batch);
			m_bkgButtons.draw(batch);
			for(int i=0;i<m_frozen.length;++i)
				m_frozen[i].draw(batch);
			
			batch.end();
			super.draw();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onExit(Object param) 
	{
		// Input is released before the parent is told, so the parent can take it over.
		Gdx.input.setInputProcessor(null);
		m_parent.onExitChild(this);
	}

	@Override
	public void onEnter(MMParentStage parent) 
	{
		// Takes input and resets to idle each time the page is shown; m_parent must be set here
		// before onExit can be used.
		m_parent = parent;
		Gdx.input.setInputProcessor(this);
		m_eState = eHPState.eIdle;
	}

	@Override
	public void onExitChild(Object param) 
	{
		switch (m_eState)
		{
		case eShop:
		case eVIP:
			// Returning from the shop or VIP page resumes this page and takes input back; other
			// states ignore the call.
			m_eState = eHPState.eIdle;
			Gdx.input.setInputProcessor(this);
			break;
		default:
			break;
		}
	}
}
