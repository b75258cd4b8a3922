/*
 * Draws the reward row for the day that can be claimed now and animates the claim. The row first
 * looks like a locked row, with ice over the picture. startCheckMeltAnim then fades the ice and
 * slides the day label up, and act drives this each frame. When it ends, goToActiveState lights
 * the rewards, adds the check mark and asks the shared s_dailyPage to start its next animation.
 */
package com.galtatix.frozenpath.MainMenu.DailyReward;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class DailyRewardActive extends DailyRewardElement
{
	public enum eState
	{
		eBeforeAnimStart,
		eAfterMeltAnim,
		eCheckMeltAnim,
		eActive
	}
	
	/**
	 * This field is shared by every row and is called when the melt ends, so it must be assigned
	 * before any row finishes its animation.
	 */
	public static DailyRewardPage s_dailyPage;
	private static final float MELT_ANIM_TIME = 0.5f;
	/**
	 * This is the label's rise speed per second: half the check height over 0.7 s, so the label
	 * arrives after the ice has already faded out at 0.5 s.
	 */
	private static final float CHECK_ANIM_INC = (DailyRewardClaimedElement.CHECK_SIZE.y * 0.5f) / (MELT_ANIM_TIME * 1.4f);
	
	private Sprite m_locked;
	private Sprite m_check;
	
	private float m_fMeltTimer;
	private float m_fEndYAnim;
	
	private eState m_eState;
	
	public	DailyRewardActive(float fYPos, int nDay, DailyRewardManager.Reward reward)
	{
		super(fYPos, nDay, reward);
		
		m_locked = new Sprite(GameAssetsManager.s_drIceBlock);
		m_locked.setBounds(DailyRewardPage.SHELFS_SLOT_POS.x, fYPos, DailyRewardPage.SHELFS_SLOT_SIZE.x, DailyRewardPage.DR_ELEMENT_HEIGHT);
		
		m_check = new Sprite(GameAssetsManager.s_drCheck);
		m_check.setBounds(m_day.getX() + (m_day.getBoxWidth() - DailyRewardClaimedElement.CHECK_SIZE.x) * 0.5f, fYPos + DailyRewardPage.DR_ELEMENT_HEIGHT * 0.25f - DailyRewardClaimedElement.CHECK_SIZE.y * 0.5f, DailyRewardClaimedElement.CHECK_SIZE.x, DailyRewardClaimedElement.CHECK_SIZE.y);
		
		m_day.setTextColor(Globals.DR_CLAIM_TEXT_COLOR);
		
		for (RewardElement el : m_rewards) el.m_rewardNo.setTextColor(Globals.DR_CLAIM_TEXT_COLOR);
		
		m_eState = eState.eBeforeAnimStart;
	}
	
	private void goToActiveState()
	{
		m_eState = eState.eActive;
		
		m_day.setTextColor(Color.WHITE);
		
		for (RewardElement el : m_rewards) el.goToActive();
		
		m_day.setY(m_fEndYAnim);

		s_dailyPage.startClaimBackUpAnim();
	}
	
	public void startCheckMeltAnim()
	{
		m_eState = eState.eCheckMeltAnim;
		// The label ends half a check height higher, at the same spot where
		// DailyRewardClaimedElement puts its label.
		m_fEndYAnim = m_day.getY() + DailyRewardClaimedElement.CHECK_SIZE.y * 0.5f;
		m_fMeltTimer = MELT_ANIM_TIME;
	}
	
	@Override
    public void act(float fDelta)
    {
        switch (m_eState)
        {
        	case eCheckMeltAnim:
        	{
        		boolean bGo = false;
        		m_fMeltTimer -= fDelta;
        		// The target is tested before the move, so the switch happens one frame after the
        		// label crosses it; goToActiveState then snaps the label to the exact target.
        		if (m_day.getY() >= m_fEndYAnim) bGo = true;
        		else
        		{
        			m_day.moveBy(0, CHECK_ANIM_INC * fDelta);
        		}
        		
        		// Both conditions must hold: the ice timer has run out and the label has arrived.
        		// With the speeds above, the label always finishes last.
        		if (m_fMeltTimer <= 0)
        		{
        			m_fMeltTimer = 0;
        			
        			if (bGo) goToActiveState();
        		}
            	m_locked.setAlpha(m_fMeltTimer / MELT_ANIM_TIME);
            	break;
			}
        	
        	default:
        		break;
        }
    }
	
	@Override
	public void	draw(Batch batch, float fParentAlpha)
	{
		switch (m_eState)
		{
			case eCheckMeltAnim:
			case eBeforeAnimStart:
				m_shelf.draw(batch);
				m_rewardImage.draw(batch);
				m_locked.draw(batch);
				m_day.draw(batch, fParentAlpha);
				for (RewardElement element : m_rewards) element.draw(batch);
				break;
			case eAfterMeltAnim:
				super.draw(batch, fParentAlpha);
				break;
			case eActive:
				super.draw(batch, fParentAlpha);
				m_check.draw(batch);
				break;
		}		
	}
	
	@Override
	public void	moveBy(float fX, float fY)
	{
		super.moveBy(fX, fY);
		m_check.setPosition(m_check.getX() + fX, m_check.getY() + fY);
		m_locked.setPosition(m_locked.getX() + fX, m_locked.getY() + fY);
	}
	
	@Override
	public void setY(float fY)
	{
		float fStep = fY - getY();
		super.setY(fY);
		m_check.setY(m_check.getY() + fStep);
		m_locked.setY(m_locked.getY() + fStep);
	}
	
	public void	onTouchDown()
	{
		// Each call lifts the ice by 0.8 of the row height, so it must be paired with onTouchUp or
		// the offset keeps growing.
		m_locked.setScale(Globals.SCALE_ON_TOUCHDOWN);
		m_locked.setY(m_locked.getY() + 0.8f * getHeight());
	}
	
	public void	onTouchUp()
	{
		m_locked.setScale(1f);
		m_locked.setY(m_locked.getY() - 0.8f * getHeight());
	}
}
