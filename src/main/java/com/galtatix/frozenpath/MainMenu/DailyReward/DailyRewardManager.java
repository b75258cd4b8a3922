/*
 * Runs a daily reward streak. load reads the streak index and last-claim time from Preferences and
 * decides whether a reward is due. onGetReward pays the due Reward through the static game rules
 * and stamps the claim time, and save writes both values back. The index walks a seven-entry
 * first-week table, then cycles through a three-entry loop table. Call load before the other
 * methods; until then no reward is due and the index is zero.
 */
package com.galtatix.frozenpath.MainMenu.DailyReward;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.galtatix.frozenpath.SnowballGame;

public class DailyRewardManager {

	public enum eRewardState {
		eRewardLocked,
		eRewardClaimed,
		eRewardToClaim,
	}

	public enum eRewardType {
		eRewardGem,
		eRewardGems,
		eRewardGemsHint,
		eRewardGemsLighting,
		eRewardGemsLightingHint,
	}

	/* constant */
	private final String c_time = "rewardTime";
	private final String c_rewardID = "rewardID";
	
	/* members */
	private boolean m_bShouldShowDW;
	/**
	 * Streak position: 0 to 6 index the first-week table and larger values fold into the loop
	 * table. getRewardState compares day indices against it.
	 */
	private int m_nRewardId;
	/**
	 * Epoch milliseconds of the last claim. The Preferences default of zero makes the first load
	 * see a gap of far more than two days, so it starts at index 0 with a reward due.
	 */
	private long m_lastTimeReward;
	/**
	 * Set by setDoubleReward and never cleared in this class, so every reward paid after that call
	 * has its amounts doubled.
	 */
	private boolean m_bDoubleReward;
	
	private final long DAYS_TO_MILISECONDS = 1000L * 60 * 60 * 24;

	private final Reward[] m_firstWeekRewards = {
		new Reward(eRewardType.eRewardGem, 20, 0, 0),
		new Reward(eRewardType.eRewardGems, 25, 0, 0),
		new Reward(eRewardType.eRewardGemsHint, 20, 1, 0),
		new Reward(eRewardType.eRewardGems, 35, 0, 0),
		new Reward(eRewardType.eRewardGemsLighting, 30, 0, 1),
		new Reward(eRewardType.eRewardGems, 45, 0, 0),
		new Reward(eRewardType.eRewardGemsLightingHint, 40, 1, 1)
	};

	/**
	 * Used from index 7 on: index 7 maps to entry 0, 8 to 1, 9 to 2, and 10 to entry 0 again.
	 */
	private final Reward[] m_loopableRewards = {
		new Reward(eRewardType.eRewardGems, 65, 0, 0),
		new Reward(eRewardType.eRewardGemsHint, 55, 1, 0),
		new Reward(eRewardType.eRewardGemsLightingHint, 45, 1, 1)
	};

	public DailyRewardManager() {
		m_lastTimeReward = 0;
		m_nRewardId = 0;
		m_bShouldShowDW = false;
		m_bDoubleReward = false;
	}

	public void load(Preferences pref) {
		m_nRewardId = pref.getInteger(c_rewardID);
		m_lastTimeReward = pref.getLong(c_time);

		// With daily rewards disabled, no reward is due and the id stays as stored.
		if (!SnowballGame.s_gameRules.m_tutorialManager.isDailyRewardEnabled())
			m_bShouldShowDW = false;
		else {
			long millisFromLast = TimeUtils.timeSinceMillis(m_lastTimeReward);
			m_bShouldShowDW = false;
			// A gap under one day changes nothing. A gap of one to two days continues the streak
			// (id 5 becomes 6). Two days or more restarts it at 0.
			if (millisFromLast >= DAYS_TO_MILISECONDS) {
				m_bShouldShowDW = true;
				if (millisFromLast < (2 * DAYS_TO_MILISECONDS)) {
					m_nRewardId++;
				} else {
					m_nRewardId = 0;
				}
			}
		}
	}

	public void save(Preferences pref) {
		// Until the reward is claimed the stored id stays as loaded, so the next load advances it
		// only once.
		if (!m_bShouldShowDW)
			pref.putInteger(c_rewardID, m_nRewardId);
		pref.putLong(c_time, m_lastTimeReward);
	}
	
	public boolean shouldShowReward() {
		return m_bShouldShowDW;
	}
	
	public void setDoubleReward() {
		m_bDoubleReward = true;
	}

	private Reward getTodaysReward() {
		// Uses the same table mapping as getReward, but returns null when no reward is due.
		return (m_bShouldShowDW ? (m_nRewardId >= m_firstWeekRewards.length ? m_loopableRewards[(m_nRewardId - m_firstWeekRewards.length) % m_loopableRewards.length] : m_firstWeekRewards[m_nRewardId]) : null);
	}

	public void onGetReward(boolean bIsPanelist) {
		// The time is stamped before paying out so a following save records it. Clearing the due
		// flag afterwards lets save persist the advanced id. bIsPanelist is passed on as the
		// second doubling flag.
		m_lastTimeReward = TimeUtils.millis();
		Reward reward = getTodaysReward();
		reward.onRewardReceived(bIsPanelist);
		m_bShouldShowDW = false;
	}
	
	public int getRewardId() {
		return m_nRewardId;
	}
	
	public Reward getReward(int id) {
		return (id >= m_firstWeekRewards.length ? m_loopableRewards[(id - m_firstWeekRewards.length) % m_loopableRewards.length] : m_firstWeekRewards[id]);
	}
	
	public eRewardState getRewardState(int id) {
		// Days before the current index are claimed, days after it are locked, and the current day
		// is the one to claim.
		return (id < m_nRewardId ? eRewardState.eRewardClaimed : (id > m_nRewardId ?  eRewardState.eRewardLocked : eRewardState.eRewardToClaim));
	}
	
	public class Reward {
		public eRewardType m_eRewardType;
		public int m_nGemsAmount;
		public int m_nHintAmount;
		public int m_nBoltAmount;

		public Reward(eRewardType type, int nGemsAmount, int nHintAmount, int nBoltAmount) {
			m_eRewardType = type;
			m_nGemsAmount = nGemsAmount;
			m_nHintAmount = nHintAmount;
			m_nBoltAmount = nBoltAmount;
		}

		/**
		 * Each flag doubles the amounts, so both together give four times the base; for example,
		 * 20 gems pays 80. Hints and bolts pay only for the three types that carry them, while
		 * gems pay for every type.
		 */
		public void onRewardReceived(boolean bDouble) {
			switch (m_eRewardType) {
			case eRewardGemsHint:
				if (m_bDoubleReward)
					m_nHintAmount *= 2;
				if (bDouble)
					m_nHintAmount *= 2;
				SnowballGame.s_gameRules.addHints(m_nHintAmount);
				break;
			case eRewardGemsLighting:
				if (m_bDoubleReward)
					m_nBoltAmount *= 2;
				if (bDouble)
					m_nBoltAmount *= 2;
				SnowballGame.s_gameRules.addBoltNo(m_nBoltAmount);
				break;
			case eRewardGemsLightingHint:
				if (m_bDoubleReward) {
					m_nBoltAmount *= 2;
					m_nHintAmount *= 2;
				}
				if (bDouble) {
					m_nBoltAmount *= 2;
					m_nHintAmount *= 2;
				}
				SnowballGame.s_gameRules.addBoltNo(m_nBoltAmount);
				SnowballGame.s_gameRules.addHints(m_nHintAmount);
				break;
			default:
				break;
			}
			
			if (m_bDoubleReward)
				m_nGemsAmount *= 2;
			if (bDouble)
				m_nGemsAmount *= 2;
			SnowballGame.s_gameRules.addGems(m_nGemsAmount);
		}
	}

}
