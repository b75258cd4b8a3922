/*
 * Immovable tile: reuses the end-tile art and bolt overlay with a plain LOCKED_BLOCK crease. Its
 * type makes isInActor refuse picks.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class LockedBlockPiece extends BlockPiece
{		
	private Sprite m_bolts;
	
	public LockedBlockPiece( Vector2 position, int creaseType )
	{
		m_tileImage = new Sprite( GameAssetsManager.s_endTileTexture );
		m_tileShadow = new Sprite( GameAssetsManager.s_endTileTexture );
	
		m_bolts = new Sprite( GameAssetsManager.s_boltTileTexture );
		// The bolts are placed only here; onChangePosition does not move them.
		m_bolts.setBounds(position.x, position.y, Globals.BLOCK_PIECE_SIZE, Globals.BLOCK_PIECE_SIZE);
		
		m_blockCrease = new BlockCrease(position, creaseType, LOCKED_BLOCK );
		
		onChangePosition(position);
	}
	
	public byte getType()
	{
		return LOCKED_BLOCK;
	}
	
	/**
	 * The bolts go over the base drawing in every state.
	 */
	public void draw(Batch batch, float fParentAlpha)
	{
		super.draw(batch, fParentAlpha);
		m_bolts.draw(batch);
	}
}
