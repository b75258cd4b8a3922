/*
 * Callbacks for a block piece's movement: it started moving, it finished a move (with start and
 * end positions), it moved back, or a move was undone.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.Blocks.BlockPiece;

public interface MoveListener
{
	public void onPieceStartedMoving(BlockPiece piece);
	public void onPieceMoved	    (BlockPiece piece, Vector2 startPos, Vector2 endPos);
	public void onPieceMovedBack    (BlockPiece piece);
	public void onUndoMove          (BlockPiece piece);
}
