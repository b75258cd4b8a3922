/*
 * Ordinary trail tile: the plain tile texture and a crease built with TRAIL_BLOCK, which
 * BlockCrease maps to its default crease textures. Placement, breaking and drawing come from
 * BlockPiece.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;

public class SimpleBlockPiece extends BlockPiece
{		
	public SimpleBlockPiece( Vector2 position, int creaseType )
	{
		m_tileImage = new Sprite( GameAssetsManager.s_tileTexture );
		m_tileShadow = new Sprite( GameAssetsManager.s_tileTexture );
		
		m_blockCrease = new BlockCrease(position, creaseType, TRAIL_BLOCK );
		
		onChangePosition(position);
	}
	
	public byte getType()
	{
		return TRAIL_BLOCK;
	}
}
