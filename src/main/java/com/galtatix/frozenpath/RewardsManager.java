/*
 * Applies a reward from a notification launch once: the type is read from the notification manager
 * at construction and cleared after delivery.
 */
package com.galtatix.frozenpath;

public class RewardsManager
{
	private NotificationRewardInterface.eRewardsType m_eCurrentRewardType;

	public RewardsManager()
	{
		m_eCurrentRewardType = SnowballGame.s_notificationMgr.getRewardType();
	}

	public boolean hasReward() 
	{ 
		return m_eCurrentRewardType != NotificationRewardInterface.eRewardsType.eNone; 
	}
	
	public void deliverReward()
	{
		// Each reward adds one hint or bolt, or doubles the daily reward, and reports the event.
		// eNone matches no case, and the reset after the switch makes repeated calls do nothing.
		switch (m_eCurrentRewardType) 
		{
		case eDoubleDailyReward:
			SnowballGame.s_trackingMgr.onNotificationRewardReceived();
			GameRules.s_dailyRewardMgr.setDoubleReward();
			break;
		case eHint:
			SnowballGame.s_gameRules.addHints(1);
			SnowballGame.s_trackingMgr.onNotificationRewardReceived();
			break;
		case eLightning:
			SnowballGame.s_gameRules.addBoltNo(1);
			SnowballGame.s_trackingMgr.onNotificationRewardReceived();
			break;
		}
		m_eCurrentRewardType = NotificationRewardInterface.eRewardsType.eNone;
	}
}
