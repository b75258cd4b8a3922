/*
 * Callbacks for a power-up of one of three types turning on or off.
 */
package com.galtatix.frozenpath.Game;

public interface PUListner {

	public enum ePUType {
		ePULighting,
		ePUFrost,
		ePUHint
	}

	public void onActivated(ePUType type);
	public void onDeactivated(ePUType type);
	
}
