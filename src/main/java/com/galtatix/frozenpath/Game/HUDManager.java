/*
 * Holds the five HUD parts (gems, moves, stars, buttons, tutorial) and passes restart, update and
 * draw calls to each of them in turn. Touch input goes only to the buttons. The constructor sets
 * the game screen that all HUD elements share. It also registers this manager with the game table
 * as a move listener, so that completed moves and undos refresh the move counter and the buttons.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.Blocks.BlockPiece;
import com.galtatix.frozenpath.Game.Tutorial.TutorialHUD;

public class HUDManager implements MoveListener
{
	private GemsHUD		m_gems; 
	private MovesHUD	m_moves;
	private LevelStarsHUD	m_levelStars;
	private ButtonsHUD		m_buttons;
	private TutorialHUD		m_tutorial;
	
	public HUDManager(GameScreen gameScreen)
	{
		m_gems 			= new GemsHUD();
		m_moves			= new MovesHUD();
		m_levelStars	= new LevelStarsHUD();
		m_buttons		= new ButtonsHUD();
		m_tutorial		= new TutorialHUD();
		
		// This is assigned after the five elements are constructed, so their constructors still
		// see whatever value this static field held before.
		HUDElement.s_gameScreen = gameScreen;		
		
		// GameScreen.s_table must already exist when the HUD is built, or this registration cannot
		// happen.
		GameScreen.s_table.registerListner(this);
	}
	
	public void restart()
	{
		m_gems.restart();		
		m_moves.restart();
		m_levelStars.restart();
		m_buttons.restart();
		m_tutorial.restart();
	}
	
	public void draw (Batch batch)
	{
		m_gems.draw(batch);
		m_moves.draw(batch);
		m_levelStars.draw(batch);
		m_buttons.draw();
		m_tutorial.draw();
	}
		
	public void update(float fDt)
	{
		m_gems.update(fDt);
		m_moves.act(fDt);
		m_levelStars.act(fDt);
		m_buttons.act(fDt);
		m_tutorial.act(fDt);
	}
	
	public boolean touchDown (int screenX, int screenY, int pointer, int button)
	{
		return m_buttons.touchDown(screenX, screenY, pointer, button);
	}
	
	public boolean touchUp (int screenX, int screenY, int pointer, int button)
	{
		return m_buttons.touchUp (screenX, screenY, pointer, button);
	}
	
	public void showTutorial(TutorialHUD.eTutorialHUDState tutorialStage)
	{
		m_tutorial.show(tutorialStage);
	}
	
	public void hideTutorial()
	{
		m_tutorial.hide();
	}
	
	//  ================= MoveListener management
	@Override
	public void onPieceMoved(BlockPiece piece, Vector2 startPos, Vector2 endPos) {
		// A completed move and an undo both refresh the move count text and the buttons; the start
		// and move-back events further down do nothing here.
		m_moves.updatedMoves();
		m_buttons.updatedMoves();
	}

	@Override
	public void onUndoMove(BlockPiece piece) {
		m_moves.updatedMoves();
		m_buttons.updatedMoves();
	}

	@Override
	public void onPieceStartedMoving(BlockPiece piece) { }

	@Override
	public void onPieceMovedBack(BlockPiece piece) { }
}
