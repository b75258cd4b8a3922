/*
 * A HUD button that can blink its icon between the standard button colour and an alternate colour
 * every 0.3 seconds; a timer value of -1 means it is not blinking.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ButtonAnimatedHUD extends ButtonHUD {
	
	private final float ANIMATED_TIME = 0.3f;
	private Color m_altCol;
	private float m_fTimer;

	public ButtonAnimatedHUD( TextureRegion icon, float posX, float posY, Color altCol )	{
		super( icon, posX, posY );
		
		m_altCol = altCol;
		m_fTimer = -1;
	}
	
	public void resetAnim()	{
		// Blinking starts only while the button is enabled.
		if ( isInputEnabled() )	{
			m_fTimer = 0;
		} else {
			m_fTimer = -1;
		}
	}
	
	
	@Override
	public void onTouchUp()	{
		super.onTouchUp();
		m_fTimer = -1;
		m_iconImage.setColor( BUTTON_COLOR );
	}
	
	
	@Override
	public void act( float fDt )	{
		super.act( fDt );
		
		if ( m_fTimer != -1 )	{
			m_fTimer += fDt;
			
			if ( m_fTimer >= ANIMATED_TIME )	{
				m_fTimer = 0;
				// Only the red channel decides which colour is currently showing.
				if ( m_altCol.r == m_iconImage.getColor().r )	{
					m_iconImage.setColor( BUTTON_COLOR );
				} else {
					m_iconImage.setColor( m_altCol );
				}
			}
		}
	}

}
