/*
 * Menu button that draws a TextBox over its sprite and keeps the two moving together. The disable
 * flag only greys the sprite and is read through isInputEnabled, so callers decide whether to
 * ignore touches.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.MainMenu.ButtonMenu;

public class ButtonText extends ButtonMenu
{
	 private TextBox m_textBox;
	 private boolean m_bDisable;
	 
	public ButtonText(Texture tex, Vector2 pos,Vector2 size,TextBox text)
	{
		super(tex,pos,size);
		m_textBox = text;

	}
	
	@Override
	public void draw(Batch batch, float fParentAlpha) {
		super.draw(batch, fParentAlpha);
		m_textBox.draw(batch, fParentAlpha);
	}	
	
	@Override
	public void onTouchDown()
	{
		super.onTouchDown();
		// Places the text 0.8 of the button height above the sprite's current Y, so the label
		// follows the sprite after the parent shifts it on press and release.
		m_textBox.setY(m_button.getY() + 0.8f * getHeight());
	}
	@Override
	public void onTouchUp()
	{
		super.onTouchUp();
		m_textBox.setY(m_button.getY() + 0.8f * getHeight());
	}
	
	public void setColor(Color col)
	{
		m_textBox.setTextColor(col);
	}
	
	public void setAlpha(float fAlpha)
	{
		m_textBox.setAlphaColor(fAlpha);
		m_button.setAlpha(fAlpha);
	}
	
	public void setY(float fY)
	{
		super.setY(fY);
		// The offset is read before the sprite moves so the text keeps its distance from it; read
		// afterwards, it would leave the text where it was.
		float fTextOff = m_textBox.getY() - m_button.getY();
		m_textBox.setY(fY + fTextOff);
		m_button.setY(fY);
	}
	
	@Override
	public void moveBy(float fX, float fY)
	{
		super.moveBy(fX, fY);
        m_textBox.moveBy(fX, fY);
        // The sprite is moved by hand because it is positioned separately from the actor.
        m_button.setPosition(m_button.getX() + fX,m_button.getY() + fY);
	}

	public void setText(String text) {
		m_textBox.setText(text);
	}
	
	public void disableInput()
	{
		m_bDisable = true;
		m_button.setColor(Color.GRAY);
	}
	
	public void enableInput()
	{
		m_bDisable = false;
		m_button.setColor(Color.WHITE);
	}
	
	public boolean isInputEnabled()
	{
		 return !m_bDisable; 
	}
}
