/*
 * Game-to-activity calls for the metering program: open its setup screen, open its FAQ, report
 * play presses and register the listener the launcher waits for.
 */
package com.galtatix.frozenpath;

public interface MobileXpressionInterface {

	void startMobileExp();
	void getMeToFAQ();
	void onPlayPressed();
	void registerOpListner(IGameOperationListner listner);
}
