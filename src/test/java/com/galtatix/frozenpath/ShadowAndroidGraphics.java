/*
 * Replaces two AndroidGraphics methods for Robolectric: the GL 2.0 check always passes and
 * destroy() returns at once, wherever a test's config lists this shadow.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's GL surface: Robolectric has no EGL, so the GL check passes and
 * destroy() does not wait for a GL thread that never runs.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics
{
	@Implementation
	protected boolean checkGL20()
	{
		return true;
	}

	@Implementation
	protected void destroy()
	{
	}
}
