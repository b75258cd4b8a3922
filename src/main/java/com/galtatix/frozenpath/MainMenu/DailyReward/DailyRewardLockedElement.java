/*
 * Draws a reward row for a day not yet reached: the base row with blue text and an ice block over
 * it, with its icons left in their dim textures. moveBy and setY carry the ice along with the row.
 */
package com.galtatix.frozenpath.MainMenu.DailyReward;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class DailyRewardLockedElement extends DailyRewardElement
{
	private Sprite m_locked;
	
	public	DailyRewardLockedElement(float fYPos, int nDay, DailyRewardManager.Reward reward)
	{
		super(fYPos, nDay, reward);
		m_locked = new Sprite(GameAssetsManager.s_drIceBlock);
		// The ice spans DR_ELEMENT_HEIGHT from fYPos, not the shelf's height and offset.
		m_locked.setBounds(DailyRewardPage.SHELFS_SLOT_POS.x, fYPos, DailyRewardPage.SHELFS_SLOT_SIZE.x, DailyRewardPage.DR_ELEMENT_HEIGHT);
		
		m_day.setTextColor(Globals.DR_BLUE_TEXT_COLOR);
		for (RewardElement el : m_rewards) el.m_rewardNo.setTextColor(Globals.DR_BLUE_TEXT_COLOR);
	}
	
	@Override
    public void draw(Batch batch, float fParentAlpha)
    {
		m_shelf.draw(batch);
		m_rewardImage.draw(batch);
        // The ice goes over the picture but under the label and icons, so the day and the counts
        // stay readable.
        m_locked.draw(batch);
		m_day.draw(batch, fParentAlpha);
		
		for (RewardElement element : m_rewards) element.draw(batch);
    }
	
	@Override
	public void	moveBy(float fX, float fY)
	{
		super.moveBy(fX, fY);
		m_locked.setPosition(m_locked.getX() + fX, m_locked.getY() + fY);
	}
	
	@Override
	public void setY(float fY)
	{
		float fStep = fY - getY();
		super.setY(fY);
		m_locked.setY(m_locked.getY() + fStep);
	}
}
