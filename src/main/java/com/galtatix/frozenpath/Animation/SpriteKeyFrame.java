/*
 * Lets a libGDX Sprite serve as a keyframe value, since Sprite already supplies draw and
 * setBounds; only lerp is declared here. Each constructor forwards to the matching Sprite
 * constructor.
 */
package com.galtatix.frozenpath.Animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpriteKeyFrame extends Sprite implements KeyFrameElement 
{

	public SpriteKeyFrame(Texture texture) 
	{
		super(texture);
	}

	public SpriteKeyFrame(TextureRegion texture) 
	{
		super(texture);
	}
	
	public SpriteKeyFrame(Texture texture, int srcX, int srcY, int width, int height)
	{
		super(texture, srcX, srcY, width, height);
	}

	/**
	 * The color is applied after the region is set up, tinting the whole sprite.
	 */
	public SpriteKeyFrame(Texture texture, int srcX, int srcY, int width, int height, Color col)
	{
		super(texture, srcX, srcY, width, height);
		setColor(col);
	}

	public void lerp(KeyFrameElement el, float fRatio)
	{
		
	}
}
