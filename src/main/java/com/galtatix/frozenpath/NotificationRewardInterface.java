/*
 * Reward kinds a notification launch can grant, with eNone when there is none, plus the call that
 * reports which one applies.
 */
package com.galtatix.frozenpath;

public interface NotificationRewardInterface {

	 public enum eRewardsType
	{
		eNone,
		eDoubleDailyReward,
		eHint,
		eLightning
	}
	 
	eRewardsType getRewardType();
}
