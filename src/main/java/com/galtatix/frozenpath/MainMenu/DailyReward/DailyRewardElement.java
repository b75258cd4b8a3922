/*
 * Builds one row of the daily reward list: a shelf sprite, a reward picture, a "day N" label, and
 * small reward icons with counts chosen by the reward type. The row is a scene2d Actor whose
 * bounds match the shelf. Its moveBy and setY push every sprite and text box by the same step so
 * they stay together. Subclasses draw ice or check sprites on top and decide whether the inner
 * RewardElement icons switch to their lit textures through goToActive.
 */
package com.galtatix.frozenpath.MainMenu.DailyReward;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards;
import com.galtatix.frozenpath.TextBox;

import java.util.ArrayList;

public class DailyRewardElement extends Actor
{
	private static final Vector2	DAY_TEXT_SIZE = new Vector2(0.25f * DailyRewardPage.SHELFS_SLOT_SIZE.x, 0.88f * DailyRewardPage.SHELF_HEIGHT);
	private static final float		DAY_X_OFFSET = 0.05f * DailyRewardPage.SHELFS_SLOT_SIZE.x;
	
	private static final Vector2	REWARD_SIZE = new Vector2(0.2021f * DailyRewardPage.SHELFS_SLOT_SIZE.x, 0.387f * DailyRewardPage.SHELF_HEIGHT);
	private static final Vector2	REWARD_RIGHT_OFFSET = new Vector2(0.052f * DailyRewardPage.SHELFS_SLOT_SIZE.x, 0.200f * DailyRewardPage.SHELF_HEIGHT);
	
	protected Sprite				m_shelf;
	protected Sprite				m_rewardImage;
	protected TextBox 				m_day;
	
	protected ArrayList<RewardElement> m_rewards;

	public	DailyRewardElement(float fYPos, int nDay, DailyRewardManager.Reward reward)
	{
		m_shelf = new Sprite(GameAssetsManager.s_fridgeShelfs);
		
		// The shelf sits DAILY_REWARD_Y_OFFSET below fYPos, while the picture, label and icons are
		// laid out from fYPos itself.
		m_shelf.setBounds(DailyRewardPage.SHELFS_SLOT_POS.x, fYPos - DailyRewardPage.DAILY_REWARD_Y_OFFSET, DailyRewardPage.SHELFS_SLOT_SIZE.x, DailyRewardPage.SHELF_HEIGHT);
		
		// The actor's bounds follow the shelf, so getY in setY returns the shelf's y.
		this.setBounds(m_shelf.getX(), m_shelf.getY(), m_shelf.getWidth(), m_shelf.getHeight());
	
		m_rewards = new ArrayList<RewardElement>();
		
		Vector2 pos = new Vector2(DailyRewardPage.SHELFS_SLOT_POS.x, fYPos);
		// The first icon box is anchored at the right edge of the slot, REWARD_RIGHT_OFFSET in
		// from that edge.
		pos.x += (DailyRewardPage.SHELFS_SLOT_SIZE.x - REWARD_RIGHT_OFFSET.x - REWARD_SIZE.x);
		pos.y += REWARD_RIGHT_OFFSET.y;
		
		switch (reward.m_eRewardType)
		{
			case eRewardGem:
			{
				m_rewardImage = new Sprite(GameAssetsManager.s_drGems1);
				m_rewards.add(new RewardElement(pos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardGems, reward.m_nGemsAmount));
				break;
			}
			case eRewardGems:
			{
				m_rewardImage = new Sprite(GameAssetsManager.s_drGems2);
				m_rewards.add(new RewardElement(pos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardGems, reward.m_nGemsAmount));
				break;
			}
			case eRewardGemsLighting:
			{
				m_rewardImage = new Sprite(GameAssetsManager.s_drGems3);
				// For two-line rewards the gems move up 0.6 of an icon height, and the next icon
				// moves 0.9 down from there, so it ends 0.3 below the single-icon spot.
				pos.y += REWARD_SIZE.y * 0.60f;
				m_rewards.add(new RewardElement(pos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardGems, reward.m_nGemsAmount));
				pos.y -= REWARD_SIZE.y * 0.9f;
				m_rewards.add(new RewardElement(pos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardBolt, reward.m_nBoltAmount));
				// Counts are drawn only for gems, so a bolt amount above one is shown by a second
				// bolt icon, placed one icon width to the left.
				if (reward.m_nBoltAmount > 1)
				{
					pos.x -= m_rewards.get(m_rewards.size() - 1).m_reward.getWidth();
					m_rewards.add(new RewardElement(pos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardBolt, reward.m_nBoltAmount));
				}
				break;
			}
			case eRewardGemsHint:
			{
				m_rewardImage = new Sprite(GameAssetsManager.s_drGems4);	
				pos.y += REWARD_SIZE.y * 0.60f;
				m_rewards.add(new RewardElement(pos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardGems, reward.m_nGemsAmount));
				pos.y -= REWARD_SIZE.y * 0.9f;
				m_rewards.add(new RewardElement(pos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardHint, reward.m_nHintAmount));
				
				break;
			}
			case eRewardGemsLightingHint:
			{
				m_rewardImage = new Sprite(GameAssetsManager.s_drGems5);
				pos.y += REWARD_SIZE.y * 0.60f;
				m_rewards.add(new RewardElement(pos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardGems, reward.m_nGemsAmount));
				pos.y -= REWARD_SIZE.y * 0.9f;
				m_rewards.add(new RewardElement(pos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardHint, reward.m_nHintAmount));
				// The bolt goes to the left of the hint, on the same line, shifted by the hint
				// icon's width.
				pos.x -= m_rewards.get(m_rewards.size() - 1).m_reward.getWidth();
				m_rewards.add(new RewardElement(pos, REWARD_SIZE, ScoreVIPRewards.eRewardType.eRewardBolt, reward.m_nBoltAmount));
				break;
			}
		}
		
		m_rewardImage.setBounds(DailyRewardPage.SHELFS_SLOT_POS.x, fYPos, DailyRewardPage.SHELFS_SLOT_SIZE.x, DailyRewardPage.SHELF_HEIGHT);
		
		m_day = new TextBox(DailyRewardPage.SHELFS_SLOT_POS.x + DAY_X_OFFSET, fYPos + DAY_TEXT_SIZE.y * 0.7f, DAY_TEXT_SIZE.x, DAY_TEXT_SIZE.y, "daily", Align.left, 50, false);
		{
			// shrink the font for longer localized labels
			int nDayLen = m_day.getTextLen();
			// This is integer division: a 5-character label gets size 40 and an 8-character label
			// gets 25, while four characters or fewer keep size 50.
			if (nDayLen > 4) m_day.setFontSize(200 / nDayLen);
		}
		// The day number is added after the font size is chosen, so it does not count toward the
		// length.
		m_day.addText(" " + nDay);
	}
	
	@Override
    public void draw(Batch batch, float fParentAlpha)
    {
		m_shelf.draw(batch);
		m_rewardImage.draw(batch);
		m_day.draw(batch, fParentAlpha);
		
		for (RewardElement element : m_rewards) element.draw(batch);
    }
	
	@Override
	public void	moveBy(float fX, float fY)
	{
		super.moveBy(fX, fY);
		m_shelf.setPosition(m_shelf.getX() + fX, m_shelf.getY() + fY);
		m_rewardImage.setPosition(m_rewardImage.getX() + fX, m_rewardImage.getY() + fY);
		m_day.moveBy(fX, fY);
		
		for (RewardElement element : m_rewards) element.moveBy(fX, fY);
	}
	
	@Override
	public void setY(float fY)
	{
		float fStep = fY - getY();
		super.setY(fY);
		m_shelf.setY(fY);
		// The shelf takes fY as given and the picture sits DAILY_REWARD_Y_OFFSET higher, matching
		// the constructor layout. The label and the rewards move by the same step as the row.
		fY += DailyRewardPage.DAILY_REWARD_Y_OFFSET;
		m_rewardImage.setY(fY);
		m_day.moveBy(0, fStep);
		
		// Each icon moves by the row's step from its own y, which keeps the vertical offsets set
		// in the constructor.
		for (RewardElement element : m_rewards) element.setY(element.m_reward.getY() + fStep);
	}
	
	/**
	 * One icon with its count, placed inside a box of the given size. The icon is centred at three
	 * quarters of the box width, and the count sits in the left half, 0.9 of the box height above
	 * pos.
	 */
	public class RewardElement
	{
		/**
		 * These are width-to-height ratios for each icon: the icon's height is the box height, and
		 * its width is that height times the ratio.
		 */
		private static final float	BOLT_RATIO_XY = 0.71f;
		private static final float	BULB_RATIO_XY = 0.69f;
		private static final float	GEMS_RATIO_XY = 1f;
		
		private ScoreVIPRewards.eRewardType m_type;
		
		public TextBox m_rewardNo;
		public Sprite	m_reward;
		
		public RewardElement(Vector2 pos, Vector2 size, ScoreVIPRewards.eRewardType	type, int nNo)
		{
			float fRatio = 1;
			
			switch (type)
			{
				case eRewardBolt:
					m_reward = new Sprite(GameAssetsManager.s_drBoltOff);
					fRatio = BOLT_RATIO_XY;
					break;
				case eRewardGems:
					m_reward = new Sprite(GameAssetsManager.s_drGemOff);
					fRatio = GEMS_RATIO_XY;
					break;
				case eRewardHint:
					m_reward = new Sprite(GameAssetsManager.s_drBulbOff);
					fRatio = BULB_RATIO_XY;
					break;
				default:
						break;
			}

			m_type = type;
			
			float fWidth = size.x * 0.5f;
			// The count is right-aligned so the number ends near the icon, and it is nudged left
			// by 7% of the box width.
			m_rewardNo = new TextBox(pos.x - size.x * 0.07f, pos.y + size.y * 0.9f, fWidth, size.y, "" + nNo, Align.right, 45, false);
			
			fWidth = size.y * fRatio;
			// For example, a 100 by 40 box with the gems ratio of 1 gives a 40-wide icon whose
			// left edge is at pos.x + 50 + 25 - 20 = pos.x + 55.
			m_reward.setBounds(pos.x + size.x * 0.5f + size.x * 0.25f - fWidth * 0.5f, pos.y, fWidth, size.y);
		}
		
		public void			goToActive()
		{
			// Swaps the dim textures chosen in the constructor for their lit versions and turns
			// the count white.
			m_rewardNo.setTextColor(Color.WHITE);
			
			switch (m_type)
			{
				case eRewardBolt:
					m_reward.setTexture(GameAssetsManager.s_drBolt);
					break;
				case eRewardGems:
					m_reward.setTexture(GameAssetsManager.s_gemsSmall);
					break;
				case eRewardHint:
					m_reward.setTexture(GameAssetsManager.s_drBulb);
					break;
				default:
						break;
			}
		}
		
		public void			draw(Batch batch)
		{
			m_reward.draw(batch);
			
			switch (m_type)
			{
				case eRewardGems:
					// The count is drawn at full alpha, whatever the parent's alpha is.
					m_rewardNo.draw(batch, 1);
					break;
			}
		}
		
		public void			moveBy(float x, float y)
		{
			m_reward.setPosition(m_reward.getX() + x, m_reward.getY() + y);
			m_rewardNo.moveBy(x, y);
		}
		
		/**
		 * Puts the icon at y and its count above it, as the constructor lays them out.
		 */
		public void			setY(float y)
		{
			m_reward.setY(y);
			m_rewardNo.setY(y + m_reward.getHeight() * 0.9f);
		}
	}
}
