/*
 * Callback contract between the score screen and its animated elements.
 */
package com.galtatix.frozenpath.Game.Score;

public interface ScoreAnimationDelegate
{
	public void onEndAnimation(Object animeCaller);
	
	public void startShakeAnimation();
}
