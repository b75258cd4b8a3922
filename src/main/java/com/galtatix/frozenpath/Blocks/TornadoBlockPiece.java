/*
 * A tornado tile that keeps a second-tier neighbour for each direction next to the inherited
 * neighbours; lookups prefer the second tier, and unlinking clears both tiers.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;

public class TornadoBlockPiece extends BlockPiece {
	
	protected BlockPiece[] m_secondTierNeigh;
	

	public TornadoBlockPiece( Vector2 vPosition, int nCreaseType )	{
		m_secondTierNeigh = new BlockPiece[NO_OF_CHILDREN];
		
		m_tileImage = new Sprite( GameAssetsManager.s_tornadoTileTexture );
		m_tileShadow = new Sprite( GameAssetsManager.s_tornadoTileTexture );
		m_blockCrease = new BlockCrease( vPosition, nCreaseType, TORNADO_BLOCK );
		onChangePosition(vPosition);
	}
	
	
	@Override
	public byte getType()	{
		return TORNADO_BLOCK;
	}
	
	
	@Override
	public void removeFromNeighbours()	{
		super.removeFromNeighbours();
		for ( int i=0; i<NO_OF_CHILDREN; ++i )	{
			if ( m_secondTierNeigh[i] != null )	{
				// Only tornado pieces are told to drop this piece; other kinds just lose the link
				// from this side.
				switch ( m_secondTierNeigh[i].getType() ) {
					case TORNADO_BLOCK:
						m_secondTierNeigh[i].removeNeighbour( this );
					break;
				}
				m_secondTierNeigh[i] = null;
			}
		}
	}
	
	
	@Override
	public boolean removeNeighbour( BlockPiece neighbourBlk )	{
		super.removeNeighbour( neighbourBlk );
		for ( int i=0; i<NO_OF_CHILDREN; ++i )	{
			if ( neighbourBlk == m_secondTierNeigh[i] )	{
				m_secondTierNeigh[i] = null;
				return true;
			}
		}
		// True only for a second-tier match; the base removal runs first, but its result is
		// ignored.
		return false;
	}
	
	
	@Override
	public void addSecondTierNeighbour( byte cDir, BlockPiece secondTierNeigh )	{
		// cDir must be in 0 to NO_OF_CHILDREN minus one, otherwise the array store throws.
		m_secondTierNeigh[cDir] = secondTierNeigh;
	}
	
	
	@Override
	public BlockPiece getNeighbour(byte nNeighbourIdx)	{
		return ( m_secondTierNeigh[nNeighbourIdx] == null ? m_neighbours[nNeighbourIdx] : m_secondTierNeigh[nNeighbourIdx] );
	}
}
