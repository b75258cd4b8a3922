/*
 * Opens the game for manual play: the window stays open until it is closed by hand, and the
 * default preferences location is used.
 */
package com.galtatix.frozenpath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the activity as a phone builds it, its game in a window until the window is closed.
 * Run it with `mvn test -Dtest=GameWindow`; the player's progress stays in ~/.prefs/.
 */
@RunWith(RobolectricTestRunner.class)
public class GameWindow
{
	@Test
	public void play()
	{
		// False keeps the window open with an empty queue, and null leaves the backend's default
		// preferences folder in place.
		GameRunner.start(false).run(null);
	}
}
