/*
 * HUD actor in the top-right corner showing the gem icon, a plus badge and the gem count. It reads
 * the count and its visibility from the shared game rules when built. It then registers itself so
 * onGemsModified rewrites the text whenever the count changes, and onRestart rechecks visibility
 * against the tutorial state. A touch shrinks the icons on press and restores them on release,
 * which also reports a shop-open event.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards;

public class GemsAvailableElement extends Actor implements GemsModifiedListner
{
	/**
	 * Sizes scale with screen height and positions with both axes; on a 720 by 1280 screen the
	 * icon is about 104 by 115 pixels, with its left edge near x 593.
	 */
	public static final Vector2 GEM_ICON_SIZE        = new Vector2(0.081f  * Globals.SCREEN_SIZE.y,0.09f  * Globals.SCREEN_SIZE.y);
	public static final Vector2 GEM_ICON_POS         = new Vector2(0.968f * Globals.SCREEN_SIZE.x - GEM_ICON_SIZE.x,0.9978f * Globals.SCREEN_SIZE.y - GEM_ICON_SIZE.y);
	public static final float   TEXT_WIDTH           = 0.177f * Globals.SCREEN_SIZE.x;
	public static final float   PLUS_WIDTH           = 0.6f * GEM_ICON_SIZE.y;

	private boolean m_bIsInputEnabled = true;
	private Sprite  m_gemImage;
	private Sprite  m_gemPlus;
	private TextBoxDropShadow m_gems;
	
	public GemsAvailableElement()
	{
		m_gemImage = new Sprite(GameAssetsManager.s_gems);
		m_gemImage.setBounds(GEM_ICON_POS.x,GEM_ICON_POS.y, GEM_ICON_SIZE.x , GEM_ICON_SIZE.y);
		
		m_gemPlus = new Sprite(GameAssetsManager.s_gemsPlus);
		// The plus badge sits 40 percent of the way across the icon on its bottom edge and is
		// sized from the icon height.
		m_gemPlus.setBounds(GEM_ICON_POS.x + 0.4f * GEM_ICON_SIZE.x,GEM_ICON_POS.y, PLUS_WIDTH , PLUS_WIDTH);
		
		// The count is right-aligned in a box that ends where the icon starts, raised by 70
		// percent of the icon height.
		m_gems =  new TextBoxDropShadow(GEM_ICON_POS.x - TEXT_WIDTH,GEM_ICON_POS.y + (0.7f * GEM_ICON_SIZE.y) , TEXT_WIDTH, (0.6f * GEM_ICON_SIZE.y),Globals.getFormatText(SnowballGame.s_gameRules.getPUNo(ScoreVIPRewards.eRewardType.eRewardGems)),Align.right,70,false);
		// Actor bounds cover only the gem icon, so touches on the count text fall outside them.
		setBounds(GEM_ICON_POS.x,GEM_ICON_POS.y, GEM_ICON_SIZE.x , GEM_ICON_SIZE.y);
		setVisible(SnowballGame.s_gameRules.m_tutorialManager.isGemsEnabled());
		
		SnowballGame.s_gameRules.registerGemsListner(this);
	}
	
	public void onRestart()
	{
		setVisible(SnowballGame.s_gameRules.m_tutorialManager.isGemsEnabled());
	}
	
	@Override
	public void draw(Batch batch, float fParentAlpha) 
	{ 
		m_gemImage.draw(batch);
		m_gemPlus.draw(batch);
		m_gems.draw(batch, fParentAlpha);
	}
	
	public boolean isInputEnabled()
	{
		return m_bIsInputEnabled;
	}
	
	public void onTouchDown()
	{
		m_gemImage.setScale(Globals.SCALE_ON_TOUCHDOWN);
		m_gemPlus.setScale(Globals.SCALE_ON_TOUCHDOWN);
	}
	public void onTouchUp()
	{
		m_gemImage.setScale(1f);
		m_gemPlus.setScale(1f);
		SnowballGame.s_trackingMgr.onShopOpenedGems();
	}

	@Override
	public void onGemsModified(long nAvailable) {
		m_gems.setText(Globals.getFormatText(nAvailable));
	}
}
