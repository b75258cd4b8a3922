/*
 * Goal tile: end-tile art with a bolt overlay and a BlockCreaseEnd crease carrying a direction
 * arrow. Its END_BLOCK type makes isInActor refuse picks.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class EndBlockPiece extends BlockPiece
{		
	private Sprite m_bolts;
	
	public EndBlockPiece( Vector2 position, int creaseType )
	{
		m_tileImage = new Sprite( GameAssetsManager.s_endTileTexture );
		m_tileShadow = new Sprite( GameAssetsManager.s_endTileTexture );
	
		m_bolts = new Sprite( GameAssetsManager.s_boltTileTexture );
		// The bolts are placed only here; onChangePosition does not move them.
		m_bolts.setBounds(position.x, position.y, Globals.BLOCK_PIECE_SIZE, Globals.BLOCK_PIECE_SIZE);
		
		m_blockCrease = new BlockCreaseEnd(position, creaseType, END_BLOCK );
		
		onChangePosition(position);
	}
	
	public byte getType()
	{
		return END_BLOCK;
	}
	
	/**
	 * The bolts are drawn after the base drawing in every state, so they cover the tile and
	 * crease.
	 */
	public void draw(Batch batch, float fParentAlpha)
	{
		super.draw(batch, fParentAlpha);
		m_bolts.draw(batch);
	}
}
