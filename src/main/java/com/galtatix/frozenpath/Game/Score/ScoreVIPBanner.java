/*
 * A VIP promotion banner made of a full-width bar, a banner box, a VIP tag card, four reward
 * tiles, a button and a description text. The constructor lays these out from the given Y and adds
 * the button, the banner and the description to the stage. show hides everything and raises the
 * banner by its own height. startAnimation drops the banner only when VIP and the offer are
 * allowed, and otherwise ends at once. The button and description become visible on landing. setY
 * places every sprite from one reference Y, which is the banner's top edge.
 */
package com.galtatix.frozenpath.Game.Score;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.ButtonText;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.ShadowTextBox;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBox;

public class ScoreVIPBanner extends ScoreScreenElement
{
	/**
	 * This is a fraction of the banner height, not an absolute offset.
	 */
	public static final float VIP_Y_OFFSET = 0.0845f;
	
	/* CONSTANTS */
	public static final Vector2 BAR_SIZE = new Vector2(Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y * 0.019f);
	
	public static final Vector2 VIP_BANNER_SIZE = new Vector2(Globals.SCREEN_SIZE.y * 0.35909998f, Globals.SCREEN_SIZE.y * 0.21f);
	public static final Vector2 VIP_CARD_SIZE = new Vector2(VIP_BANNER_SIZE.x * 0.496f, VIP_BANNER_SIZE.y * 0.6f);
	public static final float INTER_ELEMENTS_X_OFFSET = VIP_BANNER_SIZE.x * 0.019f;

	public static final Vector2 BUTTON_SIZE = new Vector2(VIP_BANNER_SIZE.x, VIP_BANNER_SIZE.y * 0.43f);

	public static final Vector2 BKG_SIZE = new Vector2(VIP_BANNER_SIZE.x * 0.196f, VIP_BANNER_SIZE.y * 0.422f);
	public static final float VIP_DESCR_OFFSET_Y = BUTTON_SIZE.y * 0.1f;
	
	/* RENDERING VALS */
	private Sprite m_bar;	
	private Sprite m_banner;
	private Sprite m_vipCard;
	
	private ScoreVIPRewards[] m_vipRewards;
	
	private ButtonText m_buttonText;
	private ShadowTextBox m_vipDesc;
	
	public ScoreVIPBanner(float fYPos, ScoreScreen stage)
	{
		super(fYPos, stage);
		// The banner falls at 1.8 * 0.3 = 0.54 screen heights per second.
		COME_DOWN_ANIMATION_SPEED *= 0.3f;
		
		float fXPos = (Globals.SCREEN_SIZE.x - VIP_BANNER_SIZE.x) * 0.5f;
		// The passed Y is the banner's top edge, so the box hangs below it and the bar's top is
		// aligned with it.
		float fBannerYPos = fYPos - VIP_BANNER_SIZE.y;
		m_banner = new Sprite(GameAssetsManager.s_endVIPBox);
		m_banner.setBounds(fXPos, fBannerYPos, VIP_BANNER_SIZE.x, VIP_BANNER_SIZE.y);
		
		m_bar = new Sprite(GameAssetsManager.s_endBar);
		m_bar.setBounds(0, fYPos - BAR_SIZE.y, BAR_SIZE.x, BAR_SIZE.y);
		
		m_vipCard = new Sprite(GameAssetsManager.s_endVIPTag);
		// The card's top sits 0.0845 banner heights above the banner top; with a banner height of
		// 210, the card is 126 high and its y is fYPos + 17.7 - 126, about fYPos - 108.3.
		fYPos += VIP_Y_OFFSET * VIP_BANNER_SIZE.y - VIP_CARD_SIZE.y;
		m_vipCard.setBounds((Globals.SCREEN_SIZE.x - VIP_CARD_SIZE.x) * 0.5f, fYPos, VIP_CARD_SIZE.x, VIP_CARD_SIZE.y);
		
		// The first tile is placed so that four tiles and three gaps are centered: half of the
		// total width is two tiles plus 1.5 gaps.
		fXPos = Globals.SCREEN_SIZE.x * 0.5f - INTER_ELEMENTS_X_OFFSET * 1.5f - BKG_SIZE.x * 2;
		// The tiles start 0.85 tile heights below the card's bottom; setY repeats this
		// calculation.
		fYPos -= BKG_SIZE.y * 0.85f;
		m_vipRewards = new ScoreVIPRewards[4];
		
		m_vipRewards[0] = new ScoreVIPRewards(fXPos, fYPos, BKG_SIZE, ScoreVIPRewards.eRewardType.eRewardGems, 90, 40);
	
		fXPos += BKG_SIZE.x + INTER_ELEMENTS_X_OFFSET;
		m_vipRewards[1] = new ScoreVIPRewards(fXPos, fYPos, BKG_SIZE, ScoreVIPRewards.eRewardType.eRewardSnow, 90, 40);
		
		fXPos += BKG_SIZE.x + INTER_ELEMENTS_X_OFFSET;
		m_vipRewards[2] = new ScoreVIPRewards(fXPos, fYPos, BKG_SIZE, ScoreVIPRewards.eRewardType.eRewardBolt, 90, 40);
		
		fXPos += BKG_SIZE.x + INTER_ELEMENTS_X_OFFSET;
		m_vipRewards[3] = new ScoreVIPRewards(fXPos, fYPos, BKG_SIZE, ScoreVIPRewards.eRewardType.eRewardHint, 90, 40);
		
		// The button sits directly below the banner at its end position; setY never moves it,
		// which is why it stays hidden until the banner lands.
		Vector2 pos = new Vector2(0.5f * (Globals.SCREEN_SIZE.x - BUTTON_SIZE.x),
									m_banner.getY() - BUTTON_SIZE.y);
		
		m_buttonText = new ButtonText(GameAssetsManager.s_buttonGreen, pos, BUTTON_SIZE,
				new TextBox(pos.x, m_banner.getY() - BUTTON_SIZE.y * 0.15f, BUTTON_SIZE.x, BUTTON_SIZE.y, "learnMore", Align.center, 60, false));
		m_buttonText.addListener(new ClickListener()
		{
			@Override
		    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
			{
				m_buttonText.onTouchDown();
				
				// Returning true makes the listener receive the matching touchUp.
				return true;
			}
			
			@Override
		    public void touchUp (InputEvent event, float x, float y, int pointer, int button)
			{
				m_buttonText.onTouchUp();
				
				// getStage() is the banner's own stage, the ScoreScreen it added itself to, so the
				// cast holds.
				ScoreScreen scoreScreen = (ScoreScreen)getStage();
				scoreScreen.onShowVIPPage();
				SnowballGame.s_trackingMgr.onLearnMoreScoreScreenPressed(SnowballGame.s_gameRules.getLvlNo());
			}
		});
		stage.addActor(m_buttonText);
		stage.addActor(this);
		
		// The description is also fixed in place and is revealed only once the banner lands.
		m_vipDesc = new ShadowTextBox(0, pos.y, Globals.SCREEN_SIZE.x, pos.y, "vipDesc", Align.center, 30, false);
		stage.addActor(m_vipDesc);
	}
	
	@Override
	public void startAnimation()
	{
		// Both checks must pass; otherwise the banner stays hidden and reports its end
		// immediately, so the screen still reaches eShowing.
		if(SnowballGame.s_gameRules.m_tutorialManager.isVIPEnabled() &&
			SnowballGame.s_gameRules.canShowMobileExpressionOffer())
		{
			m_bShowing = true;
			setVisible(m_bShowing);
		}
		else
		{
			endAnimation();
		}
		
	}
	
	public void show()
	{
		m_bShowing = false;
		m_buttonText.setVisible(m_bShowing);
		m_vipDesc.setVisible(m_bShowing);
		setVisible(m_bShowing);
		
		// The top starts one banner height above the end, so the box begins at the position its
		// top edge will finally occupy.
		float fYPos = m_fEndYPos + VIP_BANNER_SIZE.y;
		setY(fYPos);
	}
	
	@Override
	public void setY(float fYPos)
	{
		super.setY(fYPos);
		
		m_banner.setY(fYPos - VIP_BANNER_SIZE.y);
		
		m_bar.setY(fYPos - BAR_SIZE.y);
		
		fYPos += VIP_Y_OFFSET * VIP_BANNER_SIZE.y - VIP_CARD_SIZE.y;
		m_vipCard.setY(fYPos);
		
		fYPos -= BKG_SIZE.y * 0.85f;
		
		for(int i = 0; i < m_vipRewards.length; ++i)
		{
			m_vipRewards[i].setY(fYPos);
		}
	}
	
	@Override
	public void act(float fDelta)
	{
		if(m_bShowing)
		{
			// The current top is taken from the banner sprite, because setY stores the top minus
			// the banner height there.
			float fYPos = m_banner.getY() + VIP_BANNER_SIZE.y - COME_DOWN_ANIMATION_SPEED * fDelta;
			if(fYPos <= m_fEndYPos)
			{
				fYPos = m_fEndYPos;
				m_buttonText.setVisible(true);
				m_vipDesc.setVisible(true);
				endAnimation();
			}
			setY(fYPos);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
			// Visibility is not checked here; hiding relies on setVisible, which scene2d uses to
			// skip invisible actors.
			m_bar.draw(batch);
			
			m_banner.draw(batch);
			m_vipCard.draw(batch);
			
			for(int i = 0; i < m_vipRewards.length; ++i)
			{
				m_vipRewards[i].draw(batch, parentAlpha);
			}
	}
}
