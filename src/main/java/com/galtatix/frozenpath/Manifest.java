/*
 * Holds the app's cloud-message permission name as a constant for code that needs it.
 */
package com.galtatix.frozenpath;

public final class Manifest 
{
	public static final class permission 
	{
		public static final String C2D_MESSAGE = "com.galtatix.frozenpath.permission.C2D_MESSAGE";
	}
}
