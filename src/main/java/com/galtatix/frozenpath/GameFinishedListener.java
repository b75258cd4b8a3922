/*
 * Callbacks raised when a level ends in success or in a typed failure, and when its melting,
 * lightning and snowball movement phases start.
 */
package com.galtatix.frozenpath;

public interface GameFinishedListener{
	void onGameFinishedSuccess();
	void onGameFinishedFailed(GameRules.eFailType failType);
	void onStartSnowballMelting();
	void onStartLightning();
	void onStartSnowballMovement();
}
