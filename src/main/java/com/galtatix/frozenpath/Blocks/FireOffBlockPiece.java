/*
 * Extinguished fire tile that takes another piece's place: it copies that piece's position, crease
 * type and neighbour links, then fades in from invisible in act.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;

public class FireOffBlockPiece extends BlockPiece
{		
	private float m_fAlpha;
	
	public FireOffBlockPiece( BlockPiece piece )
	{
		m_tileImage = new Sprite( GameAssetsManager.s_fireOffTileTexture );
		m_tileShadow = new Sprite( GameAssetsManager.s_fireOffTileTexture );
		
		Vector2 position = new Vector2( piece.getX(), piece.getY() );
		int creaseType = piece.getCreaseType();
		
		m_blockCrease = new BlockCrease( position, creaseType, FIRE_OFF_BLOCK );
		
		onChangePosition(position);
		
		// take over the replaced piece's neighbours and link them back to this piece
		for(byte i = 0; i < NO_OF_CHILDREN; i++)
		{
			// Only the neighbours are repointed; the old piece's own array is left as it was.
			m_neighbours[i] = piece.getNeighbour(i);
			
			if(m_neighbours[i] != null)
			{
				switch(i)
				{
				case LEFT_CHILD_IDX:
					m_neighbours[i].addNeighbour(RIGHT_CHILD_IDX, this);
					break;
				case RIGHT_CHILD_IDX:
					m_neighbours[i].addNeighbour(LEFT_CHILD_IDX, this);
					break;
				case UP_CHILD_IDX:
					m_neighbours[i].addNeighbour(DOWN_CHILD_IDX, this);
					break;
				case DOWN_CHILD_IDX:
					m_neighbours[i].addNeighbour(UP_CHILD_IDX, this);
					break;
				}
			}
		}
		
		m_fAlpha = 0.0f;
		
		m_tileImage.setAlpha(0);
		m_tileShadow.setAlpha(0);
		m_blockCrease.setAlpha(0);
	}

	@Override
	public void act(float fDelta)
	{
		// Alpha rises by s_fireOffSpeed per second; at 60 frames a second each frame adds about
		// 0.0083, so the tile is opaque after 2 s and act stops changing it.
		if( m_fAlpha < 1.0f )
		{
			m_fAlpha += s_fireOffSpeed * fDelta;
		
			if( m_fAlpha >= 1.0f )
				m_fAlpha = 1.0f;
				
			m_tileImage.setAlpha(m_fAlpha);	
			m_tileShadow.setAlpha(m_fAlpha);
			m_blockCrease.setAlpha(m_fAlpha);
		}
	}
	
	public byte getType()
	{
		return FIRE_OFF_BLOCK;
	}
	
}
