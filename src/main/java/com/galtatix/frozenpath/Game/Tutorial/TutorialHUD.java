/*
 * Runs the tutorial overlay. show() picks a stage, resets and adds the shared tooltip and, for the
 * basic stage, adds two animated arrows and registers this object with the game table as a move
 * listener. The first piece move then removes the arrows. draw() uses normal actor drawing, except
 * in the frost stage, where it uses a full-screen mask. hide() returns to the hidden state and
 * removes all actors.
 */
package com.galtatix.frozenpath.Game.Tutorial;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Blocks.BlockPiece;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.Game.HUDElement;
import com.galtatix.frozenpath.Game.MoveListener;
import com.galtatix.frozenpath.Globals;

public class TutorialHUD extends HUDElement implements MoveListener{
	
	public enum eTutorialHUDState{
		eHIDDEN,
		eSHOWTOOLTIP_BASIC,
		eSHOWTOOLTIP_FIRE,
		eSHOWTOOLTIP_SNOW,
		eSHOWTOOLTIP_TERMOSTAT,
		eSHOWTOOLTIP_FROST,
		eSHOWTOOLTIP_CYCLONE
	}
	
	private TutorialArrow m_arrowUP;
	private TutorialArrow m_arrowDOWN;
	private TutorialTooltip m_tooltip;
	private Sprite m_frostMask;
	
	private eTutorialHUDState m_state;
	
	
	public TutorialHUD() {
		m_arrowUP = new TutorialArrow(true);
		m_arrowDOWN = new TutorialArrow(false);
		
		m_frostMask = new Sprite(GameAssetsManager.s_tutorialMask);
		m_frostMask.setBounds(0, 0, Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y);
		
		m_tooltip = new TutorialTooltip();
		
		m_state = eTutorialHUDState.eHIDDEN;
	}
	
	public void hide(){
		m_state = eTutorialHUDState.eHIDDEN;
		clear();
	};
	
	/**
	 * show() removes nothing left over from an earlier stage; only hide() clears actors. Every
	 * stage, the basic one included, ends with the tooltip restarted and added.
	 */
	public void show(eTutorialHUDState state){
		m_state = state;
		
		switch(m_state){
		case eSHOWTOOLTIP_BASIC:{
			m_arrowUP.show();
			m_arrowDOWN.show();
			m_tooltip.show(state);
			GameScreen.s_table.registerListner(this);
			addActor(m_arrowDOWN);
			addActor(m_arrowUP);
			addActor(m_tooltip);
		}
		break;
		}
		
		m_tooltip.show(state);
		addActor(m_tooltip);
	}

	@Override
	public void draw() {
		
		// In the frost stage the batch is begun and ended here, and only the mask and the tooltip
		// are drawn, so any arrows are skipped. All other states draw every actor in the default
		// way.
		switch(m_state){
		case eSHOWTOOLTIP_FROST:{
			Batch batch = getBatch();
			batch.setProjectionMatrix(getCamera().combined);
			batch.begin();
			
			m_frostMask.draw(batch);
			m_tooltip.draw(batch, 1.0f);
			
			batch.end();
		}
		break;
		default:
			super.draw();
		}
	}
	
	@Override
	public void onPieceStartedMoving(BlockPiece piece) {
		switch (m_state) {
		case eSHOWTOOLTIP_BASIC:{
			// Clearing all actors and adding back only the tooltip removes both arrows on the
			// first move but keeps the hint text.
			clear();
			addActor(m_tooltip);
		}
			break;
		}
	}
	
	@Override
	public void onPieceMovedBack(BlockPiece piece) {
		
	}
	
	@Override
	public void onPieceMoved(BlockPiece piece, Vector2 startPos, Vector2 endPos) {
		
	}
	
	@Override
	public void onUndoMove(BlockPiece piece) {
		
	}
}
