/*
 * Base stage for HUD pieces that keeps bit flags in m_flag; subclasses mark elements that take
 * input with HAS_INPUT and may override the empty restart.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class HUDElement extends Stage
{
	protected final static int HAS_INPUT = 2;
	
	protected static GameScreen s_gameScreen;
	protected int m_flag = 0;
	
	protected void setFlag(int FLAG)
	{
		m_flag |= FLAG;
	}
	
	protected void clearFlag(int FLAG)
	{
		m_flag &= ~FLAG;
	}
	
	protected boolean isFlagSet(int FLAG)
	{
		// True only when every bit of FLAG is set.
		return (m_flag & FLAG) == FLAG;
	}
	
	protected void setHasInput()
	{
		setFlag(HAS_INPUT);
	}
	
	public boolean hasInput()
	{
		return isFlagSet(HAS_INPUT);
	}
	
	public void restart()
	{
	}
}
