/*
 * Crease for the goal tile: on top of the base end crease it adds a full-block arrow sprite,
 * turned to match the direction code and drawn after the crease.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class BlockCreaseEnd extends BlockCrease 
{
	public Sprite m_arrow;
	
	public BlockCreaseEnd( Vector2 pos, int creaseType, int blockType )
	{
		super( pos, creaseType, blockType );
		m_arrow = new Sprite( GameAssetsManager.s_endArrowTexture );
		m_arrow.setBounds(pos.x, pos.y, Globals.BLOCK_PIECE_SIZE, Globals.BLOCK_PIECE_SIZE);
		m_arrow.setOrigin(Globals.BLOCK_PIECE_SIZE*0.5f, Globals.BLOCK_PIECE_SIZE*0.5f);
	
		// The arrow's rotations match the end crease's, so UPWARDS and any other code keep
		// rotation 0. The arrow is placed only here, because the inherited onBlockChangePosition
		// moves just the crease sprite.
		switch(m_nType)
		{
		case DOWNWARDS_CREASE:
			m_arrow.rotate(180);
			break;
		case LEFT_CREASE:
			m_arrow.rotate(90);
			break;
		case RIGHT_CREASE:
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
