/*
 * HUD element whose update and draw do nothing.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.g2d.Batch;

public class GemsHUD extends HUDElement
{

	public void update(float fDt)
	{
		
	}

	public void draw(Batch spriteBatch)
	{
		
	}
}
