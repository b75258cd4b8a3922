/*
 * Builds the shop screen as a lazily created singleton stage. From the top down it lays out a
 * title, a back button, a VIP tag with its description, four VIP reward icons, a learn-more
 * button, a separator bar and one ShopElement row per product the game rules report. onEnter
 * refreshes every row's price and gem count from the rules each time the screen is shown. Pressing
 * learn-more enters VIPMorePage and sets m_bShowMore, which makes draw render only that page;
 * onExitChild clears the flag and hands input back to this stage.
 */
package com.galtatix.frozenpath.Shop;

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
import com.galtatix.frozenpath.IAPServiceInterface;
import com.galtatix.frozenpath.MainMenu.ButtonMenu;
import com.galtatix.frozenpath.MainMenu.LevelsMenu;
import com.galtatix.frozenpath.MainMenu.MMParentStage;
import com.galtatix.frozenpath.MainMenu.MainMenu;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBox;
import com.galtatix.frozenpath.mobileXpression.VIPMorePage;

public class ShopPage extends MainMenu
{
	public static final String SCREEN_NAME = "ShopPage";

	public final static Vector2 CENTER_PAGE_POSITION = new Vector2(
			0.02f * Globals.SCREEN_SIZE.x, 0.01f * Globals.SCREEN_SIZE.y);
	public final static Vector2 CENTER_PAGE_SIZE = new Vector2(
			0.96f * Globals.SCREEN_SIZE.x, 0.805f * Globals.SCREEN_SIZE.y);

	public final static float TOP_TEXT_OFFSET_Y = Globals.SCREEN_SIZE.y * 0.030f;
	public final static float TITLE_HEIGHT = 0.063f * Globals.SCREEN_SIZE.y;
	public final static float VIP_TITLE_Y_OFFSET = 0f;
	public final static Vector2 VIP_SIZE = new Vector2(
			0.363236f * Globals.SCREEN_SIZE.y, 0.2558f * Globals.SCREEN_SIZE.y);
	public final static float VIP_DESCR_HEIGHT = 0.081f * CENTER_PAGE_SIZE.y;
	public final static float VIP_OFFER_X_OFFSET = CENTER_PAGE_SIZE.x * 0.01f;
	/**
	 * Four icons and three gaps exactly fill the tag width. With a width of 400 and a gap of 10,
	 * each icon is (400-30)/4 = 92.5, and 4*92.5+30 = 400.
	 */
	public final static float VIP_OFFER_SIZE = (VIP_SIZE.x - 3 * VIP_OFFER_X_OFFSET)/4f;
	public final static float LEARN_MORE_Y_OFFSET = CENTER_PAGE_SIZE.y * 0.008f;
	public final static Vector2 LEARN_MORE_SIZE = new Vector2(VIP_SIZE.x, CENTER_PAGE_SIZE.y * 0.117f);

	public final static float BAR_HEIGHT = CENTER_PAGE_SIZE.y * 0.0342f;
	public final static float SHOP_EL_OFFSET_X = CENTER_PAGE_SIZE.x * 0.03f;

	private static ShopPage s_instance;

	/**
	 * True while VIPMorePage is open in place of this page; draw and onExitChild both switch on
	 * it.
	 */
	private boolean m_bShowMore;

	private TextBox m_title;
	private ButtonMenu m_backButton;
	private Sprite m_vipTag;
	private TextBox m_vipDescr;
	private ScoreVIPRewards[] m_vipOffers;
	private ButtonText m_learnMoreButton;
	private Sprite m_barSeparator;
	private ShopElement[] m_shopElements;

	private ShopPage()
	{
		super(CENTER_PAGE_POSITION, CENTER_PAGE_SIZE, Vector2.Zero, new SpriteBatch());

		Vector2 pos = new Vector2(0, Globals.SCREEN_SIZE.y - TOP_TEXT_OFFSET_Y);
		m_title = new TextBox(pos.x, pos.y, Globals.SCREEN_SIZE.x, TITLE_HEIGHT, "shop",
				Align.center, 80, false);
		addActor(m_title);

		// exit button
		m_backButton = new ButtonMenu(GameAssetsManager.s_backButton, LevelsMenu.BACK_POS, LevelsMenu.BACK_SIZE);
		addActor(m_backButton);
		m_backButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Continue listening to touch drag events
				m_backButton.onTouchDown();
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				m_backButton.onTouchUp();
				onExit(null);
			}
		});

		// VIP tag and description
		pos.x = (Globals.SCREEN_SIZE.x - VIP_SIZE.x) * 0.5f;
		pos.y = pos.y - TITLE_HEIGHT - VIP_TITLE_Y_OFFSET - VIP_SIZE.y;
		m_vipTag = new Sprite(GameAssetsManager.s_endVIPTag);
		m_vipTag.setBounds(pos.x, pos.y, VIP_SIZE.x, VIP_SIZE.y);
		float YOffset = VIP_SIZE.y * 0.05f;
		float XOffset = 0;
		m_vipDescr = new TextBox(pos.x + XOffset, pos.y + YOffset, VIP_SIZE.x - 2 * XOffset,
				VIP_DESCR_HEIGHT, "vipDesc", Align.center, 40, false);
		// If the description wraps taller than its slot, the font is scaled down by the overflow
		// ratio. A 120-high box in an 81-high slot drops the size from 40 to 40*81/120 = 27.
		if(m_vipDescr.getBoxHeight() > VIP_DESCR_HEIGHT)
		{
			m_vipDescr.setFontSize(40 * VIP_DESCR_HEIGHT / m_vipDescr.getBoxHeight());
		}
		m_vipDescr.setTextColor(Globals.BLUE_TEXT_COLOR);
		addActor(m_vipDescr);

		m_vipOffers = new ScoreVIPRewards[4];
		// The reward row sits directly under the description slot, starting at the tag's left
		// edge. Each following icon moves right by one icon plus one gap.
		pos.y = pos.y - VIP_DESCR_HEIGHT - VIP_OFFER_SIZE;
		m_vipOffers[0] = new ScoreVIPRewards(pos.x, pos.y, new Vector2(VIP_OFFER_SIZE, VIP_OFFER_SIZE),
				ScoreVIPRewards.eRewardType.eRewardGems, 0, 40);
		addActor(m_vipOffers[0]);
		pos.x += VIP_OFFER_SIZE + VIP_OFFER_X_OFFSET;
		m_vipOffers[1] = new ScoreVIPRewards(pos.x, pos.y, new Vector2(VIP_OFFER_SIZE, VIP_OFFER_SIZE),
				ScoreVIPRewards.eRewardType.eRewardSnow, 0, 40);
		addActor(m_vipOffers[1]);
		pos.x += VIP_OFFER_SIZE + VIP_OFFER_X_OFFSET;
		m_vipOffers[2] = new ScoreVIPRewards(pos.x, pos.y, new Vector2(VIP_OFFER_SIZE, VIP_OFFER_SIZE),
				ScoreVIPRewards.eRewardType.eRewardBolt, 0, 40);
		addActor(m_vipOffers[2]);
		pos.x += VIP_OFFER_SIZE + VIP_OFFER_X_OFFSET;
		m_vipOffers[3] = new ScoreVIPRewards(pos.x, pos.y, new Vector2(VIP_OFFER_SIZE, VIP_OFFER_SIZE),
				ScoreVIPRewards.eRewardType.eRewardHint, 0, 40);
		addActor(m_vipOffers[3]);

		// learn more button
		pos.x = m_vipTag.getX() - LEARN_MORE_SIZE.x * 0.01f;
		pos.y = pos.y - LEARN_MORE_Y_OFFSET - LEARN_MORE_SIZE.y;
		m_learnMoreButton = new ButtonText(GameAssetsManager.s_buttonGreen, pos,
				LEARN_MORE_SIZE, new TextBox(pos.x, pos.y + 0.8f * LEARN_MORE_SIZE.y,
						LEARN_MORE_SIZE.x, LEARN_MORE_SIZE.y, "learnMore",
						Align.center, 60, false));
		addActor(m_learnMoreButton);
		m_learnMoreButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Returning false when input is disabled means the listener receives no touchUp,
				// so a disabled button never opens the VIP page.
				if(!m_learnMoreButton.isInputEnabled()) return false;

				m_learnMoreButton.onTouchDown();
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				onLearnMoreOpen();
				SnowballGame.s_trackingMgr.onTrackScreen(SCREEN_NAME);
				SnowballGame.s_trackingMgr.onLearnMoreShopPressed();
			}
		});
		// The button stays visible but ignores touches when the rules do not allow the mobile
		// expression offer.
		if(!SnowballGame.s_gameRules.canShowMobileExpressionOffer())
		{
			m_learnMoreButton.disableInput();
		}

		// Separator BETWEEN top and center
		m_barSeparator = new Sprite(GameAssetsManager.s_endBar);
		pos.x = (Globals.SCREEN_SIZE.x - CENTER_PAGE_SIZE.x) * 0.5f;
		pos.y = pos.y - BAR_HEIGHT*0.5f;
		m_barSeparator.setBounds(pos.x, pos.y,
				CENTER_PAGE_SIZE.x, BAR_HEIGHT);

		// shop el
		Vector2 shopElementSize = new Vector2(
				CENTER_PAGE_SIZE.x - 2 * SHOP_EL_OFFSET_X,
				(pos.y-(m_backgroundBOT.getY()+m_backgroundBOT.getHeight())) / 4f);

		// Each row is a quarter of the height between the separator and the top of the bottom
		// background. The first row starts one row below the separator, and every next row is
		// placed one row lower.
		pos.y -= shopElementSize.y;
		pos.x += SHOP_EL_OFFSET_X;
		m_shopElements = new ShopElement[SnowballGame.s_gameRules.getNoOfShopElements()];
		// Must be set before the loop, since each ShopElement constructor adds itself and its
		// price button to s_stage.
		ShopElement.s_stage = this;
		for (int i = 0; i < m_shopElements.length; i++)
		{
			IAPServiceInterface.ProductItem item = SnowballGame.s_gameRules.getShopElement(i);
			m_shopElements[i] = new ShopElement(pos, shopElementSize,
					item.m_gems, item.m_price, item.m_id);
			pos.y -= shopElementSize.y;
		}
	}

	public static void destroy()
	{
		// The page owns its batch; the stage does not dispose a batch it was given.
		if (s_instance != null)
		{
			s_instance.m_batch.dispose();
			s_instance.dispose();
		}
		// Cleared even when no page was built, so the next getInstance constructs a fresh page
		// with a new batch.
		s_instance = null;
	}

	public static ShopPage getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new ShopPage();
		}
		return s_instance;
	}
	
	@Override
	public void onEnter(MMParentStage parent)
	{
		super.onEnter(parent);

		// Rows are indexed as in the constructor, so row i is refreshed from product i. The array
		// length was fixed when the page was built.
		for (int i = 0; i < m_shopElements.length; i++)
		{
			IAPServiceInterface.ProductItem item = SnowballGame.s_gameRules.getShopElement(i);
			m_shopElements[i].onShow(item);
		}
	}

	@Override
	public void onExitChild(Object obj)
	{
		if(m_bShowMore)
		{
			m_bShowMore = false;
			// Gives input back to this stage once the VIP page is left.
			Gdx.input.setInputProcessor(this);
		}
	}

	private void onLearnMoreOpen()
	{
		m_learnMoreButton.onTouchUp();
		VIPMorePage.getInstance().onEnter(this);

		m_bShowMore = true;
	}

	@Override
    public void draw()
    {
		// While the VIP page is open it is drawn instead of this page, not on top of it.
		if(m_bShowMore)
		{
			VIPMorePage.getInstance().draw();
		}
		else
		{
	        super.draw();
			// The tag and separator are plain sprites rather than actors, so they are drawn by
			// hand with the stage batch after the actors.
			Batch batch = getBatch();
			batch.begin();
			m_vipTag.draw(batch);
			m_barSeparator.draw(batch);
			batch.end();
		}
    }
}
