/*
 * Remotely configured values: VIP reward amounts, shop gem amounts by index, and the VIP FAQ link
 * and overview text, plus a listener hook.
 */
package com.galtatix.frozenpath;

public interface RemoteConfigInterface {

	long getVIPGemsReward();
	long getVIPHintReward();
	long getVIPBoltReward();
	long getVIPFreezeReward();
	long getShopGems(int index);
	void setOPListner(IGameOperationListner listner);
	String getVIPFAQLink();
	String getVIPOverviewText();
}
