/*
 * Snow tile: the snow tile texture and a crease built with SNOW_BLOCK, which selects the freeze
 * crease textures. Placement, breaking and drawing come from BlockPiece.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;

public class SnowBlockPiece extends BlockPiece 
{
	public SnowBlockPiece( Vector2 position, int creaseType )
	{
		m_tileImage = new Sprite( GameAssetsManager.s_snowTileTexture );
		m_tileShadow = new Sprite( GameAssetsManager.s_snowTileTexture );
		
		m_blockCrease = new BlockCrease(position, creaseType, SNOW_BLOCK );
		
		onChangePosition(position);
	}
	
	
	public byte getType()
	{
		return SNOW_BLOCK;
	}
}
