/*
 * Callback for a change in the gem total; the argument is the new amount available, which the HUD
 * shows as is.
 */
package com.galtatix.frozenpath;

public interface GemsModifiedListner {

	void onGemsModified(long nAvailable);
}
