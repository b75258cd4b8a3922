/*
 * A stage that runs the end-of-level screen as a state machine over eAnimationStep. onShow resets
 * the step to eWaitShow and chooses win or fail. After one second, act opens the VIP offer page or
 * the rate page, or starts showing the score directly. While an overlay page is active, act and
 * draw serve only that page; its onExitChild call returns control here. During the show,
 * ScoringInfo finishing its animation starts the VIP banner animation through onEndAnimation, and
 * the banner finishing moves the screen to eShowing.
 */
package com.galtatix.frozenpath.Game.Score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.GameStage;
import com.galtatix.frozenpath.Game.RatePage;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.MainMenu.MMParentStage;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;
import com.galtatix.frozenpath.mobileXpression.VIPMorePage;
import com.galtatix.frozenpath.mobileXpression.VIPOfferPage;

public class ScoreScreen extends GameStage implements ScoreAnimationDelegate, MMParentStage
{
	/* CONSTANTS */
	public enum eScoreType
	{
		eWin,
		
		eFail
	}
	public enum eAnimationStep
	{
		eWaitShow,
		
		eShowingAnim,
		
		eShowing,
		
		eShowingVIPReward,
		
		eShowingVIPOffer,
		
		eShowingRateWindow
	}
	private final float SCORING_INFO_POS = 0.39f * Globals.SCREEN_SIZE.y;
	private final float VIP_REWARD_Y_OFFSET = 0.05f * ScoringInfo.BACKGROUND_SIZE.y;
	private final float SHAKE_OFFSET_Y = Globals.SCREEN_SIZE.y * 0.2f;
	
	/*RENDERING VALS */
	private Batch m_batch;
	private Sprite m_bkg;
	
	/* LOGIC VALS */
	private ScoringInfo m_scoringInfo;
	private ScoreVIPBanner m_vipBanner;
	private ScoreScreen.eScoreType m_eScoreType;
	private ScoreScreen.eAnimationStep m_eAnimationStep;
	private float m_fTimer;
	
	private RatePage m_ratePage;
	
	public ScoreScreen(SpriteBatch batch)
	{
		super(batch);

		m_batch = batch;
		m_bkg = new Sprite(GameAssetsManager.s_endInfoBkg, 20, 50, 20, 50);
		// The background extends SHAKE_OFFSET_Y past both screen edges; with a screen height of
		// 1000 it spans y from -200 to 1200, so a camera shifted by a shake still sees background.
		m_bkg.setBounds(0, -SHAKE_OFFSET_Y, Globals.SCREEN_SIZE.x, 
				Globals.SCREEN_SIZE.y + SHAKE_OFFSET_Y * 2);
		
		// The banner's reference Y sits slightly below the scoring info, by 5% of the ScoringInfo
		// background height.
		float fYPos = SCORING_INFO_POS - VIP_REWARD_Y_OFFSET;
		// The banner constructor adds its button, itself and its description text to this stage.
		m_vipBanner = new ScoreVIPBanner(fYPos, this);
		
		fYPos = SCORING_INFO_POS;
		
		m_scoringInfo = new ScoringInfo(fYPos, this);
		
		m_ratePage = new RatePage(batch);
	}
	
	@Override
	public void onEndAnimation(Object animeCaller)
	{
		// Callers are matched by identity, which chains the animations: scoring info first, then
		// the banner, then the idle showing step.
		if(animeCaller == m_scoringInfo)
		{
			m_vipBanner.startAnimation();
			SoundManager.playScoreDown();
		}
		else if(animeCaller == m_vipBanner)
		{
			m_eAnimationStep = eAnimationStep.eShowing;
		}
	}
	
	@Override
	public void startShakeAnimation()
	{
		m_gameCamera.startShakeAnim();
	}
	
	@Override
	public void onExit(Object exitParams)
	{
		
	}
	
	@Override
	public void onEnter(MMParentStage parent)
	{
		
	}
	
	@Override
	public void onExitChild(Object param)
	{
		// m_eAnimationStep must already be set by onShow, since switching on a null enum throws;
		// steps other than the overlay steps are ignored.
		switch(m_eAnimationStep)
		{			
		// The reward page is opened after the score is already shown, so returning only restores
		// eShowing without replaying the animation.
		case eShowingVIPReward:
			m_eAnimationStep = eAnimationStep.eShowing;
			Gdx.input.setInputProcessor(this);
			break;
		// The offer and rate pages are opened before the score appears, so closing either one
		// starts the score sequence.
		case eShowingRateWindow:
		case eShowingVIPOffer:
			startShowing();
			Gdx.input.setInputProcessor(this);
			break;
		}
	}
	
	public void restart()
	{
	}
	
	@Override
	public void onShow(MMParentStage parent, Object param)
	{
		super.onShow(parent, param);
		
		m_fTimer = 0;
		m_eAnimationStep = eAnimationStep.eWaitShow;
		// A null param means a win; any non-null value means a fail.
		m_eScoreType = (param == null) ? eScoreType.eWin : eScoreType.eFail;
	}
	
	private void startShowing()
	{
		m_scoringInfo.show(m_eScoreType);
		
		m_vipBanner.show();
		
		// The step changes before the animation starts so that act and draw take their default
		// branch and run the stage's actors.
		m_eAnimationStep = eAnimationStep.eShowingAnim;
		m_scoringInfo.startAnimation();
		
		switch(m_eScoreType)
		{
		case eFail:
			SoundManager.playFailMusic();
			break;
		case eWin:
			SoundManager.playWinMusic();
			break;
		}
	}
	
	@Override
	public void act(float fDt)
	{
		switch(m_eAnimationStep)
		{
			
		case eShowingVIPReward:
			VIPMorePage.getInstance().act(fDt);
			break;
		case eShowingRateWindow:
			m_ratePage.act(fDt);
			break;
		case eShowingVIPOffer:
			VIPOfferPage.getInstance().act(fDt);
			break;
			
		// Nothing is drawn in this step; fDt accumulates until one second has passed, and the
		// interstitial offer takes priority over the rate prompt.
		case eWaitShow:
			m_fTimer += fDt;
			
			if(m_fTimer >= 1)
			{
				if(SnowballGame.s_gameRules.getShouldShowInterstitialOffer())
				{
					showVIPOffer();
				}
				else if(SnowballGame.s_gameRules.getShouldShowRate())
				{
					showRateWindow();
				}
				else
				{
					startShowing();
				}
			}
			break;
		// Handles eShowingAnim and eShowing, where the stage's actors, including the score
		// elements, are updated.
		default:
			super.act(fDt);
		}
	}
	
	@Override
	public void draw()
	{
		switch(m_eAnimationStep)
		{

		case eShowingVIPReward:
			VIPMorePage.getInstance().draw();
			break;
		case eShowingRateWindow:
			m_ratePage.draw();
			break;
		case eShowingVIPOffer:
			VIPOfferPage.getInstance().draw();
			break;
			
		case eWaitShow:
			break;
		default:
			// The background uses its own begin/end pair and is drawn before super.draw(), so the
			// stage's actors appear over it.
			m_batch.begin();
			
			m_bkg.draw(m_batch);
			
			m_batch.end();
			
			super.draw();
			break;
		}
	}
	
	/**
	 * Each overlay is entered with this screen as parent, which hands control back through
	 * onExitChild.
	 */
	public void showRateWindow()
	{
		m_ratePage.onEnter(this);
		m_eAnimationStep = eAnimationStep.eShowingRateWindow;
	}
	
	public void showVIPOffer()
	{
		VIPOfferPage.getInstance().onEnter(this);
		m_eAnimationStep = eAnimationStep.eShowingVIPOffer;
	}
	
	/**
	 * Reached from the banner button's touchUp handler.
	 */
	public void onShowVIPPage()
	{
		VIPMorePage.getInstance().onEnter(this);
		m_eAnimationStep = eAnimationStep.eShowingVIPReward;
	}
}
