/*
 * Crease for the start tile: on top of the base crease it adds a small arrow sized from the block
 * size. The arrow is placed against one edge of the tile according to the direction code and is
 * drawn after the crease.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class BlockCreaseStart extends BlockCrease
{
	public Sprite m_arrow;
	
	/**
	 * Arrow width and height as fractions of a block; for a 100-unit block that gives 42.84 by
	 * 30.6.
	 */
	public static final Vector2 ARROW_SIZE = new Vector2(0.4284f * Globals.BLOCK_PIECE_SIZE, 0.306f * Globals.BLOCK_PIECE_SIZE);
	
	public BlockCreaseStart( Vector2 pos, int creaseType, int blockType )
	{
		super( pos, creaseType, blockType );
		m_arrow = new Sprite( GameAssetsManager.s_startArrowTexture );
	
		// UPWARDS centres the unrotated arrow on the bottom edge; for a 100-unit block, x = pos.x
		// + (100 - 42.84) * 0.5 = pos.x + 28.58. The other directions rotate about the arrow's own
		// centre, so their bounds are set for the turned shape. Codes not listed keep the sprite's
		// default bounds from its texture.
		switch(m_nType)
		{
		case UPWARDS_CREASE:
			m_arrow.setBounds(pos.x + (Globals.BLOCK_PIECE_SIZE - ARROW_SIZE.x) * 0.5f, pos.y, ARROW_SIZE.x, ARROW_SIZE.y);
			break;
		case DOWNWARDS_CREASE:
			m_arrow.setBounds(pos.x + (Globals.BLOCK_PIECE_SIZE - ARROW_SIZE.x) * 0.5f, pos.y + Globals.BLOCK_PIECE_SIZE - ARROW_SIZE.y, ARROW_SIZE.x, ARROW_SIZE.y);
			m_arrow.setOrigin(ARROW_SIZE.x*0.5f, ARROW_SIZE.y*0.5f);
			m_arrow.rotate(180);
			break;
		case LEFT_CREASE:
			m_arrow.setBounds(pos.x + Globals.BLOCK_PIECE_SIZE - ARROW_SIZE.y, pos.y + (Globals.BLOCK_PIECE_SIZE - ARROW_SIZE.y) * 0.5f, ARROW_SIZE.x, ARROW_SIZE.y);
			m_arrow.setOrigin(ARROW_SIZE.x*0.5f, ARROW_SIZE.y*0.5f);
			m_arrow.rotate(90);
			break;
		case RIGHT_CREASE:
			m_arrow.setBounds(pos.x - ARROW_SIZE.y * 0.3f, pos.y + (Globals.BLOCK_PIECE_SIZE - ARROW_SIZE.y) * 0.5f, ARROW_SIZE.x, ARROW_SIZE.y);
			m_arrow.setOrigin(ARROW_SIZE.x*0.5f, ARROW_SIZE.y*0.5f);
			m_arrow.rotate(-90);
			break;
		default:
			break;
		}
	}

	public void draw(Batch batch)
	{
		super.draw(batch);
		m_arrow.draw(batch);
	}
}
