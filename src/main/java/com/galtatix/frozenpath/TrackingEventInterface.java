/*
 * Declares callbacks for reporting events, such as level start, end and failure, rewards, shop
 * visits, learn-more buttons, hint and lightning use, and screen views. Implementations decide
 * where the events are sent.
 */
package com.galtatix.frozenpath;

public interface TrackingEventInterface {
    void onGoToNextLevel(int nLevel);
    void onStartedLevel(int nLevel);
    void onLevelEnded(int nLevel,int nStars);
    void onLevelFailed(int nLevel);
    void onReplayPressed(int nLevel);
    void onDailyRewardReceived();
    void onNotificationRewardReceived();
    void onShopOpenedGems();
    void onShopOpenedHP();
    void onShopOpenedPU();
    void onPackageUnlockedGems();
    void onLearnMoreScoreScreenPressed(int nLearnMoreID);
    void onLearnMoreShopPressed();
    void onLearnMorePkgUnlockPressed();
    void onLearnMoreOfferPressed(int couponNumber);
    void onLearnMoreBackPressed();
    void onLearnMoreContinuePressed();
    void onLearnMoreFAQPressed();
    void onHintUsed(int nHintsUsed);
    void onLightningUsed(int nLightningsUsed);
    void onTrackScreen(String strScreenName);



}
