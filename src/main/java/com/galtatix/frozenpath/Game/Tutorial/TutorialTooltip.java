/*
 * Shows the tutorial hint box: a background sprite with a text box. On each show() the box jumps
 * one tooltip height below its target with zero alpha, then slides up while fading in. show()
 * chooses the text key and the target y for the stage. act() advances one alpha value that drives
 * both position and opacity. draw() renders the box, then the text.
 */
package com.galtatix.frozenpath.Game.Tutorial;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.Tutorial.TutorialHUD.eTutorialHUDState;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.TextBox;

public class TutorialTooltip extends Actor{
	
	/**
	 * The box spans the table width and is 0.2511 of it in height. The text area is 85% by 95% of
	 * the box and is centred horizontally within it.
	 */
	public static final Vector2 TOOLTIP_SIZE = new Vector2(Globals.GAME_TABLE_SIZE, Globals.GAME_TABLE_SIZE * 0.2511f);
	public static final Vector2 TEXT_SIZE = new Vector2(TOOLTIP_SIZE.x * 0.85f, TOOLTIP_SIZE.y * 0.95f);
	
	public static final float TOOLTIP_BASIC = Globals.GAME_TABLE_POS.y - TOOLTIP_SIZE.y * 0.5f;
	public static final float TOOLTIP_SNOW = Globals.GAME_TABLE_POS.y - TOOLTIP_SIZE.y * 1.1f;
	public static final float TOOLTIP_FROST = Globals.GAME_TABLE_POS.y - TOOLTIP_SIZE.y * 0.1f;
	/**
	 * A value of 0 places these two tooltips at y 0, not relative to the table position.
	 */
	public static final float TOOLTIP_TERMOSTAT = 0.0f;
	public static final float TOOLTIP_CYCLONE = 0.0f;
	
	private float m_fAlpha;
	private float m_fEndYPos;
	private final float m_fOffset = TOOLTIP_SIZE.y;
	
	private final float SPEED_OF_ANIMATION = 2.0f;
	
	private Sprite m_tutorialTooltip;
	private TextBox m_text;
	
	public TutorialTooltip() {
		m_tutorialTooltip = new Sprite(GameAssetsManager.s_tooltipBox);
		m_tutorialTooltip.setBounds((Globals.SCREEN_SIZE.x - TOOLTIP_SIZE.x) * 0.5f, TOOLTIP_BASIC, TOOLTIP_SIZE.x, TOOLTIP_SIZE.y);
		
		// This initial vertical text position is replaced as soon as show() runs.
		m_text = new TextBox(m_tutorialTooltip.getX() + (TOOLTIP_SIZE.x - TEXT_SIZE.x) * 0.5f, m_tutorialTooltip.getY() + TEXT_SIZE.y * 0.9f, TEXT_SIZE.x, TEXT_SIZE.y,
							"tutBasic", Align.center, 40, false);
	}
	
	/**
	 * eHIDDEN matches no case, so it keeps the previous text and target but still restarts the
	 * fade-in. The fire stage reuses the snow position.
	 */
	public void show(eTutorialHUDState tutorialStage){
		
		switch (tutorialStage) {
		case eSHOWTOOLTIP_BASIC: {
			m_fEndYPos = TOOLTIP_BASIC;
			m_text.setText("tutBasic");
		}
			break;

		case eSHOWTOOLTIP_SNOW: {
			m_text.setText("tutSnow");
			m_fEndYPos = TOOLTIP_SNOW;
		}
			break;
		case eSHOWTOOLTIP_FIRE: {
			m_text.setText("tutFire");
			m_fEndYPos = TOOLTIP_SNOW;
		}
			break;
		case eSHOWTOOLTIP_TERMOSTAT:{
			m_text.setText("tutTermostat");
			m_fEndYPos = TOOLTIP_TERMOSTAT;
		}
		break;
		
		case eSHOWTOOLTIP_FROST:{
			m_text.setText("tutFrost");
			m_fEndYPos = TOOLTIP_FROST;
		}
		break;
		
		case eSHOWTOOLTIP_CYCLONE:{
			m_text.setText("tutCyclone");
			m_fEndYPos = TOOLTIP_CYCLONE;
		}
		break;
		}
		
		m_fAlpha = 0.0f;
		m_tutorialTooltip.setAlpha(m_fAlpha);
		m_text.setAlphaColor(m_fAlpha);
		
		float fCurrentPos = m_fEndYPos - m_fOffset;
		m_tutorialTooltip.setY(fCurrentPos);
		// The text sits above the box by 0.6 of the text area height plus half the text box
		// height; act() keeps the same offset.
		m_text.setY(fCurrentPos + TEXT_SIZE.y * 0.6f + m_text.getBoxHeight() * 0.5f);
	}
	
	@Override
	public void act(float fDt) {
		if(m_fAlpha < 1.0f){
			// At 2 per second the animation lasts 0.5 s. For example, after 0.1 s alpha is 0.2 and
			// the box sits 0.8 of its height below the target. Once alpha is clamped at 1, act()
			// stops moving anything until the next show().
			m_fAlpha+=SPEED_OF_ANIMATION * fDt;
			
			if(m_fAlpha >= 1.0f){
				m_fAlpha = 1.0f;
			}
			
			
			float fCurrentPos = m_fEndYPos - m_fOffset * (1.0f - m_fAlpha);
			m_tutorialTooltip.setY(fCurrentPos);
			m_text.setY(fCurrentPos + TEXT_SIZE.y * 0.6f + m_text.getBoxHeight() * 0.5f);
			
			m_tutorialTooltip.setAlpha(m_fAlpha);
			m_text.setAlphaColor(m_fAlpha);
		}
	};
	
	@Override
	public void draw(Batch batch, float fParentAlpha) {
		
		m_tutorialTooltip.draw(batch);
		m_text.draw(batch, fParentAlpha);
	}
}
