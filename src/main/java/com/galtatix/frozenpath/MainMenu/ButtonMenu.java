/*
 * Draws a textured sprite as a scene2d actor and gives it a pressed look: onTouchDown shrinks and
 * lowers the sprite, and onTouchUp restores it and plays the button sound, so callers must pair
 * the two calls or the offset builds up.
 */
package com.galtatix.frozenpath.MainMenu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;

//define the button of the main menu
public class ButtonMenu extends Actor
{
     /**
      * Sprite drawn in place of the actor; its origin is set to its centre, so setScale shrinks it
      * about the middle rather than a corner.
      */
     protected Sprite m_button;
     public ButtonMenu(Texture tex,Vector2 pos,Vector2 size)
     {
     m_button = new Sprite(tex);
     m_button.setBounds(pos.x,pos.y,size.x,size.y);
	m_button.setOrigin(size.x*0.5f,size.y*0.5f);
     // The actor gets the same bounds as the sprite so that hit testing matches what is drawn.
     setBounds(pos.x,pos.y,size.x,size.y);  
     }

	public ButtonMenu(TextureRegion tex,Vector2 pos,Vector2 size)
	{
		m_button = new Sprite(tex);
		m_button.setBounds(pos.x,pos.y,size.x,size.y);
		m_button.setOrigin(size.x*0.5f,size.y*0.5f);
		setBounds(pos.x,pos.y,size.x,size.y);
	}
     
public void onTouchDown()
{
	m_button.setScale(Globals.SCALE_ON_TOUCHDOWN);
	// The drop uses the unscaled sprite height, so onTouchUp raises it by exactly the same amount.
	m_button.setY(m_button.getY()-m_button.getHeight()*Globals.DOWN_OFF_TOUCHDOWN);
}

public void onTouchUp()
{
	m_button.setScale(1.f);
	m_button.setY(m_button.getY()+m_button.getHeight()*Globals.DOWN_OFF_TOUCHDOWN);

	SnowballGame.s_soundManager.playDefaultButtonSound();
}
  @Override
   public void draw (Batch batch, float parentAlpha) 
   {
	m_button.draw(batch);
      }
}
