/*
 * Records each completed piece move reported by the game table, so the newest can be undone and
 * the count compared with the level's goal. The constructor registers with GameScreen.s_table and
 * pre-fills a pool of twice the goal count. Moves reuse pool slots by index and append once the
 * pool runs out. undoLastMove pops the newest record and hands its piece and start position back
 * to the table.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Blocks.BlockPiece;

import java.util.ArrayList;

public class MovesManager implements MoveListener {

	private int 					m_nGoalMoves = GameAssetsManager.s_level.getGoalMoves();
	private ArrayList<MoveElement>	m_moves;
	private int 					m_nNoOfMoves;

	public MovesManager() {

		int nInitialAlloc = m_nGoalMoves * 2;
		m_moves = new ArrayList<MoveElement>(nInitialAlloc);
		for (int i = 0; i < nInitialAlloc; i++) {
			m_moves.add(new MoveElement());
		}
		m_nNoOfMoves = 0;
		GameScreen.s_table.registerListner(this);
	}
	
	public void restart() {
		
		m_nNoOfMoves = 0;
		m_nGoalMoves = GameAssetsManager.s_level.getGoalMoves();
		// Empties the pool as well, so after a restart onPieceMoved appends new records instead of
		// reusing slots.
		m_moves.clear();
	}
	
	public void undoLastMove() {
		
		if (m_nNoOfMoves > 0) {
			MoveElement element = m_moves.remove(m_nNoOfMoves - 1);
			m_nNoOfMoves--;
			GameScreen.s_table.undoLastPieceMoved(element.m_piece, element.m_startPos);
		}
	}

	@Override
	public void onPieceMoved(BlockPiece piece, Vector2 startPos, Vector2 endPos) {
		if (m_nNoOfMoves >= m_moves.size()) {
			m_moves.add(new MoveElement(piece, startPos, endPos));
		}
		else {
			m_moves.get(m_nNoOfMoves).initialize(piece, startPos, endPos);
		}
		++m_nNoOfMoves;
	}

	@Override
	public void onUndoMove(BlockPiece piece) {
		
	}

	@Override
	public void onPieceStartedMoving(BlockPiece piece) {

	}

	@Override
	public void onPieceMovedBack(BlockPiece piece) {

	}

	public int getGoalMoves() {
		return m_nGoalMoves;
	}

	public int getCurrentMoves() {
		return m_nNoOfMoves;
	}

	public class MoveElement {

		public BlockPiece	m_piece;
		public Vector2		m_startPos = new Vector2();
		public Vector2		m_endPos = new Vector2();

		public MoveElement() {
		}

		public MoveElement(BlockPiece piece, Vector2 startPos, Vector2 endPos) {

			initialize(piece, startPos, endPos);
		}

		public void initialize(BlockPiece piece, Vector2 startPos, Vector2 endPos) {
			
			m_piece = piece;
			m_endPos.set(endPos);
			m_startPos.set(startPos);
		}
	}
}
