/*
 * Base actor for score-screen pieces that drop into place. startAnimation sets m_bShowing and
 * subclasses move the piece toward m_fEndYPos in act. endAnimation clears the flag and reports
 * this piece to the delegate.
 */
package com.galtatix.frozenpath.Game.Score;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtatix.frozenpath.Globals;

public class ScoreScreenElement extends Actor
{
	protected ScoreAnimationDelegate m_delegate;
	
	protected boolean m_bShowing;
	protected float m_fEndYPos;
	
	/**
	 * A per-instance field, so each subclass scales its own copy of the speed.
	 */
	protected float COME_DOWN_ANIMATION_SPEED = Globals.SCREEN_SIZE.y * 1.8f;
	
	public ScoreScreenElement(float fPosY, ScoreAnimationDelegate del)
	{
		m_fEndYPos = fPosY;
		m_delegate = del;
	}
	
	public void endAnimation()
	{
		m_bShowing = false;
		
		m_delegate.onEndAnimation(this);
	}
	
	public void startAnimation()
	{
		m_bShowing = true;
	}
}
