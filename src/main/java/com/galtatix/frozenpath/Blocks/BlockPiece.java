/*
 * Base tile of the board: a scene2d actor that draws a shadow, a tile image and a crease, and
 * links to up to four neighbouring tiles. Subclasses set the textures and crease, then call
 * onChangePosition to place every sprite and the actor bounds together. goToBreakState unlinks the
 * tile and swaps in broken art. act then grows and fades it over frames until it reports itself to
 * GameScreen.s_table and becomes BROKEN, and draw shows less as the state advances.
 */
package com.galtatix.frozenpath.Blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.BlockTable;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.Globals;

public class BlockPiece extends Actor 
{	
	public static final byte START_BLOCK = 0;
	public static final byte END_BLOCK = 1;
	public static final byte TRAIL_BLOCK = 2;
	public static final byte EMPTY_BLOCK = 3;
	public static final byte FIRE_BLOCK = 4;
	public static final byte SNOW_BLOCK = 5;
	public static final byte TORNADO_BLOCK = 6;
	public static final byte LOCKED_BLOCK = 7;
	public static final byte FIRE_OFF_BLOCK = 8;
	
	/**
	 * Slot indices into m_neighbours, used by addNeighbour and getNeighbour, which do no range
	 * check.
	 */
	public static final byte NO_OF_CHILDREN = 4;
	public static final byte LEFT_CHILD_IDX = 0;
	public static final byte RIGHT_CHILD_IDX = 1;
	public static final byte UP_CHILD_IDX = 2;
	public static final byte DOWN_CHILD_IDX = 3;
	
	protected BlockPiece[] m_neighbours;
	
	protected BlockCrease m_blockCrease;
	protected Sprite m_tileImage;
	protected Sprite m_tileShadow;
	
	protected byte m_bState = IDLE_STATE;
	
	public static final byte IDLE_STATE = 0;
	public static final byte BREAK_STATE = 1;
	public static final byte BROKEN = 2;
	
	/**
	 * Seconds spent growing since goToBreakState, compared against DISOLVE_TIME in act.
	 */
	private float m_fBreakTimer;
	
	public static final float s_breakSpeed = 0.5f;
	public static final float s_fireOffSpeed = 0.5f;
	public static final float s_shadowOffsetY = 10.0f;
	public static final Color s_shadowColor = new Color(0.1f, 0.1f, 0.1f, 0.2f);
	
	public static BlockTable s_blockTable;
	
	private float DISOLVE_TIME = 0.5f;
	
	/**
	 * Only allocates the neighbour array; a subclass must assign m_tileImage, m_tileShadow and
	 * m_blockCrease before calling onChangePosition, which uses all three.
	 */
	public BlockPiece()
	{
		m_neighbours = new BlockPiece[NO_OF_CHILDREN];
	}
	
	public BlockPiece( Vector2 position, int creaseType )
	{
		m_neighbours = new BlockPiece[NO_OF_CHILDREN];
		
		m_tileImage = new Sprite( GameAssetsManager.s_tileTexture );
		m_tileShadow = new Sprite( GameAssetsManager.s_tileTexture );
		
		m_blockCrease = new BlockCrease(position, creaseType, EMPTY_BLOCK );
		
		onChangePosition(position);
	}
	
	public void addSecondTierNeighbour( byte neighbourType, BlockPiece piece )
	{
	}
	
	public void addNeighbour(byte neighbourType, BlockPiece piece)
	{
		m_neighbours[neighbourType] = piece;
	}
	
	/**
	 * Clears only the first slot holding this exact object and reports whether one matched; a null
	 * argument matches an empty slot and returns true.
	 */
	public boolean removeNeighbour(BlockPiece piece)
	{
		boolean bFound = false;
		
		for( int i = 0; i < NO_OF_CHILDREN; i++ )
		{
			if( piece == m_neighbours[i] )
			{
				m_neighbours[i] = null;
				bFound = true;
				break;
			}
		}
		
		return bFound;
	}
	
	/**
	 * Unlinks in both directions: each neighbour drops its pointer back here, then the slot on
	 * this side is cleared.
	 */
	public void removeFromNeighbours()
	{
		for(int i = 0; i < NO_OF_CHILDREN; i++)
		{
			if( m_neighbours[i] != null )
			{
				m_neighbours[i].removeNeighbour(this);
				m_neighbours[i] = null;
			}
		}
	}
	
	public BlockPiece getNeighbour( byte nNeighbourIdx )
	{
		return m_neighbours[nNeighbourIdx];	
	}
	
	public boolean isInActor(float x, float y)
	{
		boolean bContains = false;
		
		// start, end and locked pieces cannot be picked
		switch( getType() )
		{
			case START_BLOCK:
			case END_BLOCK:
			case LOCKED_BLOCK:
				break;
			default:
				bContains = m_tileImage.getBoundingRectangle().contains(x, y);
				break;
		}
			
		return bContains;
	}
	
	public void onChangePosition(Vector2 newPos)
	{
		onChangePosition( newPos.x, newPos.y );
	}

	/**
	 * Keeps the actor bounds, tile, shadow and crease in step; the shadow sits s_shadowOffsetY
	 * lower, tinted with the translucent s_shadowColor.
	 */
	public void onChangePosition(float fX, float fY)
	{
		m_tileImage.setBounds(fX, fY, Globals.BLOCK_PIECE_SIZE, Globals.BLOCK_PIECE_SIZE);
		this.setBounds(fX, fY, Globals.BLOCK_PIECE_SIZE, Globals.BLOCK_PIECE_SIZE);

		m_tileShadow.setColor(s_shadowColor);
		m_tileShadow.setBounds(fX, fY - s_shadowOffsetY, Globals.BLOCK_PIECE_SIZE, Globals.BLOCK_PIECE_SIZE);
		
		m_blockCrease.onBlockChangePosition(fX, fY);
	}
	
	public byte getType()
	{
		return EMPTY_BLOCK;
	}
	
	public int getCreaseType() { return m_blockCrease.getType(); }

	/**
	 * Picks one of two broken textures and turns it about its centre by 0 to 360 degrees in
	 * 90-degree steps. The tile is unlinked at once, so neighbours stop seeing it before the
	 * animation starts.
	 */
	public void goToBreakState()
	{
		m_bState = BREAK_STATE;
		m_fBreakTimer = 0.0f;
		removeFromNeighbours();
		
		TextureRegion tex = GameAssetsManager.s_brokenTileTexture[MathUtils.random(0, 1)];
		m_tileImage.setRegion( tex.getRegionX(), tex.getRegionY(), tex.getRegionWidth(), tex.getRegionHeight() );
		m_tileImage.setOrigin( Globals.BLOCK_PIECE_SIZE * 0.5f, Globals.BLOCK_PIECE_SIZE * 0.5f );
		m_tileImage.rotate( MathUtils.random( 0, 4) * 90 );
	}
	
	@Override
	public void act(float fDelta)
	{
		switch(m_bState)
		{
		case BREAK_STATE:
			// grow slightly first, then fade out
			if( m_fBreakTimer >= DISOLVE_TIME )
			{
				float fAlpha = m_tileImage.getColor().a;
				
				fAlpha -= s_breakSpeed * fDelta;
				
				if( fAlpha <= 0.0f )
				{
					fAlpha = 0;
					GameScreen.s_table.onPieceRemoved(this);
					m_bState = BROKEN;
					
				}
				m_tileImage.setAlpha(fAlpha);	
			}
			else
			{
				m_fBreakTimer += fDelta;
				float fScale = m_tileImage.getScaleY();
				fScale += fDelta * 0.07f;
				m_tileImage.setScale(fScale);
			}	
			break;
		case IDLE_STATE:
			break;
		}
	}
	
	public boolean isBroken() { return m_bState == BROKEN; }

	@Override
	public void draw(Batch batch, float fParentAlpha)
	{	
		// Idle draws shadow, tile and then crease so the crease lies on top; a breaking tile shows
		// only its image and a broken one shows nothing.
		switch(m_bState)
		{
		case IDLE_STATE:
			m_tileShadow.draw(batch);
			m_tileImage.draw(batch);
			m_blockCrease.draw(batch);
			break;
		case BREAK_STATE:
			m_tileImage.draw(batch);
			break;
		case BROKEN:
			break;
		}
	}
}
