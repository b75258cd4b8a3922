/*
 * Fire tile that can be put out: turnOffFire starts a fade of the tile, shadow and crease in act,
 * and at zero alpha the piece reports itself to GameScreen.s_table.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.GameScreen;

public class FireBlockPiece extends BlockPiece 
{
	private boolean m_bDisolve;
	
	public FireBlockPiece( Vector2 position, int creaseType )
	{
		m_tileImage = new Sprite( GameAssetsManager.s_fireTileTexture );
		m_tileShadow = new Sprite( GameAssetsManager.s_fireTileTexture );
		
		m_blockCrease = new BlockCrease(position, creaseType, FIRE_BLOCK );
		
		onChangePosition(position);
		m_bDisolve = false;
	}

	public byte getType()
	{
		return FIRE_BLOCK;
	}
	
	public void turnOffFire()
	{
		m_bDisolve = true;
	}
	
	/**
	 * Replaces the base act, so the break animation does not run for this piece. At 0.5 alpha per
	 * second a fully opaque tile fades in 2 s, and clearing m_bDisolve keeps onPieceRemoved to a
	 * single call.
	 */
	@Override
	public void act(float fDelta)
	{
		if( m_bDisolve )
		{
			float fAlpha = m_tileImage.getColor().a;
		
			if( fAlpha > 0 )
			{
				fAlpha -= s_breakSpeed * fDelta;
				
				if( fAlpha <= 0.0f )
				{
					fAlpha = 0;
					GameScreen.s_table.onPieceRemoved(this);
					m_bDisolve = false;
				}
				
				m_tileImage.setAlpha(fAlpha);	
				m_tileShadow.setAlpha(fAlpha);
				m_blockCrease.setAlpha(fAlpha);
			}
		}
	}
}
