/*
 * Builds one reward tile for the VIP offer: a background sprite, an icon sprite chosen by reward
 * type, and a text box showing the offered amount read from the game rules. The constructor lays
 * out all three pieces once from the given position and size, and can turn the background a
 * quarter turn. setY later moves the pieces together, and draw paints the background first so the
 * icon and the text sit on top of it.
 */
package com.galtatix.frozenpath.Game.Score;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBox;

public class ScoreVIPRewards extends Actor
{
	private Sprite m_bkg;
	private Sprite m_element;
	private TextBox m_multiplier;
	
	public ScoreVIPRewards(float posX, float posY, Vector2 size, eRewardType type, int nRotation, int fontSize)
	{
		float fOffset = 0;
		if (nRotation == 90)
		{
			// At 90 degrees the background gets swapped width and height, and fOffset shifts it so
			// that its centre matches the tile's centre after turning. For example, a 100x200 tile
			// gives an offset of 50, so a 200x100 sprite at (x-50, y+50) turned about its centre
			// covers the same 100x200 area.
			fOffset = (size.y - size.x) * 0.5f;
		}
		setBounds(posX, posY, size.x, size.y);
	
		
		m_bkg = new Sprite(GameAssetsManager.s_endInfoBkg);
		if(nRotation == 90)
		{
			m_bkg.setBounds(posX - fOffset, posY + fOffset, size.y, size.x);
			m_bkg.setOrigin(0.5f * size.y, 0.5f * size.x);
			m_bkg.setRotation(nRotation);
		}
		else
		{
			m_bkg.setBounds(posX, posY, size.x, size.y);
			m_bkg.setOrigin(0.5f * size.x, 0.5f * size.y);
		}
		
		switch (type)
		{
			case eRewardGems:
				
				m_element = new Sprite(GameAssetsManager.s_endGem);
				// Gems show only the number, centred; the other types prefix "x" and right-align
				// it inside a box inset by 5% on each side.
				m_multiplier = new TextBox(posX, posY + 0.3f * size.y, size.x, size.y, "" + SnowballGame.s_gameRules.getVIPGemOffer(), Align.center, fontSize, false);
				break;
			case eRewardBolt:
				m_element = new Sprite(GameAssetsManager.s_endBolt);
				m_multiplier = new TextBox( 0.05f * size.x + posX, 0.3f * size.y + posY, 0.9f * size.x, size.y, "x" + SnowballGame.s_gameRules.getVIPBoltOffer(), Align.right, fontSize, false);
				break;
			case eRewardHint:
				m_element = new Sprite(GameAssetsManager.s_endHint);
				m_multiplier = new TextBox(0.05f * size.x + posX, 0.3f * size.y + posY, 0.9f * size.x, size.y, "x" + SnowballGame.s_gameRules.getVIPHintOffer(), Align.right, fontSize, false);
				break;
			case eRewardSnow:
				m_element = new Sprite(GameAssetsManager.s_endSnow);
				m_multiplier = new TextBox(0.05f * size.x + posX, 0.3f * size.y + posY, 0.9f * size.x, size.y, "x" + SnowballGame.s_gameRules.getVIPFreezeOffer(), Align.right, fontSize, false);
				break;
		}
		// The icon is nearly square, 0.97 of the tile height on each side, and is centred
		// horizontally in the tile.
		m_element.setBounds(0.5f * (size.x - 0.97f * size.y) + posX, posY, 0.97f * size.y, size.y);
	}
	
	//META -----------------------------------------------------------------------------
	
	@Override
	public void setY(float fY)
	{
		super.setY(fY);
	
		// The background is re-centred vertically on the tile, because after turning its height
		// can differ from the tile's height.
		m_bkg.setY(fY + (getHeight() - m_bkg.getHeight()) * 0.5f);
		
		float fHeight = getHeight();
		// The icon's bottom is placed 1.1 icon widths below the tile's top; with the icon 0.97 of
		// the height wide, that is about 0.067 of the height below fY. The label keeps its
		// 0.3-height offset above the icon.
		float fElementY = fY + fHeight - 1.1f * m_element.getWidth(); 
		m_multiplier.setY(0.3f * fHeight + fElementY);
		m_element.setY(fElementY);
	}
	
	//PROCESS --------------------------------------------------------------------------
	

	@Override
	public void draw(Batch batch, float fParentAlpha) 
	{
		// Only the text receives the parent alpha; the two sprites draw at their own colour.
		m_bkg.draw(batch);
		m_element.draw(batch);
		m_multiplier.draw(batch, fParentAlpha);
	}
	
	//-------------------------------------------------------------
	//Reward types enumeration
	//-------------------------------------------------------------
	
	public enum eRewardType
	{
		eRewardGems,
		eRewardBolt,
		eRewardHint,
		eRewardSnow,	
	}
}
