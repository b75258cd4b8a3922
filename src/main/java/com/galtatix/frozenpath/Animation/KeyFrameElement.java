/*
 * Contract for keyframe values, which Animation holds, blends with lerp and positions through
 * setBounds.
 */
package com.galtatix.frozenpath.Animation;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface KeyFrameElement 
{
	public abstract void draw(Batch batcher);

	public abstract void lerp(KeyFrameElement e, float fRatio);
	
	public abstract void setBounds(float x, float y, float width, float height); 
}
