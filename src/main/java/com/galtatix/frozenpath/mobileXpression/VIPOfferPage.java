/*
 * Builds and shows one full-screen VIP offer page as a menu stage. The constructor stacks its
 * parts from the top down, and each part is placed relative to the one above it: the tag, the
 * daily-bonus banner, three reward tiles, a text line, the sign-up banner, a gems tile with an
 * unlock-all picture, the cancel and learn-more buttons, and a description. Close and cancel both
 * call onExit. Learn-more opens the VIP more page and sets a flag that makes draw render that page
 * over this one until onExitChild clears it. getInstance creates the page lazily and destroy frees
 * it.
 */
package com.galtatix.frozenpath.mobileXpression;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.ButtonText;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.MainMenu.ButtonMenu;
import com.galtatix.frozenpath.MainMenu.MMParentStage;
import com.galtatix.frozenpath.MainMenu.MainMenu;
import com.galtatix.frozenpath.ShadowTextBox;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBox;

public class VIPOfferPage extends MainMenu{
	public static final String SCREEN_NAME = "VIPOffer";
	public static final Vector2 UP_DOWN_OFFSETS = new Vector2(0.038f*Globals.SCREEN_SIZE.y , 0.0566f*Globals.SCREEN_SIZE.y);
	public static final Vector2 CENTER_SIZE = new Vector2(0.90f*Globals.SCREEN_SIZE.x, 0.67f*Globals.SCREEN_SIZE.y);
	public static final Vector2 VIP_POS = new Vector2(0.047f*Globals.SCREEN_SIZE.x, 0.1f*Globals.SCREEN_SIZE.y);

	/**
	 * Both sides scale with screen height, so the tag keeps its shape whatever the screen width.
	 */
	public static final Vector2 VIP_TAG_SIZE = new Vector2(0.33086f*Globals.SCREEN_SIZE.y,0.233f*Globals.SCREEN_SIZE.y);
	public static final Vector2 BANNER_SIZE  = new Vector2(0.9323f*Globals.SCREEN_SIZE.x, 0.09f*Globals.SCREEN_SIZE.y);
	
	/**
	 * Gap between reward tiles. REWARD_SIZE.x leaves room for four such gaps, so each tile is (1 -
	 * 0.12)/3, about 0.293 of CENTER_SIZE.x, and three tiles plus two inner gaps cover 0.94 of it.
	 */
	public static final float OFFSET_X = 0.03f*CENTER_SIZE.x;
	public static final Vector2 REWARD_SIZE = new Vector2((CENTER_SIZE.x - 4*OFFSET_X)/3.0f, 0.176f*CENTER_SIZE.y);
	public static final float DAILY_TEXT_HEIGHT = 0.05f*CENTER_SIZE.y;
	public static final float DAILY_Y_OFFSET = 0.01f*CENTER_SIZE.y;
	
	public static final Vector2 GEM_REWARD_SIZE = new Vector2(CENTER_SIZE.x*0.233f, 0.204f*CENTER_SIZE.y);
	public static final Vector2 BUTTONS_SIZE = new Vector2(CENTER_SIZE.x*0.5f, CENTER_SIZE.y*0.17f);
	/**
	 * Fraction of VIP_POS.y used as the description's height.
	 */
	public static final float DESCR_VIP_HEIGHT = 0.4f;
	private VIPOfferPage(){
		super(VIPOfferPage.VIP_POS, VIPOfferPage.CENTER_SIZE, VIPOfferPage.UP_DOWN_OFFSETS, new SpriteBatch());

		// m_bkg is already set here because field initializers run right after the super call and
		// before this body.
		m_bkg.setBounds(0, 0, Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y);
		// The close button sits at the top-right corner, with 0.2 of its width left as a margin at
		// the right edge. pos is then reused as a cursor for the rest of the layout.
		Vector2 pos = new Vector2(Globals.SCREEN_SIZE.x-1.2f*Globals.BUTTON_CLOSE_SIZE.x, 
								Globals.SCREEN_SIZE.y-Globals.BUTTON_CLOSE_SIZE.y );
		m_closeButton = new ButtonMenu(GameAssetsManager.s_closeButton,pos,Globals.BUTTON_CLOSE_SIZE);
		
		m_closeButton.addListener(
					  new ClickListener() {
				    	  // Returning true from touchDown claims the touch, so this listener also
				    	  // receives the matching touchUp.
				    	  @Override
				    	  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				    		  m_closeButton.onTouchDown();
				    		  return true;
				    	  }
				    	  @Override
				    	  public void touchUp(InputEvent event,final  float x, final float y, int pointer, int button) {
				    		  m_closeButton.onTouchUp();
				    		  onExit(null);    		  
							 }
				      });
		      this.addActor(m_closeButton);
		      
		m_vipTag= new Sprite(GameAssetsManager.s_endVIPTag);

		m_vipTag.setBounds((Globals.SCREEN_SIZE.x-VIP_TAG_SIZE.x)*0.5f, Globals.SCREEN_SIZE.y-VIP_TAG_SIZE.y,
						  VIP_TAG_SIZE.x, VIP_TAG_SIZE.y);
		
		// The banner is placed from the tag's Y, and everything below hangs off the banner's Y.
		m_dailyBonus = new BannerElement(m_vipTag.getY(),BANNER_SIZE.x, BANNER_SIZE.y,"dailyBonus",70, 11);
		this.addActor(m_dailyBonus);
		
		// Start x so the row of three is centred. With tile width w and gap g, the tiles start at
		// centre - g - 1.5w, centre - 0.5w and centre + g + 0.5w.
		pos.x = Globals.SCREEN_SIZE.x*0.5f -OFFSET_X -1.5f*REWARD_SIZE.x;
		pos.y = m_dailyBonus.getY()-REWARD_SIZE.y;
		
		m_snowReward= new ScoreVIPRewards(pos.x, pos.y,REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardSnow,0,50);
		this.addActor(m_snowReward);
		
		pos.x += OFFSET_X+REWARD_SIZE.x;
		
		m_boltReward= new ScoreVIPRewards(pos.x, pos.y,REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardBolt,0,50);
		this.addActor(m_boltReward);
		
		
		pos.x += OFFSET_X+REWARD_SIZE.x;
		
		m_hintReward= new ScoreVIPRewards(pos.x, pos.y,REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardHint,0,50);
		this.addActor(m_hintReward);
		
		// The text spans the central area and is centred horizontally.
		pos.x  = (Globals.SCREEN_SIZE.x-CENTER_SIZE.x)*0.5f;

		pos.y -= DAILY_Y_OFFSET;
		m_dailyDouble = new TextBox(pos.x, pos.y, CENTER_SIZE.x, DAILY_TEXT_HEIGHT, 
										"doubleDaily", Align.center, 45,false);
		m_dailyDouble.setTextColor(Globals.BLUE_TEXT_COLOR);
		
		this.addActor(m_dailyDouble);
		
		// The next banner sits below the text line, plus the same small gap.
		m_signUpBonus= new BannerElement(pos.y-DAILY_TEXT_HEIGHT-DAILY_Y_OFFSET,
										BANNER_SIZE.x, BANNER_SIZE.y,"signUpBonus",60,19);
		this.addActor(m_signUpBonus);
		
		pos.y = m_signUpBonus.getY()-GEM_REWARD_SIZE.y;
		pos.x = m_signUpBonus.getX();
		m_gemsReward = new ScoreVIPRewards(pos.x, pos.y,GEM_REWARD_SIZE,ScoreVIPRewards.eRewardType.eRewardGems,90,52);
		this.addActor(m_gemsReward);
		pos.x += GEM_REWARD_SIZE.x;
		
		m_allLevelsUnlocked = new Sprite(GameAssetsManager.s_unlockAll);
		// The picture fills the rest of the banner's width to the right of the gems tile, at the
		// tile's height.
		m_allLevelsUnlocked.setBounds(pos.x, pos.y, m_signUpBonus.getWidth()-GEM_REWARD_SIZE.x, GEM_REWARD_SIZE.y);
		
		// The two half-width buttons meet at screen centre: cancel ends there and learn-more
		// starts there, so together they span CENTER_SIZE.x.
		pos.x = Globals.SCREEN_SIZE.x*0.5f-BUTTONS_SIZE.x;
		pos.y = UP_DOWN_OFFSETS.y+VIP_POS.y;
		
		m_cancel  = new ButtonText(GameAssetsManager.s_buttonBlue, pos,BUTTONS_SIZE,
								   new TextBox(pos.x, pos.y + BUTTONS_SIZE.y*0.8f,
								   BUTTONS_SIZE.x, BUTTONS_SIZE.y, "cancel", Align.center, 55,false));
		
		this.addActor(m_cancel);
		
		 m_cancel.addListener(
				  new ClickListener() {
			    	  @Override
			    	  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			    		  m_cancel.onTouchDown();
			    		  return true;
			    	  }
			    	  @Override
			    	  public void touchUp(InputEvent event,final  float x, final float y, int pointer, int button) {
			    		  m_cancel.onTouchUp();
			    		  onExit(null);    		  
						 }
			      });
		 // The learn-more label is built before its button so its length can set the font size
		 // first.
		 pos.x = Globals.SCREEN_SIZE.x*0.5f;
		 TextBox learnMore =  new TextBox(pos.x, pos.y + BUTTONS_SIZE.y*0.8f,
				 BUTTONS_SIZE.x, BUTTONS_SIZE.y,"learnMore",Align.center,55,false);
		 
		 // Shrink long labels so they fit the button
		 int nLearnMoreTxt  = learnMore.getTextLen();
		 // The font shrinks in inverse proportion to length, and 550/10 equals the default 55.
		 // With integer division, 11 characters give 50 and 20 give 27.
		 if(nLearnMoreTxt> 10)
			 learnMore.setFontSize(550/nLearnMoreTxt);
			 
			
		 m_learnMore  = new ButtonText(GameAssetsManager.s_buttonGreen, pos,BUTTONS_SIZE,
		 learnMore);
									
		
		this.addActor(m_learnMore);

		m_learnMore.addListener(
				  new ClickListener() {
			    	  @Override
			    	  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			    		 m_learnMore.onTouchDown();
			    		  return true;
			    	  }
			    	  @Override
			    	  public void touchUp(InputEvent event,final  float x, final float y, int pointer, int button) {
			    		  m_learnMore.onTouchUp();
			    		  // Opens the more page first, then reports the press with the current
			    		  // level number.
			    		  onShowMoreVIPPage();  
			    		  SnowballGame.s_trackingMgr.onLearnMoreOfferPressed(SnowballGame.s_gameRules.getLvlNo());
							 }
			      });
		
		 pos.x = 0.0f;
		 // The description starts a quarter of VIP_POS.y below the buttons' base and spans the
		 // whole screen width.
		 pos.y = UP_DOWN_OFFSETS.y+VIP_POS.y*0.75f;
		 
		 m_description = new ShadowTextBox(pos.x, pos.y, Globals.SCREEN_SIZE.x, VIP_POS.y*DESCR_VIP_HEIGHT,
									 "vipDesc", Align.center, 30,false);
	 
	
	     this.addActor(m_description);
	}
	
	//Virtual methods
	@Override
	public void onExitChild(Object param){
				// Acts only after onShowMoreVIPPage has run. It hands input back to this page and
				// returns draw to its normal branch.
				if(m_bShowMore){
					m_bShowMore = false;
					Gdx.input.setInputProcessor(this);
				}
	}
	//Public methods
	
	public void onShowMoreVIPPage(){
		// Passes this page as the parent; the flag set next makes draw render the more page too.
		VIPMorePage.getInstance().onEnter(this);
		m_bShowMore = true;
	}
	//Virtual methods
	@Override
	public void onEnter(MMParentStage parent){
		super.onEnter(parent);
		// Screen tracking is reported on every entry, after the parent's entry work.
		SnowballGame.s_trackingMgr.onTrackScreen(SCREEN_NAME);
	}
	
	@Override
	public void draw(){
     // While the more page is open, this page's actors are drawn first and the more page on top of
     // them, without the background, tag or unlock-all sprites.
     if(m_bShowMore){
    	 super.draw();
    	 VIPMorePage.getInstance().draw();
     }
     else {
	     // The background is drawn in its own batch pass before the actors so it stays behind
	     // them. The tag and unlock-all sprites are drawn afterwards so they sit on top.
	     Batch batch = this.getBatch();
	     batch.begin();
	     m_bkg.draw(batch);
	     batch.end();
	   
	     super.draw();
	     batch.begin();
	     m_vipTag.draw(this.getBatch());
	     m_allLevelsUnlocked.draw(batch);
	     batch.end();
     }
	}
	
	//Public methods
	
	
	public static VIPOfferPage getInstance(){
		// Built on the first call; the same page is returned until destroy clears it.
		if(m_instance == null)
			m_instance = new VIPOfferPage();
		return m_instance;
	}
	
	public static void destroy(){
		// The page owns its batch; the stage does not dispose a batch it was given.
		if(m_instance != null){
			m_instance.m_batch.dispose();
			m_instance.dispose();
		}
		// Cleared even when no page exists, so the next getInstance always builds a fresh one.
		m_instance = null;
	}
	//Private members
	private Sprite m_vipTag;
	private BannerElement m_dailyBonus;
	private ScoreVIPRewards m_snowReward;
	private ScoreVIPRewards m_boltReward;
	private ScoreVIPRewards m_hintReward;
	private TextBox m_dailyDouble;
	private BannerElement m_signUpBonus;
	private ScoreVIPRewards m_gemsReward;
	private ButtonText m_cancel;
	private ButtonText m_learnMore;
	private Sprite m_allLevelsUnlocked;
	/**
	 * Set while the VIP more page is shown; it selects the draw branch and is cleared in
	 * onExitChild.
	 */
	private boolean m_bShowMore;
	private ShadowTextBox m_description;
	
	private static VIPOfferPage m_instance;
	private Sprite m_bkg = new Sprite(GameAssetsManager.s_endInfoBkg,20,50,20,50);
	private ButtonMenu m_closeButton;


	
	
}
