/*
 * Shows a lazily created, single page about the VIP offer, with a title tag, a one-line
 * description, a row of four reward tiles, a text banner and three buttons along the bottom. The
 * private constructor lays these out from the tag downward, and each element's y is taken from the
 * one placed before it. getInstance builds the page on first use. destroy disposes its batch and
 * the page, then clears the field so the next getInstance builds a new page. onEnter reports the
 * screen name to the tracking manager. draw renders the added button actors through super.draw,
 * then paints the tag, text, rewards and banner itself.
 */
package com.galtatix.frozenpath.mobileXpression;

import com.badlogic.gdx.graphics.Color;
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
import com.galtatix.frozenpath.MainMenu.MMParentStage;
import com.galtatix.frozenpath.MainMenu.MainMenu;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBox;

public class VIPMorePage extends MainMenu
{
    public final static String SCREEN_NAME = "VIPLearnMore";

    private static VIPMorePage m_instance = null;
    public  static final Vector2 CENTER_SIZE= new Vector2(Globals.SCREEN_SIZE.x*0.912f, Globals.SCREEN_SIZE.y*0.857f);
    public  static final Vector2 CENTER_POS = new Vector2(Globals.SCREEN_SIZE.x*0.044f, Globals.SCREEN_SIZE.y*0.045f);

    /**
     * The tag is centred horizontally, with 90% of its height below the top of the centre area, so
     * its upper 10% rises above that edge.
     */
    public  static final Vector2 VIP_POS                = new Vector2((Globals.SCREEN_SIZE.x - VIPOfferPage.VIP_TAG_SIZE.x)*0.5f, CENTER_POS.y + CENTER_SIZE.y - VIPOfferPage.VIP_TAG_SIZE.y*0.9f);
    public  static final float   VIP_DESCR_HEIGHT       = Globals.SCREEN_SIZE.y*0.0588f;
    /**
     * Each tile is 1/4.27 of the tag width wide and 1.33 times that tall.
     */
    public  static final Vector2 REWARD_SIZE            = new Vector2(VIPOfferPage.VIP_TAG_SIZE.x/4.27f, VIPOfferPage.VIP_TAG_SIZE.x*1.33f/4.27f);
    /**
     * The tag width left over after four tiles is split into three gaps, so the row spans the tag
     * exactly: a tag 427 wide gives tiles of 100 and gaps of 9.
     */
    public  static final float   INTER_REWARD_OFFSET    = (VIPOfferPage.VIP_TAG_SIZE.x - REWARD_SIZE.x*4.0f)/3.0f;
    public  static final float   DESCR_OFFSET           = Globals.SCREEN_SIZE.y * 0.009f;

    public  static final Vector2 BANNER_SIZE    = new Vector2(Globals.SCREEN_SIZE.x * 0.950f, Globals.SCREEN_SIZE.y * 0.353f);
    public  static final Vector2 VIP_TEXT_SIZE  = new Vector2(BANNER_SIZE.x*0.90f, BANNER_SIZE.y*0.90f);
    public  static final Color   BLUE_VIP_COLOR = new Color(0.8235294f, 0.98823529f, 1.0f, 1.0f);

    // Action buttons
    public  static final Vector2 BUTTONS_SIZE   = new Vector2(Globals.SCREEN_SIZE.x/3.0f, 0.4613f*Globals.SCREEN_SIZE.x/3.0f);

    /** Current VIP title */
    private Sprite m_vipTag         = new Sprite(GameAssetsManager.s_endVIPTag);
    private TextBox m_textVIP;
    private ScoreVIPRewards[] m_vipRewards;
    private Sprite m_descrBanner;
    private TextBox m_descrText;

    // Action buttons
	private ButtonText m_back;
    private ButtonText m_faq;
    private ButtonText m_continue;

    public static void destroy() {
        // The page owns its batch; the stage does not dispose a batch it was given.
        if (m_instance != null) {
            m_instance.m_batch.dispose();
            m_instance.dispose();
        }
        // This runs even when no instance exists, so a repeated call only clears the field again.
        m_instance = null;
    }
	/**
	 * Return a static instance of the class.
	 */
	public static VIPMorePage getInstance() {
		if (m_instance == null) {
			// The constructor is private, so this is the only place a page is created.
			m_instance = new VIPMorePage();
		}
		return m_instance;
	}

	private VIPMorePage() {
		// Parent constructor
		super(CENTER_POS, CENTER_SIZE, Vector2.Zero, new SpriteBatch());

		// VIP Tag
		m_vipTag.setBounds(VIP_POS.x, VIP_POS.y, VIPOfferPage.VIP_TAG_SIZE.x, VIPOfferPage.VIP_TAG_SIZE.y);
		// Text description of the VIP title
        m_textVIP = new TextBox(VIP_POS.x, VIP_POS.y, VIPOfferPage.VIP_TAG_SIZE.x, VIP_DESCR_HEIGHT, "vipDesc", Align.center, 35, false);
        if (m_textVIP.getBoxHeight() > VIP_DESCR_HEIGHT) {
            // The font shrinks in proportion to the overflow: a box 60 tall with a limit of 50
            // gives 35*50/60, about 29.2.
            m_textVIP.setFontSize(35f*VIP_DESCR_HEIGHT/m_textVIP.getBoxHeight());
        }
        m_textVIP.setTextColor(Globals.BLUE_TEXT_COLOR);
        // Current VIP Rewards
        m_vipRewards = new ScoreVIPRewards[4];

        float fXPos = VIP_POS.x;
        // The reward row sits directly under the one-line description, which itself hangs below
        // the tag's y.
        float fYPos = VIP_POS.y - VIP_DESCR_HEIGHT - REWARD_SIZE.y;
        m_vipRewards[0] = new ScoreVIPRewards( fXPos, fYPos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardGems, 90, 40);
        // Each step moves right by one tile plus one gap.
        fXPos += (REWARD_SIZE.x + INTER_REWARD_OFFSET);
        m_vipRewards[1] = new ScoreVIPRewards( fXPos, fYPos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardSnow, 90, 40);
        fXPos += (REWARD_SIZE.x + INTER_REWARD_OFFSET);
        m_vipRewards[2] = new ScoreVIPRewards( fXPos, fYPos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardBolt, 90, 40);
        fXPos += (REWARD_SIZE.x + INTER_REWARD_OFFSET);
        m_vipRewards[3] = new ScoreVIPRewards( fXPos, fYPos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardHint, 90, 40);

        // Description text
        fYPos = fYPos - DESCR_OFFSET - BANNER_SIZE.y*1.05f;
        fXPos = (Globals.SCREEN_SIZE.x - BANNER_SIZE.x)*0.5f;
        m_descrBanner = new Sprite(GameAssetsManager.s_vipBanner);
        m_descrBanner.setBounds( fXPos, fYPos, BANNER_SIZE.x, BANNER_SIZE.y);

        fXPos = (Globals.SCREEN_SIZE.x - VIP_TEXT_SIZE.x)*0.5f;
        // The text box is centred and its y is raised by the text height above the banner's
        // bottom, matching how the other text boxes are given a y near their top.
        fYPos = fYPos + VIP_TEXT_SIZE.y;
        // Use the reward manager's overview text if available
        String moreOverview = SnowballGame.s_rewardMgr.getVIPOverviewText();
        // A null or empty result from the reward manager falls back to the "vipText" string.
        if( moreOverview == null || moreOverview.isEmpty()) {
            moreOverview = "vipText";
        }
        m_descrText = new TextBox(fXPos, fYPos, VIP_TEXT_SIZE.x, VIP_TEXT_SIZE.y*0.94f, moreOverview, Align.left, 35, false);
        // The limit is 94% of the text area, and the font scales down the same way as the
        // description line.
        if (m_descrText.getBoxHeight() > VIP_TEXT_SIZE.y*0.94f) {
            m_descrText.setFontSize(35f*(VIP_TEXT_SIZE.y*0.94f)/m_descrText.getBoxHeight());
        }

        m_descrText.setTextColor(BLUE_VIP_COLOR);

        // Back button
        Vector2 pos = new Vector2(0, m_descrBanner.getY() - BUTTONS_SIZE.y);
        m_back = new ButtonText( GameAssetsManager.s_smallButtonBlue, pos, BUTTONS_SIZE,
                new TextBox(pos.x, pos.y+BUTTONS_SIZE.y*0.75f, BUTTONS_SIZE.x, BUTTONS_SIZE.y, "back", Align.center, 50, false));
        addActor(m_back);
        // Instantiate the listener
        m_back.addListener( new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                m_back.onTouchDown();
                // Returning true claims the touch, so this listener receives the matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                m_back.onTouchUp();
                SnowballGame.s_trackingMgr.onLearnMoreBackPressed();
                // The press is tracked before the page leaves.
                onExit(null);

            }
        });

        // The faq button
        pos.x += BUTTONS_SIZE.x;
        TextBox faqText = new TextBox(pos.x, pos.y+BUTTONS_SIZE.y*0.75f, BUTTONS_SIZE.x, BUTTONS_SIZE.y, "faq", Align.center, 50, false);
        m_faq = new ButtonText( GameAssetsManager.s_smallButtonYellow, pos, BUTTONS_SIZE, faqText);
        m_faq.setColor(Color.BLACK);
        addActor(m_faq);
        m_faq.addListener( new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                m_faq.onTouchDown();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                m_faq.onTouchUp();
                // The FAQ is opened through the SDK manager, then the press is tracked and the
                // page exits.
                SnowballGame.s_sdkMgr.getMeToFAQ();
                SnowballGame.s_trackingMgr.onLearnMoreFAQPressed();
                onExit(null);
            }
        });

        // Continue button
        pos.x += BUTTONS_SIZE.x;
        m_continue = new ButtonText( GameAssetsManager.s_smallButtonGreen, pos, BUTTONS_SIZE,
                new TextBox(pos.x, pos.y+BUTTONS_SIZE.y*0.75f, BUTTONS_SIZE.x, BUTTONS_SIZE.y, "continue", Align.center, 50, false));
        addActor(m_continue);
        m_continue.addListener( new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                m_continue.onTouchDown();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                m_continue.onTouchUp();
                SnowballGame.s_trackingMgr.onLearnMoreContinuePressed();
                // Unlike Back and FAQ, this handler does not call onExit, so the page stays open.
                SnowballGame.s_sdkMgr.startMobileExp();
            }
        });
	}

	/**
	 * Called when this page is shown.
	 */
	@Override
	public void onEnter(MMParentStage parent) {
		super.onEnter(parent);
        // Submit it to the tracking manager
        SnowballGame.s_trackingMgr.onTrackScreen(SCREEN_NAME);
	}

    @Override
    public void draw() {
        // super.draw renders the added actors, such as the three buttons, first; everything below
        // is painted after them in its own begin/end pass on the page's batch.
        super.draw();
        Batch batch = getBatch();
        batch.begin();
        // Draw all elements
        m_vipTag.draw(batch);
        m_textVIP.draw(batch, 1.0f);

        // All four reward tiles are drawn at full alpha.
        for( ScoreVIPRewards item : m_vipRewards) {
            item.draw(batch, 1.0f);
        }


        m_descrBanner.draw(batch);
        m_descrText.draw(batch, 1.0f);
        batch.end();
    }
}
