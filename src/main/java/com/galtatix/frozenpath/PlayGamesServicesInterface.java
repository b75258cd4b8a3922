/*
 * Game services contract for sign-in, achievements, leaderboard score submission, opening links
 * and rating. incrementAchievement takes a step and a threshold, and getAchievementID maps an
 * integer tag to an achievement id string.
 */
package com.galtatix.frozenpath;

public interface PlayGamesServicesInterface
{
	public void unlockAchievement(String achievementId);
	public void incrementAchievement(String achievementId,int nIncrement,int nThreshold);
	public void signIn();
	public void showAchievements();
	public void showLeaderBoard();
	public void submitStars(int nTotalStars);
	public boolean isSignedIn();
	public void openURL(String url);
	public void rateGame();
	public String getAchievementID(int tag);
}
