/*
 * Animates a tutorial pointer arrow that repeatedly slides a short distance while fading out, then
 * pauses briefly and starts again. The constructor fixes the whole path once, show() starts the
 * cycle, and act() moves the sprite that draw() renders.
 */
package com.galtatix.frozenpath.Game.Tutorial;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class TutorialArrow extends Actor{
	
	private static final float TIME_ANIM = 1.05f;
	private static final Vector2 ARROW_SIZE = new Vector2(Globals.BLOCK_PIECE_SIZE * 0.765f, Globals.BLOCK_PIECE_SIZE * 0.85f);
	
	private enum eArrowState{
		eArrowWalk,
		eArrowWait
	};
	
	private eArrowState m_eState;
	
	private float m_fTimer;
	
	private Sprite m_sprite;
	
	private float m_startYPos;
	private float m_endYPos;
	
	/**
	 * When up is true, the arrow is centred in the first block column, 1.5 blocks above the table
	 * bottom, and moves upward. Otherwise it sits half a block below the table top, centred 2.5
	 * blocks in, is rotated 180 degrees about its centre and moves downward.
	 */
	public TutorialArrow(boolean up) {
		m_sprite = new Sprite(GameAssetsManager.s_tutorialArrow);
		
		
		if(up){
			m_startYPos = Globals.GAME_TABLE_POS.y + Globals.BLOCK_PIECE_SIZE * 1.5f;
			m_endYPos = m_startYPos + Globals.BLOCK_PIECE_SIZE * 0.6f;
			m_sprite.setBounds(Globals.GAME_TABLE_POS.x + (Globals.BLOCK_PIECE_SIZE - ARROW_SIZE.x) * 0.5f, m_startYPos, ARROW_SIZE.x, ARROW_SIZE.y);
		}else{
			m_startYPos = Globals.GAME_TABLE_POS.y + Globals.GAME_TABLE_SIZE - Globals.BLOCK_PIECE_SIZE * 0.5f - ARROW_SIZE.y;
			m_endYPos = m_startYPos - Globals.BLOCK_PIECE_SIZE * 0.6f;
			m_sprite.setBounds(Globals.GAME_TABLE_POS.x + Globals.BLOCK_PIECE_SIZE * 2.5f - ARROW_SIZE.x * 0.5f, m_startYPos, ARROW_SIZE.x, ARROW_SIZE.y);
			m_sprite.setOrigin(ARROW_SIZE.x * 0.5f, ARROW_SIZE.y * 0.5f);
			m_sprite.rotate(180);
		}
	}
	
	/**
	 * This must run before the first act(), because act() switches on a state that stays null
	 * until it is set here.
	 */
	public void show() {
		m_eState = eArrowState.eArrowWalk;
	}

	@Override
	public void act(float fDt) {
		if (m_fTimer >= TIME_ANIM) {
			return;
		} else {
			m_fTimer += fDt;
			switch (m_eState) {
			case eArrowWait: {
				// After the 0.15 s pause the walk starts over from the start position at full
				// alpha.
				if (m_fTimer >= 0.15f) {
					m_fTimer = 0.0f;
					m_eState = eArrowState.eArrowWalk;
				}
			}
				break;
			case eArrowWalk: {
				if (m_fTimer >= TIME_ANIM) {
					m_fTimer = 0.0f;
					m_eState = eArrowState.eArrowWait;
				} else {
					// Position and alpha are linear in the timer. At an m_fTimer of 0.525 the
					// arrow is 0.3 blocks along its 0.6-block path and has alpha 0.5.
					float fPosition = m_startYPos + (m_endYPos - m_startYPos) * m_fTimer / TIME_ANIM;
					m_sprite.setY(fPosition);
					m_sprite.setAlpha(1 - m_fTimer / TIME_ANIM);
				}
			}
				break;
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float fParentAlpha) {
		m_sprite.draw(batch);
	}
		
}
