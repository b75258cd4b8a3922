/*
 * Builds the groove graphic drawn over one block tile from a crease code and the owning block's
 * type. The constructor picks a straight, curved or end texture, turns it in 90-degree steps and
 * sizes it to one block. The owning piece then moves it with onBlockChangePosition, draws it and
 * fades it with setAlpha. Codes outside 0 to 9 get no sprite, and the position and draw switches
 * skip it for them.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class BlockCrease
{	
	/**
	 * Codes 0 and 1 are straight, 2 to 5 are corners, and 6 to 9 are path ends facing one way.
	 */
	public static final int NO_CREASE = -1;
	public static final int VERTICAL_CREASE = 0;
	public static final int HORIZONTAL_CREASE = 1;
	public static final int BOTTOM_LEFT_CREASE = 2;
	public static final int BOTTOM_RIGHT_CREASE = 3;
	public static final int TOP_LEFT_CREASE = 4;
	public static final int TOP_RIGHT_CREASE = 5;
	public static final int UPWARDS_CREASE = 6;
	public static final int DOWNWARDS_CREASE = 7;
	public static final int LEFT_CREASE = 8;
	public static final int RIGHT_CREASE = 9;
	
	protected int m_nType;
	
	protected Sprite m_sprite;
	
	/**
	 * bVert picks the straight texture, otherwise the curved one; block types not listed here,
	 * such as start, end, trail and empty, get the plain crease textures.
	 */
	private void initiateCrease(int blockType, boolean bVert)
	{
		switch(blockType)
		{
			case BlockPiece.TORNADO_BLOCK:
				m_sprite = new Sprite( bVert ? GameAssetsManager.s_tornadoVerticalCreaseTexture : GameAssetsManager.s_curvedTornadoTexture );
				break;
			case BlockPiece.LOCKED_BLOCK:
				m_sprite = new Sprite( bVert ? GameAssetsManager.s_lockedVerticalCreaseTexture : GameAssetsManager.s_curvedLockedTexture );
				break;
			case BlockPiece.FIRE_OFF_BLOCK:
				m_sprite = new Sprite( bVert ? GameAssetsManager.s_verticalFireOffCreaseTexture : GameAssetsManager.s_curvedFireOffTexture );
				break;
			case BlockPiece.FIRE_BLOCK:
				m_sprite = new Sprite( bVert ? GameAssetsManager.s_verticalFireOnCreaseTexture : GameAssetsManager.s_curvedFireOnCreaseTexture );
				break;
			case BlockPiece.SNOW_BLOCK:
				m_sprite = new Sprite( bVert ? GameAssetsManager.s_freezeVerticalCreaseTexture : GameAssetsManager.s_curvedFreezeTexture );
				break;
			default:
				m_sprite = new Sprite( bVert ? GameAssetsManager.s_verticalCreaseTexture : GameAssetsManager.s_curvedCreaseTexture );
				break;
		}
	}
	
	public BlockCrease( Vector2 pos, int creaseType, int blockType )
	{
		m_nType = creaseType;
		
		// Rotation lets few textures serve every direction: straight upright is VERTICAL and
		// turned 90 is HORIZONTAL; curved unturned is BOTTOM_RIGHT, -90 BOTTOM_LEFT, 180 TOP_LEFT,
		// 90 TOP_RIGHT; end unturned is UPWARDS, 180 DOWNWARDS, 90 LEFT, -90 RIGHT.
		switch(m_nType)
		{
			case VERTICAL_CREASE:
				initiateCrease(blockType, true);
				break;
			case HORIZONTAL_CREASE:
				initiateCrease(blockType, true);
				m_sprite.rotate(90);
				break;
			case BOTTOM_LEFT_CREASE:
				initiateCrease(blockType, false);
				m_sprite.rotate(-90);
				break;
			case BOTTOM_RIGHT_CREASE:
				initiateCrease(blockType, false);
				break;
			case TOP_LEFT_CREASE:
				initiateCrease(blockType, false);
				m_sprite.rotate(180);
				break;
			case TOP_RIGHT_CREASE:
				initiateCrease(blockType, false);
				m_sprite.rotate(90);
				break;
			case UPWARDS_CREASE:
				m_sprite = new Sprite( GameAssetsManager.s_endCreaseTexture );
				break;
			case DOWNWARDS_CREASE:
				m_sprite = new Sprite( GameAssetsManager.s_endCreaseTexture );
				m_sprite.rotate(180);
				break;
			case LEFT_CREASE:
				m_sprite = new Sprite( GameAssetsManager.s_endCreaseTexture );
				m_sprite.rotate(90);
				break;
			case RIGHT_CREASE:
				m_sprite = new Sprite( GameAssetsManager.s_endCreaseTexture );
				m_sprite.rotate(-90);
				break;
			default:
				// Unknown codes return here with m_sprite still null and no sizing done.
				return;
		}
		// Putting the origin at the block's centre makes the earlier rotation turn the sprite
		// about its middle, since a libGDX Sprite applies rotation about the origin when it
		// rebuilds its vertices.
		m_sprite.setBounds(pos.x, pos.y, Globals.BLOCK_PIECE_SIZE, Globals.BLOCK_PIECE_SIZE);
		m_sprite.setOrigin(Globals.BLOCK_PIECE_SIZE * 0.5f, Globals.BLOCK_PIECE_SIZE * 0.5f);
		
		m_sprite.setBounds(pos.x, pos.y, Globals.BLOCK_PIECE_SIZE, Globals.BLOCK_PIECE_SIZE);
		m_sprite.setOrigin(Globals.BLOCK_PIECE_SIZE * 0.5f, Globals.BLOCK_PIECE_SIZE * 0.5f);
		m_sprite.setOrigin(Globals.BLOCK_PIECE_SIZE * 0.5f, Globals.BLOCK_PIECE_SIZE * 0.5f);
	}
	
	/**
	 * Moves only the sprite's corner, keeping size, origin and rotation; like draw, it touches the
	 * sprite only for the ten codes that got one.
	 */
	public void onBlockChangePosition(float fPosX, float fPosY)
	{		
		switch(m_nType)
		{		
		case VERTICAL_CREASE:
		case HORIZONTAL_CREASE:
		case BOTTOM_LEFT_CREASE:
		case BOTTOM_RIGHT_CREASE:
		case TOP_LEFT_CREASE:
		case TOP_RIGHT_CREASE:
		case UPWARDS_CREASE:
		case DOWNWARDS_CREASE:
		case LEFT_CREASE:
		case RIGHT_CREASE:
			
			m_sprite.setPosition(fPosX, fPosY);
			break;
		}
	}
	
	public int getType() { return m_nType; }
	
	public void draw(Batch batch)
	{
		switch(m_nType)
		{
			case VERTICAL_CREASE:
			case HORIZONTAL_CREASE:
			case BOTTOM_LEFT_CREASE:
			case BOTTOM_RIGHT_CREASE:
			case TOP_LEFT_CREASE:
			case TOP_RIGHT_CREASE:
			case UPWARDS_CREASE:
			case DOWNWARDS_CREASE:
			case LEFT_CREASE:
			case RIGHT_CREASE:
				
				m_sprite.draw(batch);
				break;
		}
	}
	
	public void setAlpha(float fAlpha)
	{
		m_sprite.setAlpha(fAlpha);
	}

}
