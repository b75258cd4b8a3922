/*
 * A square HUD button made of three stacked sprites: a slot, a background at 97% of the slot and
 * an icon at 70% of the background, each centred in the slot. Sizes come from static fields that
 * either initializer rewrites, so it must run before buttons are built; existing buttons keep
 * their size. Touch down scales and lowers the background and icon, touch up restores them, and
 * disabling dims their colours.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class ButtonHUD extends Actor {
	
	/**
	 * With a screen height of 1000, this gives a slot of 75.6, a background of about 73.33 and an
	 * icon of about 51.33.
	 */
	public static float BUTTON_SLOT_SIZE = 0.0756f*Globals.SCREEN_SIZE.y;
	public static float BUTTON_BKG_SIZE = BUTTON_SLOT_SIZE*0.97f;
	public static float BUTTON_ICON_SIZE = BUTTON_BKG_SIZE*0.7f;
	public static final Color BUTTON_COLOR = new Color( 6.0f/255.0f, 103.0f/255.0f, 206.0f/255.0f, 1 );
	
	private Sprite m_slot;
	private Sprite m_bkgImage;
	protected Sprite m_iconImage;
	private boolean m_bDisable;
	
	
	public static void staticInitializeGame()	{
		BUTTON_SLOT_SIZE = 0.0756f*Globals.SCREEN_SIZE.y;
		BUTTON_BKG_SIZE = BUTTON_SLOT_SIZE*0.97f;
		BUTTON_ICON_SIZE = BUTTON_BKG_SIZE*0.7f;
	}
	
	
	public static void staticInitializeMM( float fSize )	{
		BUTTON_SLOT_SIZE = fSize;
		BUTTON_BKG_SIZE = fSize*0.97f;
		BUTTON_ICON_SIZE = BUTTON_BKG_SIZE*0.7f;
	}

	
	public ButtonHUD( TextureRegion icon, float posX, float posY )	{
		
		super();
		
		m_bDisable = false;
		
		m_slot = new Sprite( GameAssetsManager.s_buttonSlotTexture );
		m_slot.setBounds( posX, posY, BUTTON_SLOT_SIZE, BUTTON_SLOT_SIZE );
		m_slot.setOrigin( BUTTON_SLOT_SIZE*0.5f, BUTTON_SLOT_SIZE*0.5f );
		
		m_bkgImage = new Sprite( GameAssetsManager.s_buttonBackgroundTexture );
		// The offset (slot minus background) / 2 centres the background in the slot; the icon uses
		// the same rule.
		m_bkgImage.setBounds( (((BUTTON_SLOT_SIZE-(BUTTON_BKG_SIZE))*0.5f) + posX), (((BUTTON_SLOT_SIZE-(BUTTON_BKG_SIZE))*0.5f) + posY), BUTTON_BKG_SIZE, BUTTON_BKG_SIZE );
		m_bkgImage.setOrigin( BUTTON_BKG_SIZE*0.5f, BUTTON_BKG_SIZE*0.5f);
		
		m_iconImage = new Sprite( icon );
		m_iconImage.setBounds( (((BUTTON_SLOT_SIZE-(BUTTON_ICON_SIZE))*0.5f) + posX), (((BUTTON_SLOT_SIZE-(BUTTON_ICON_SIZE))*0.5f) + posY), BUTTON_ICON_SIZE, BUTTON_ICON_SIZE );
		m_iconImage.setOrigin( BUTTON_ICON_SIZE*0.5f, BUTTON_ICON_SIZE*0.5f );
		m_iconImage.setColor( BUTTON_COLOR );
		
		// The actor's bounds are the background square, not the slot, so its position is offset
		// from posX/posY by that margin.
		setBounds( m_bkgImage.getX(), m_bkgImage.getY(), BUTTON_BKG_SIZE, BUTTON_BKG_SIZE );
	}
	
	
	public void rotateIcon( float fDeg )	{
		m_iconImage.setRotation( fDeg );
	}
	
	
	@Override
	public void setY( float fYPos )	{
		super.setY( fYPos );
		
		m_slot.setY( fYPos );
		m_bkgImage.setY( (((BUTTON_SLOT_SIZE-(BUTTON_BKG_SIZE))*0.5f) + fYPos) );
		m_iconImage.setY( (((BUTTON_SLOT_SIZE-(BUTTON_ICON_SIZE))*0.5f) + fYPos) );
	}
	
	@Override
	public void draw( Batch batch, float fParentAlpha )	{
		
		// Drawn back to front; fParentAlpha and the actor's own position are not used.
		m_slot.draw( batch );
		m_bkgImage.draw( batch );
		m_iconImage.draw( batch );
	}
	
	
	public void onTouchDown()	{
		
		m_bkgImage.setScale( Globals.SCALE_ON_TOUCHDOWN );
		float fOffset = Globals.DOWN_OFF_TOUCHDOWN*BUTTON_BKG_SIZE;
		// The shift is relative to the current Y, so each touch down must be matched by exactly
		// one touch up, or the sprites drift.
		m_bkgImage.setY( m_bkgImage.getY()-fOffset );
		
		m_iconImage.setScale( Globals.SCALE_ON_TOUCHDOWN );
		m_iconImage.setY( m_iconImage.getY()-fOffset );
	}
	
	
	public void onTouchUp()	{
		
		m_bkgImage.setScale( 1.0f );
		float fOffset = Globals.DOWN_OFF_TOUCHDOWN*BUTTON_BKG_SIZE;
		m_bkgImage.setY( m_bkgImage.getY()+fOffset );
		
		m_iconImage.setScale( 1.0f );
		m_iconImage.setY( m_iconImage.getY()+fOffset );
	}
	
	
	public void disableInput()	{
		
		m_bDisable = true;
		// Halves each RGB channel of the base colour, for example blue 206/255 becomes 103/255,
		// while alpha stays 1.
		Color DISABLED_COLOR = new Color( BUTTON_COLOR );
		DISABLED_COLOR.r *= 0.5f;
		DISABLED_COLOR.g *= 0.5f;
		DISABLED_COLOR.b *= 0.5f;
		
		m_iconImage.setColor( DISABLED_COLOR );
		m_bkgImage.setColor( Color.GRAY );
	}
	
	
	public void enableInput()	{
		
		m_bDisable = false;
		m_iconImage.setColor( BUTTON_COLOR );
		m_bkgImage.setColor( Color.WHITE );
	}
	
	
	public boolean isInputEnabled()	{
		return ( !m_bDisable );
	}
	
	
	public void setRegion( TextureRegion region )	{
		m_iconImage.setRegion( region );
	}
}
