/*
 * Shows the screen for unlocking the currently selected level package, with a preview of the
 * package, its star requirement, a gem purchase button and a VIP button. The page switches among
 * idle, shop and VIP states. In the shop and VIP states, drawing is handed to the ShopPage or
 * VIPMorePage singleton, and onExitChild later returns the page to idle. onEnter must run before
 * the page is shown, because it reloads the selected package id, star count and gem price into the
 * child actors. The gem button either buys the package and exits with its id, or opens the shop;
 * the close button exits with null.
 */
package com.galtatix.frozenpath.MainMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.Shop.ShopPage;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;
import com.galtatix.frozenpath.TextBox;
import com.galtatix.frozenpath.mobileXpression.VIPMorePage;

public class UnlockPage extends MainMenu
{
	public static final String SCREEN_NAME = "UnlockLevelsPage";
		
	/**
	 * All layout values are fractions of the screen size. For a screen height H, the VIP button's
	 * bottom sits at 0.16H + 0.081H = 0.241H, and the gem button starts at about 0.365H.
	 */
	public static final Vector2 CENTER_PAGE_POSITION	= new Vector2(0.047f * Globals.SCREEN_SIZE.x, 0.081f * Globals.SCREEN_SIZE.y);
	public static final Vector2 CENTER_PAGE_SIZE 		= new Vector2(Globals.SCREEN_SIZE.x * 0.90f, 0.53f * Globals.SCREEN_SIZE.y);
	
	public static final Vector2 UP_DOWN_OFFSETS 		= new Vector2(Globals.SCREEN_SIZE.y * 0.16f, Globals.SCREEN_SIZE.y * 0.16f);
	
	public static final Vector2 PACKAGE_SIZE 			= new Vector2(CENTER_PAGE_SIZE.x * 1.06f, 0.307f * CENTER_PAGE_SIZE.y);
	/**
	 * The package strip is 6% wider than the center page and starts 3% of the page width further
	 * left, so it overhangs both sides equally. Its bottom lands at about 0.600H, which puts its
	 * top at about 0.763H.
	 */
	public static final Vector2 PACKAGE_POS 			= new Vector2(CENTER_PAGE_POSITION.x - CENTER_PAGE_SIZE.x * 0.03f, 
																	  UP_DOWN_OFFSETS.y + CENTER_PAGE_POSITION.y + CENTER_PAGE_SIZE.y - PACKAGE_SIZE.y * 1.05f);
	
	public static final Vector2 VIP_UNLOCK_BUTT_SIZE 	= new Vector2(CENTER_PAGE_SIZE.x * 0.73f, 0.204f * CENTER_PAGE_SIZE.y);
	/**
	 * Centred horizontally: the button is 0.9 × 0.73 = 0.657W wide, so its x is (W − 0.657W) / 2 =
	 * 0.1715W.
	 */
	public static final Vector2 VIP_UNLOCK_BUTT_POS 	= new Vector2((Globals.SCREEN_SIZE.x - VIP_UNLOCK_BUTT_SIZE.x) * 0.5f, UP_DOWN_OFFSETS.y + CENTER_PAGE_POSITION.y);
	
	public static final Vector2 UNLOCK_ICON_SIZE 	  = new Vector2(0.981f * VIP_UNLOCK_BUTT_SIZE.y, VIP_UNLOCK_BUTT_SIZE.y * 0.9f);
	public static final float   UNLOCK_ICON_OFFSET    = UNLOCK_ICON_SIZE.y * 0.20f;
	
	/**
	 * The gem button sits directly above the VIP button, separated by a gap of 3% of the center
	 * page height, and shares the VIP button's size.
	 */
	public static final Vector2 UNLOCK_BUTT_POS 	  = new Vector2(VIP_UNLOCK_BUTT_POS.x, VIP_UNLOCK_BUTT_POS.y + VIP_UNLOCK_BUTT_SIZE.y + CENTER_PAGE_SIZE.y * 0.03f);	
	
	public static final float   DESCR_Y_OFFSET 		  = CENTER_PAGE_SIZE.y * 0.046f;
	public static final float   DESCR_HEIGHT 		  = CENTER_PAGE_SIZE.y * 0.060f;
	
	public static final float	STAR_SIZE			  = 0.115f * CENTER_PAGE_SIZE.y;
	
	private static final float   OFFSET_X_VIP 		  = 0.14f * VIP_UNLOCK_BUTT_SIZE.x;
	private static final Vector2 VIP_TAG 			  = new Vector2(0.48f * VIP_UNLOCK_BUTT_SIZE.x, 1.23f * VIP_UNLOCK_BUTT_SIZE.y);
	
	/**
	 * Values for m_state. Only STATE_IDLE draws this page's own content; the other two hand
	 * drawing to a child page.
	 */
	private final byte STATE_IDLE = 0;
	private final byte STATE_SHOP = 1;
	private final byte STATE_VIP  = 2;
	
	/**
	 * Id of the package being unlocked, copied in onEnter. UnlockGems reads it both to show the
	 * gem price and to buy the package.
	 */
	private int m_nPackageId;
	private Sprite     m_bkg;
	
	private ButtonMenu m_closeButton;
	private Package    m_package;
	private UnlockVIP  m_unlockVIP;
	private UnlockGems m_unlockGem;
	private TextBox    m_textDescr;
	
	private Sprite  m_star;
	private TextBox m_starNo;
	private TextBox m_gainText;
	
	private byte	m_state;

	public UnlockPage(SpriteBatch batch)
	{
		super(CENTER_PAGE_POSITION, CENTER_PAGE_SIZE, UP_DOWN_OFFSETS, batch);
		
		m_bkg = new Sprite(GameAssetsManager.s_textSupport, 175,0,270, 109);
		// The background extends BKG_OFFSET past every screen edge, so it still covers the screen
		// if it is shifted slightly.
		m_bkg.setBounds(-Globals.BKG_OFFSET,-Globals.BKG_OFFSET, Globals.SCREEN_SIZE.x + 2 * Globals.BKG_OFFSET, Globals.SCREEN_SIZE.y + 2 * Globals.BKG_OFFSET);
		
		//Close Button
		{
			// Placed 1.2 button widths in from the right edge, with half its height reaching above
			// the top offset band.
			final Vector2 pos = new Vector2(Globals.SCREEN_SIZE.x - Globals.BUTTON_CLOSE_SIZE.x * 1.2f, 
											Globals.SCREEN_SIZE.y - UP_DOWN_OFFSETS.y - 0.5f * Globals.BUTTON_CLOSE_SIZE.y);
			m_closeButton = new ButtonMenu(GameAssetsManager.s_closeButton, pos, Globals.BUTTON_CLOSE_SIZE);
			
			ClickListener listener = new ClickListener()
			{
				@Override
		        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
		        {
					m_closeButton.onTouchDown();
					// Returning true claims the touch, so this listener also receives the matching
					// touchUp.
					return true;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					m_closeButton.onTouchUp();
					// Null is passed because closing unlocks nothing; a successful gem purchase
					// passes the package id instead.
					onExit(null);
				}
			};
			
			m_closeButton.addListener(listener);
			addActor(m_closeButton);
		}
		
		m_package     = new Package();
		addActor(m_package);
		
		m_unlockVIP   = new UnlockVIP();
		addActor(m_unlockVIP);
		
		m_unlockGem   = new UnlockGems();
		addActor(m_unlockGem);
		
		// Layout continues upward from the top of the gem button: first the description text, then
		// the centred star with its count on the right and the "gain" label on the left.
		float fYPos = m_unlockGem.getY() + m_unlockGem.getHeight() + DESCR_Y_OFFSET;
		m_textDescr = new TextBox(CENTER_PAGE_POSITION.x, fYPos + DESCR_HEIGHT * 0.8f, CENTER_PAGE_SIZE.x,  DESCR_HEIGHT, "unlock", Align.center, 38, false);
		m_textDescr.setTextColor(Globals.BLUE_TEXT_COLOR);
		addActor(m_textDescr);
		
		fYPos += DESCR_HEIGHT;
		float fXPos = (Globals.SCREEN_SIZE.x - STAR_SIZE) * 0.5f;
		
		m_star = new Sprite(GameAssetsManager.s_starOnTexture);
		m_star.setBounds(fXPos, fYPos, STAR_SIZE, STAR_SIZE);
		
		m_starNo = new TextBox(fXPos + STAR_SIZE, fYPos + STAR_SIZE, CENTER_PAGE_SIZE.x * 0.5f, STAR_SIZE, "50", Align.left, 80, false);
		addActor(m_starNo);
		
		// The label starts at the page's left edge and is (page width − star size) / 2 wide. It
		// therefore ends at 0.497W − STAR_SIZE/2, just left of the star at 0.5W − STAR_SIZE/2, and
		// right alignment keeps it beside the star.
		m_gainText = new TextBox(CENTER_PAGE_POSITION.x, fYPos + STAR_SIZE * 0.8f, (CENTER_PAGE_SIZE.x - STAR_SIZE) * 0.5f, STAR_SIZE, "gain", Align.right, 55, false);
		m_gainText.setTextColor(Globals.BLUE_TEXT_COLOR);
		addActor(m_gainText);
		
		m_state = STATE_IDLE;
	}
	
	@Override
	public void onExitChild(Object param)
	{
		switch(m_state)
		{
			case STATE_SHOP:
				m_state = STATE_IDLE;
				Gdx.input.setInputProcessor(this);
			break;
			
			case STATE_VIP:
				m_state = STATE_IDLE;
				Gdx.input.setInputProcessor(this);
			break;

			default:
				
			break;
		}
	}
	
	@Override
	public void onEnter(MMParentStage parent)
	{
		// The order matters: m_nPackageId must be set before m_unlockGem.onEnter, because that
		// call reads it to look up the gem price.
		super.onEnter(parent);
		
		m_package.onEnter();
		m_nPackageId = SnowballGame.s_gameRules.getSelectedPackageId();
		m_starNo.setText("" + SnowballGame.s_gameRules.getSelectedPackage().m_nStarsToUnlock);
		m_unlockGem.onEnter();
	}
	
	/**
	 * Switches to the VIP state after the VIP page has been entered with this page as its parent.
	 * From then on, draw renders only that page until onExitChild runs.
	 */
	public void openVIPMore()
	{
		VIPMorePage.getInstance().onEnter(UnlockPage.this);
		m_state = STATE_VIP;
	}
	
	public void openShop()
	{
		ShopPage.getInstance().onEnter(UnlockPage.this);
		m_state = STATE_SHOP;
	}

	@Override
	public void draw()
	{
		switch(m_state)
		{
			case STATE_IDLE:
			{
				// The background is drawn in its own batch pass before the stage actors. The large
				// star is drawn after super.draw, so it appears on top of them.
				Batch batch = getBatch();
				batch.begin();
					m_bkg.draw(batch);
				batch.end();
				
				super.draw();
				
				batch.begin();
					m_star.draw(batch);
				batch.end();
			}
			break;
			
			case STATE_SHOP:
				ShopPage.getInstance().draw();
			break;
			
			case STATE_VIP:
				VIPMorePage.getInstance().draw();
				break;

			default:
				
			break;
		}
	}
	
	/**
	 * Draws a preview of the selected package: its image, two mirrored text supports meeting at
	 * the screen centre, a lock icon and the package's star count. The star count TextBox is not
	 * added to the stage, so draw renders it by hand.
	 */
	public static class Package extends Actor
	{
		private static final float OFFSET_Y_TEXT 	   = 0.110f * PACKAGE_SIZE.y;
		private static final Vector2 TEXT_SUPPORT_SIZE = new Vector2(0.353f * PACKAGE_SIZE.x, 0.444f * PACKAGE_SIZE.y);
		private static final Vector2 UNLOCK_ICON 	   = new Vector2(1.3984f * TEXT_SUPPORT_SIZE.y, 1.840f * TEXT_SUPPORT_SIZE.y); 
		private static final Vector2 STAR_ICON		   = new Vector2(TEXT_SUPPORT_SIZE.y * 0.84f, TEXT_SUPPORT_SIZE.y * 0.84f);
		
		/**
		 * Starts with the image of package 1; onEnter replaces the region with the selected
		 * package's image.
		 */
		private Sprite m_package      = new Sprite(SnowballGame.s_gameRules.getPackageWithID(1).m_displayImage); 
		private Sprite m_textSupport1;
		private Sprite m_textSupport2;
		private Sprite m_unlockIcon;
		private Sprite m_packageStar;
		private TextBox m_starNo; 
		
		public Package()
		{			
			m_package.setBounds(PACKAGE_POS.x, PACKAGE_POS.y, PACKAGE_SIZE.x, PACKAGE_SIZE.y);
			
			m_textSupport1 = new Sprite(GameAssetsManager.s_textSupport);
			m_textSupport2 = new Sprite(GameAssetsManager.s_textSupport);
			// The second support is flipped horizontally, so the pair forms a symmetric banner:
			// the first ends at 0.5W and the second begins at 0.495W.
			m_textSupport2.flip(true, false);
			
			float fPosX = Globals.SCREEN_SIZE.x * 0.500f - TEXT_SUPPORT_SIZE.x;
			float fPosY = PACKAGE_POS.y + PACKAGE_SIZE.y - OFFSET_Y_TEXT - TEXT_SUPPORT_SIZE.y;
			
			m_textSupport1.setBounds(fPosX, fPosY, TEXT_SUPPORT_SIZE.x, TEXT_SUPPORT_SIZE.y);
			fPosX = Globals.SCREEN_SIZE.x * 0.495f;
			m_textSupport2.setBounds(fPosX, fPosY, TEXT_SUPPORT_SIZE.x, TEXT_SUPPORT_SIZE.y);
			
			m_unlockIcon = new Sprite(GameAssetsManager.s_lockIcon);
			// The lock icon ends where the second support begins and is centred vertically on the
			// supports. It is 1.84 times their height, so it extends above and below them.
			m_unlockIcon.setBounds(fPosX - UNLOCK_ICON.x, fPosY + (TEXT_SUPPORT_SIZE.y - UNLOCK_ICON.y) * 0.5f, UNLOCK_ICON.x, UNLOCK_ICON.y);
			
			// Moves fPosY down by half the height difference, which vertically centres the smaller
			// star within the support.
			fPosY += (TEXT_SUPPORT_SIZE.y - STAR_ICON.y) * 0.5f; 	
			m_packageStar = new Sprite(GameAssetsManager.s_starOnTexture);
			m_packageStar.setBounds(fPosX, fPosY, STAR_ICON.x, STAR_ICON.y);

			fPosX = m_packageStar.getX() + STAR_ICON.x * 1.2f;
			m_starNo = new TextBox(fPosX, fPosY + STAR_ICON.y * 0.9f, TEXT_SUPPORT_SIZE.x * 0.5f, STAR_ICON.y, "50", Align.left, 70, false);
		}
		
		public void onEnter()
		{
			GameRules.Packages pck = SnowballGame.s_gameRules.getSelectedPackage();
			
			m_package.setRegion(pck.m_displayImage);
			m_starNo.setText("" + pck.m_nStarsToUnlock);
		}
		
		@Override
		public void draw(Batch batch, float fParentAlpha)
		{
			m_package.draw(batch);
			m_textSupport1.draw(batch);
			m_textSupport2.draw(batch);
			
			m_packageStar.draw(batch);
			m_unlockIcon.draw(batch);
			m_starNo.draw(batch, fParentAlpha);
		}
	}
	
	/**
	 * The green VIP button. Pressing it shrinks its sprites and lowers it; releasing restores
	 * both, records the screen and opens the VIP page.
	 */
	public class UnlockVIP extends Actor
	{
		private Sprite m_button = new Sprite(GameAssetsManager.s_buttonGreen);
		private Sprite m_vip;
		private Sprite m_unlock;
		
		public UnlockVIP()
		{
			m_button.setBounds(VIP_UNLOCK_BUTT_POS.x, VIP_UNLOCK_BUTT_POS.y, VIP_UNLOCK_BUTT_SIZE.x, VIP_UNLOCK_BUTT_SIZE.y);
			
			m_vip = new Sprite(GameAssetsManager.s_endVIPTag);
			m_vip.setBounds(VIP_UNLOCK_BUTT_POS.x + OFFSET_X_VIP, VIP_UNLOCK_BUTT_POS.y, VIP_TAG.x, VIP_TAG.y);
			
			m_unlock = new Sprite(GameAssetsManager.s_unlockIcon);
			// The unlock icon sits flush with the button's right edge and is raised by
			// UNLOCK_ICON_OFFSET. Its origin is set to its centre so that setScale shrinks it
			// around that point.
			m_unlock.setBounds(VIP_UNLOCK_BUTT_POS.x + VIP_UNLOCK_BUTT_SIZE.x - UNLOCK_ICON_SIZE.x, 
					VIP_UNLOCK_BUTT_POS.y + UNLOCK_ICON_OFFSET, UNLOCK_ICON_SIZE.x, UNLOCK_ICON_SIZE.y);
			m_unlock.setOrigin(UNLOCK_ICON_SIZE.x * 0.5f, UNLOCK_ICON_SIZE.y * 0.5f);
			
			setBounds(VIP_UNLOCK_BUTT_POS.x, VIP_UNLOCK_BUTT_POS.y, VIP_UNLOCK_BUTT_SIZE.x, VIP_UNLOCK_BUTT_SIZE.y);
			
			ClickListener listener = new ClickListener()
			{
				@Override
		        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
		        {
					onTouchDown();
					return true;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					onTouchUp();
					// This runs after onTouchUp, so the screen-tracking call and openVIPMore
					// happen before this event is recorded.
					SnowballGame.s_trackingMgr.onLearnMorePkgUnlockPressed();					
				}
			};
			
			addListener(listener);
		}
		
		@Override
		public void draw(Batch batch, float fParentAlpha)
		{
			m_button.draw(batch);
			m_vip.draw(batch);
			m_unlock.draw(batch);
		}
		
		public void onTouchDown()
		{
			m_button.setScale(Globals.SCALE_ON_TOUCHDOWN);
			m_unlock.setScale(Globals.SCALE_ON_TOUCHDOWN);
			m_vip.setScale(Globals.SCALE_ON_TOUCHDOWN);
			
			// Lowers the actor by DOWN_OFF_TOUCHDOWN times its height. onTouchUp adds back the
			// same amount, so a press followed by a release leaves the position unchanged.
			setY(getY() - Globals.DOWN_OFF_TOUCHDOWN * getHeight());
		}
		
		public void onTouchUp()
		{
			m_button.setScale(1.0f);
			m_unlock.setScale(1.0f);
			m_vip.setScale(1.0f);
			setY(getY() + Globals.DOWN_OFF_TOUCHDOWN * getHeight());
			
			SnowballGame.s_trackingMgr.onTrackScreen(SCREEN_NAME);
			openVIPMore();
		}
		
		@Override
		public void setY(float fY)
		{
			super.setY(fY);
			
			m_button.setY(fY);
			m_vip.setY(fY);
			m_unlock.setY(UNLOCK_ICON_OFFSET + fY);
		}
	}
	
	/**
	 * The blue gem button, which shows the package's gem price. When the tutorial manager reports
	 * gems as disabled, its parts are tinted 0.4 grey and a press only plays the error sound.
	 */
	public class UnlockGems extends Actor
	{
		private Sprite m_button;
		private Sprite m_unlock;
		private TextBox m_gemsNo;
		private Sprite m_gem;
		
		public UnlockGems()
		{
			Color disabledColor = new Color(0.4f, 0.4f, 0.4f, 1.0f);
			
			m_button = new Sprite(GameAssetsManager.s_buttonBlue);
			m_button.setBounds(UNLOCK_BUTT_POS.x, UNLOCK_BUTT_POS.y, VIP_UNLOCK_BUTT_SIZE.x, VIP_UNLOCK_BUTT_SIZE.y);
			
			m_unlock = new Sprite(GameAssetsManager.s_unlockIcon);
			m_unlock.setBounds(UNLOCK_BUTT_POS.x + VIP_UNLOCK_BUTT_SIZE.x - UNLOCK_ICON_SIZE.x, 
					UNLOCK_BUTT_POS.y + UNLOCK_ICON_OFFSET, UNLOCK_ICON_SIZE.x, UNLOCK_ICON_SIZE.y);
			m_unlock.setOrigin(UNLOCK_ICON_SIZE.x * 0.5f, UNLOCK_ICON_SIZE.y * 0.5f);
			
			m_gemsNo = new TextBox(UNLOCK_BUTT_POS.x, UNLOCK_BUTT_POS.y + VIP_UNLOCK_BUTT_SIZE.y * 0.8f, VIP_UNLOCK_BUTT_SIZE.x * 0.45f, 
					VIP_UNLOCK_BUTT_SIZE.y, "" + SnowballGame.s_gameRules.getUnlockPackageGems(m_nPackageId), Align.right, 80, false);
			
			float fSize = 0.8f * VIP_UNLOCK_BUTT_SIZE.y;
			m_gem = new Sprite(GameAssetsManager.s_gems);
			// The gem icon sits at 0.47W, to the right of the right-aligned price that spans 45%
			// of the button width, and is aligned to the button's top edge.
			m_gem.setBounds(Globals.SCREEN_SIZE.x * 0.47f, 
					UNLOCK_BUTT_POS.y + VIP_UNLOCK_BUTT_SIZE.y - fSize, fSize, fSize);
			
			setBounds(UNLOCK_BUTT_POS.x, UNLOCK_BUTT_POS.y, VIP_UNLOCK_BUTT_SIZE.x, VIP_UNLOCK_BUTT_SIZE.y);
			
			ClickListener listener = new ClickListener()
			{
				@Override
		        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
		        {
					onTouchDown();
					return true;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					onTouchUp();
				}
			};
			
			addListener(listener);
			
			if(!SnowballGame.s_gameRules.m_tutorialManager.isGemsEnabled())
			{
				m_button.setColor(disabledColor);
				m_gemsNo.setTextColor(disabledColor);
				m_gem.setColor(disabledColor);
			}
		}
		
		public void onEnter()
		{
			m_gemsNo.setText("" + SnowballGame.s_gameRules.getUnlockPackageGems(m_nPackageId));
		}
		
		@Override
		public void draw(Batch batch, float fParentAlpha)
		{
			m_button.draw(batch);
			m_unlock.draw(batch);			
			m_gemsNo.draw(batch, fParentAlpha);			
			m_gem.draw(batch);
		}
		
		public void onTouchDown()
		{
			m_button.setScale(Globals.SCALE_ON_TOUCHDOWN);
			m_unlock.setScale(Globals.SCALE_ON_TOUCHDOWN);
			m_gem.setScale(Globals.SCALE_ON_TOUCHDOWN);
			
			setY(getY() - getHeight() * Globals.DOWN_OFF_TOUCHDOWN);
		}
		
		public void onTouchUp()
		{
			m_button.setScale(1.0f);
			m_unlock.setScale(1.0f);
			m_gem.setScale(1.0f);
			setY(getY() + getHeight() * Globals.DOWN_OFF_TOUCHDOWN);
			
			if(SnowballGame.s_gameRules.m_tutorialManager.isGemsEnabled())
			{
				// If buyPackage succeeds, the page exits with the package id. If it returns false,
				// the shop opens and the page stays in the shop state until onExitChild.
				if(SnowballGame.s_gameRules.buyPackage(m_nPackageId))
				{
					SnowballGame.s_trackingMgr.onPackageUnlockedGems();
					onExit(m_nPackageId);
				}
				else
				{
					openShop();
				}
			}
			else
			{
				SoundManager.playDefaultErrSound();
			}
		}
		
		@Override
		public void setY(float fY)
		{
			super.setY(fY);
			
			m_button.setY(fY);
			
			m_gemsNo.setY(VIP_UNLOCK_BUTT_SIZE.y * 0.8f + fY);
			m_unlock.setY(UNLOCK_ICON_OFFSET + fY);
			m_gem.setY(VIP_UNLOCK_BUTT_SIZE.y + fY - VIP_UNLOCK_BUTT_SIZE.y * 0.8f);
		}
	}
}
