/*
 * Draws one purchasable shop row (a faded background, a gem icon, a gem count and a price button),
 * laid out from the row's start position and size. The constructor adds the row and its price
 * button to the static s_stage, so that field must be set before any row is built. Releasing the
 * price button plays the button sound and passes the row's id to the purchase manager. onShow
 * rewrites the price and gem texts from a product item.
 */
package com.galtatix.frozenpath.Shop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.ButtonText;
import com.galtatix.frozenpath.IAPServiceInterface;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;
import com.galtatix.frozenpath.TextBox;

public class ShopElement extends Actor
{
	public final static float GEM_OFFSET_Y = 0.1f;
	public final static Vector2 BUTTON_SIZE = new Vector2(0.45f, 0.9f);

	private Sprite m_bkg;
	private ButtonText m_priceButton;
	private Sprite m_gem;
	private TextBox m_gemsNo;
	private int m_nId;
	public static Stage s_stage;

	public ShopElement(Vector2 startPos, Vector2 eleSize, long gems, String price, int nId)
    {
		m_nId = nId;

		// bkg
		m_bkg = new Sprite(GameAssetsManager.s_textSupport, 175, 0, 270, 109);
		m_bkg.setBounds(startPos.x, startPos.y, eleSize.x, eleSize.y);
		m_bkg.setAlpha(0.3f);

		// button price
		Vector2 size = new Vector2(eleSize.x* BUTTON_SIZE.x, BUTTON_SIZE.y * eleSize.y);
		// The price button takes 45% of the row width and 90% of its height. It starts at the
		// row's horizontal middle and is centred vertically, then lowered by 10% of its own
		// height. For a 400x100 row at (0,0), it is 180x90 at (200,-4).
		Vector2 pos = new Vector2(startPos.x + eleSize.x * 0.5f,
				startPos.y + (eleSize.y - size.y) * 0.5f - size.y * GEM_OFFSET_Y);
		m_priceButton = new ButtonText(GameAssetsManager.s_buttonBlue, pos, size,
				new TextBox(pos.x, pos.y + size.y * 0.85f, size.x, size.y, price,
						Align.center, GameAssetsManager.SHOP_PRICE_FONT, false));
		setBounds(m_priceButton.getX(), m_priceButton.getY(), m_priceButton.getWidth(), m_priceButton.getHeight());

		m_priceButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				m_priceButton.onTouchDown();
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				m_priceButton.onTouchUp();
				SoundManager.playDefaultButtonSound();
				SnowballGame.s_iapMgr.onBuyItem(m_nId);
			}
		});

		// Gem icon
		size.y = eleSize.y;
		// The gem icon is a square as tall as the row, placed just left of the button. In the
		// 400x100 example it is 100x100 at (100,-10).
		size.x = eleSize.y;
		pos.x -= size.x;
		pos.y = startPos.y - size.y * GEM_OFFSET_Y;
		m_gem = new Sprite(GameAssetsManager.s_endGem);
		m_gem.setBounds(pos.x, pos.y, size.x, size.y);

		// gemsNo
		size.x = eleSize.x * 0.5f - eleSize.y;
		// The count box fills what the icon leaves of the row's left half: 400*0.5-100 = 100 wide
		// in the example, starting at the row's left edge.
		pos.x = startPos.x;
		pos.y = startPos.y + 0.8f * eleSize.y;
		m_gemsNo = new TextBox(pos.x, pos.y, size.x, size.y, "" + gems, Align.right, 80, false);

		s_stage.addActor(this);
		s_stage.addActor(m_priceButton);
    }

	public void onShow(IAPServiceInterface.ProductItem shopEl)
	{
		m_priceButton.setText(""+shopEl.m_price);
		m_gemsNo.setText(""+shopEl.m_gems);
	}

	@Override
	public void draw(Batch batch, float fParentAlpha) 
	{
		m_bkg.draw(batch);
		m_gemsNo.draw(batch, fParentAlpha);
		m_gem.draw(batch);

		m_priceButton.draw(batch, fParentAlpha);
	}
}
