/*
 * Draws a reward row for a day already claimed, with its rewards lit from the start. A check mark
 * sits under the day label, which is raised by half a check height to make room. moveBy and setY
 * move the check together with the rest of the row.
 */
package com.galtatix.frozenpath.MainMenu.DailyReward;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;

public class DailyRewardClaimedElement extends DailyRewardElement
{
	public static final Vector2 CHECK_POS = new Vector2(0.033f * DailyRewardPage.SHELFS_SLOT_SIZE.x, 0.313f * DailyRewardPage.SHELF_HEIGHT);
	/**
	 * DailyRewardActive uses this size too, so both kinds of row place the check and the raised
	 * label the same way.
	 */
	public static final Vector2 CHECK_SIZE= new Vector2(0.33669f * DailyRewardPage.SHELF_HEIGHT, 0.261f * DailyRewardPage.SHELF_HEIGHT);
	
	private Sprite m_check;
	
	public	DailyRewardClaimedElement(float fYPos, int nDay, DailyRewardManager.Reward reward)
	{
		super(fYPos, nDay, reward);
		
		for (RewardElement el : m_rewards) el.goToActive();
		
		m_check = new Sprite(GameAssetsManager.s_drCheck);
		m_check.setBounds(m_day.getX() + (m_day.getBoxWidth() - CHECK_SIZE.x) * 0.5f, fYPos + DailyRewardPage.DR_ELEMENT_HEIGHT * 0.25f - CHECK_SIZE.y * 0.5f, CHECK_SIZE.x, CHECK_SIZE.y);
		// Lift the label by half the check height so the check fits below it.
		m_day.moveBy(0, (CHECK_SIZE.y)*0.5f);
	}
	
	@Override
    public void draw(Batch batch, float fParentAlpha)
    {
		super.draw(batch, fParentAlpha);
        m_check.draw(batch);
    }
	
	@Override
	public void	moveBy(float fX, float fY)
	{
		super.moveBy(fX, fY);
		m_check.setPosition(m_check.getX() + fX, m_check.getY() + fY);
	}
	
	@Override
	public void setY(float fY)
	{
		float fStep = fY - getY();
		super.setY(fY);
		m_check.setY(m_check.getY() + fStep);
	}
}
