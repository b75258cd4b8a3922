/*
 * Builds a start tile whose image and shadow both use the end-tile texture, adds a bolts sprite
 * sized to one block piece at the given position, and gives it a start-type crease; drawing
 * renders the base piece and then the bolts.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class StartBlockPiece extends BlockPiece {

	private Sprite m_bolts;
	
	
	public StartBlockPiece( Vector2 vPosition, int nCreaseType )	{
		super();
		m_tileImage = new Sprite( GameAssetsManager.s_endTileTexture );
		m_tileShadow = new Sprite( GameAssetsManager.s_endTileTexture );
		m_bolts = new Sprite( GameAssetsManager.s_boltTileTexture );
		m_bolts.setBounds( vPosition.x, vPosition.y, Globals.BLOCK_PIECE_SIZE, Globals.BLOCK_PIECE_SIZE );
		
		m_blockCrease = new BlockCreaseStart( vPosition, nCreaseType, START_BLOCK );
		
		onChangePosition(vPosition);
	}
	
	
	@Override
	public byte getType()	{
		return START_BLOCK;
	}
	
	
	@Override
	public void draw( Batch batch, float fParentAlpha )	{
		super.draw( batch, fParentAlpha );
		// Drawn after the base piece so the bolts sit on top of the tile.
		m_bolts.draw( batch );
	}

}
