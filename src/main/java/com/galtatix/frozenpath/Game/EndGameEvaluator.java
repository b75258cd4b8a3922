/*
 * Watches piece moves on the shared table, waits a short delay after each move settles, then walks
 * the path of creased blocks from the start block to see whether it reaches an end block entered
 * from the matching side. While walking it records a trail of points that the table's snowball
 * later follows, handing out the first point through startSnowballMovement and the rest through
 * getNextTrailPoint and getTornadoNextPoint. It also counts down the level timer with the frame
 * delta passed to update; the first expiry grants one extra-time period, and the second starts the
 * roll or the melting. All state lives in the bit set m_flags, which the move callbacks and update
 * change together.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Blocks.BlockCrease;
import com.galtatix.frozenpath.Blocks.BlockPiece;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;

import java.util.ArrayList;

public class EndGameEvaluator implements MoveListener 
{
	/**
	 * Delay, in the same units as update's fDt, between a move finishing and the path check; set
	 * to 0.7 in the constructor.
	 */
	private final float TIME_BEFORE_EVALUATE;
	private final FrostPostProccess m_frost;
	/**
	 * Each state is a separate bit so several can be set in m_flags at once; STATE_TIME_DISABLED
	 * is bit 0x01.
	 */
	public static final byte 
		STATE_TIME_DISABLED = 1,
		STATE_WAIT_EVALUATE = 0x02, 
		STATE_WAIT_MOVING   = 0x04,
		STATE_GAME_ENDED_ROLL = 0x08,
		STATE_EXTRA_TIME = 0x10,
		STATE_WAIT_MELTING = 0x20, 
		STATE_FREEZE_TIME = 0x40; 
	private int m_flags;
	private float m_fEvaluateTimer;
	private float m_fGameTimer;
	private BlockPiece m_startBlock;
	private ArrayList<EndTrailElement> m_endTrail;
	private float m_fGameTime;
	/**
	 * Reports 0 once extra time has begun, so callers never see the extra-time countdown itself.
	 */
	public float		getCurrentTime ()	{	return ( isFlagSet(STATE_EXTRA_TIME) ) ? 0 : m_fGameTimer; } 
	
	private int m_currentTrailPoint;
	
	private void setFlag (byte flags)			{	m_flags |= flags;    }
	/**
	 * True only when every bit of the mask is set; with the single-bit masks used here it is a
	 * plain bit test.
	 */
	private boolean isFlagSet (byte flags)	{  return (m_flags & flags) == flags; }
	private void clearFlag (byte flags)		{	m_flags &= ~flags;	 }
	
	public EndGameEvaluator (FrostPostProccess frost)	
	{
		TIME_BEFORE_EVALUATE	= 0.7f;
		m_endTrail		= new ArrayList<EndGameEvaluator.EndTrailElement>();
		m_frost = frost;
		// Registering makes the move callbacks below the only source of evaluation requests.
		GameScreen.s_table.registerListner(this);
		restart ();
	}
	
	/**
	 * Assigns m_flags outright rather than clearing single bits, so any roll, melt, freeze or
	 * extra-time state from the last attempt is dropped.
	 */
	public void restart ()
	{
		m_fEvaluateTimer	= 0;	// because no moves done yet
		
		// m_fGameTime keeps the level's full duration while m_fGameTimer is the copy that update
		// counts down.
		m_fGameTime = GameAssetsManager.s_level.getGameTimer(); 
		m_fGameTimer = m_fGameTime;
		m_startBlock		= GameScreen.s_table.getStartBlock();
		/// tutorial screen 
		if ( SnowballGame.s_gameRules.m_tutorialManager.isTermostatEnabled() == false )
			m_flags = STATE_TIME_DISABLED;
		else 
			m_flags = 0;
	}
	
	
	@Override
	public void onPieceStartedMoving(BlockPiece piece) 
	{
		/// a new move cancels the pending evaluation
		clearFlag (STATE_WAIT_EVALUATE);
		// Marks a move in progress so onPieceMovedBack can bring back the evaluation this move
		// cancelled.
		setFlag (STATE_WAIT_MOVING);
	}

	@Override
	public void onPieceMoved(BlockPiece piece, Vector2 startPos, Vector2 endPos) 
	{
		/// wait TIME_BEFORE_EVALUATE before evaluating
		m_fEvaluateTimer = TIME_BEFORE_EVALUATE;
		setFlag(STATE_WAIT_EVALUATE);
		clearFlag (STATE_WAIT_MOVING);
	} 
	
	@Override
	public void onUndoMove(BlockPiece piece) 
	{
		/// wait TIME_BEFORE_EVALUATE before evaluating
		m_fEvaluateTimer = TIME_BEFORE_EVALUATE;
		setFlag(STATE_WAIT_EVALUATE);
		clearFlag (STATE_WAIT_MOVING);
	}

	
	/**
	 * Does not reset m_fEvaluateTimer, so the restored request resumes the earlier countdown and
	 * fires on the next update if that countdown had already run out; STATE_WAIT_MOVING stays set.
	 */
	@Override
	public void onPieceMovedBack(BlockPiece piece)
	{
		/// evaluate again if the piece was moving
		if ( isFlagSet(STATE_WAIT_MOVING) )
			setFlag (STATE_WAIT_EVALUATE);
	}
	
	/**
	 * 
	 * @return true if the path from the start block ends in a matching end block
	 */
	private boolean evaluate ()
	{
		// The trail is rebuilt from scratch on every check, and a failed walk leaves the partial
		// trail up to the failing block.
		m_endTrail.clear();
		BlockPiece bp = m_startBlock;
		// Points sit at edge midpoints or block centres; for a block at (x, y), the upward exit is
		// (x + half, y + size) and the rightward exit is (x + size, y + half).
		float hPieceSize = Globals.BLOCK_PIECE_SIZE* 0.5f;		
		byte type = bp.getType();
		byte dir;
		// the first trail point leaves the start block
		switch(bp.getCreaseType())
		{
			case BlockCrease.UPWARDS_CREASE:
				dir = BlockPiece.UP_CHILD_IDX;
				m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + Globals.BLOCK_PIECE_SIZE, dir, 0, type));
			break;
				
			case BlockCrease.DOWNWARDS_CREASE:
				dir = BlockPiece.DOWN_CHILD_IDX;
				m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY(), dir, 180, type));
			break;
			
			case BlockCrease.LEFT_CREASE:
				dir = BlockPiece.LEFT_CHILD_IDX;
				m_endTrail.add(new EndTrailElement(bp.getX(), bp.getY() + hPieceSize, dir, 90, type));
			break;
			
			case BlockCrease.RIGHT_CREASE:
				dir = BlockPiece.RIGHT_CHILD_IDX;
				m_endTrail.add(new EndTrailElement(bp.getX() + Globals.BLOCK_PIECE_SIZE, bp.getY() + hPieceSize, dir, -90, type));
			break;
				
			// A start block whose crease is not one of the four directions gives no path.
			default: return (false);
		}
		
		// The walk leaves only through a return: off the table, at an uncreased block, at a crease
		// that does not accept the travel direction, or at an end block.
		while ( bp != null )
		{
			bp = bp.getNeighbour(dir);
			if ( bp == null ) return false;

			type = bp.getType();
			switch ( bp.getCreaseType() )
			{
			case	BlockCrease.NO_CREASE : 
					return false;
				
			// straight pieces
			case	BlockCrease.VERTICAL_CREASE :
				// Straight pieces pass travel only along their own axis and add one point on the
				// far edge, keeping the direction.
				if ( dir == BlockPiece.UP_CHILD_IDX )
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + Globals.BLOCK_PIECE_SIZE, dir, 0, type));
				else if ( dir == BlockPiece.DOWN_CHILD_IDX )
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY(), dir, 180, type));
				else
					return false;
				break;

			case	BlockCrease.HORIZONTAL_CREASE :
				if ( dir == BlockPiece.LEFT_CHILD_IDX )
					m_endTrail.add(new EndTrailElement(bp.getX(), bp.getY() + hPieceSize, dir, 90, type));
				else if ( dir == BlockPiece.RIGHT_CHILD_IDX )
					m_endTrail.add(new EndTrailElement(bp.getX() + Globals.BLOCK_PIECE_SIZE, bp.getY() + hPieceSize, dir, -90, type));
				else
					return false;
				break;
					
			// corners add two points: the center and the exit, the exit is marked as tornado half
			case 	BlockCrease.BOTTOM_LEFT_CREASE : 
				// Corners turn the travel direction: this one turns rightward travel downward and
				// upward travel leftward. A tornado block puts its type on the exit point and
				// EMPTY_BLOCK on the centre point, while any other type goes on the centre point
				// with EMPTY_BLOCK on the exit.
				if ( dir == BlockPiece.RIGHT_CHILD_IDX )
				{
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, -90.0f, (type == BlockPiece.TORNADO_BLOCK) ? BlockPiece.EMPTY_BLOCK : type));
					dir = BlockPiece.DOWN_CHILD_IDX;
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY(), dir, 180.0f, (type == BlockPiece.TORNADO_BLOCK) ? type : BlockPiece.EMPTY_BLOCK));
				}
				else if ( dir == BlockPiece.UP_CHILD_IDX )
				{
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, 0.0f, (type == BlockPiece.TORNADO_BLOCK) ? BlockPiece.EMPTY_BLOCK : type));
					dir = BlockPiece.LEFT_CHILD_IDX;
					m_endTrail.add(new EndTrailElement(bp.getX(), bp.getY() + hPieceSize, dir, 90.0f, (type == BlockPiece.TORNADO_BLOCK) ? type : BlockPiece.EMPTY_BLOCK));
				}
				else
					return false;
				// The exit point of every corner is marked as a tornado half, whatever the block
				// type.
				m_endTrail.get(m_endTrail.size() - 1).setTornadoHalf();
				break;

			case 	BlockCrease.BOTTOM_RIGHT_CREASE : 
				// Turns leftward travel downward and upward travel rightward, with the same
				// two-point layout.
				if ( dir == BlockPiece.LEFT_CHILD_IDX )
				{
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, -90.0f, (type == BlockPiece.TORNADO_BLOCK) ? BlockPiece.EMPTY_BLOCK : type));
					dir = BlockPiece.DOWN_CHILD_IDX;
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY(), dir, 180.0f, (type == BlockPiece.TORNADO_BLOCK) ? type : BlockPiece.EMPTY_BLOCK));
				}
				else if ( dir == BlockPiece.UP_CHILD_IDX )
				{
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, 0.0f, (type == BlockPiece.TORNADO_BLOCK) ? BlockPiece.EMPTY_BLOCK : type));
					dir = BlockPiece.RIGHT_CHILD_IDX;
					m_endTrail.add(new EndTrailElement(bp.getX() + Globals.BLOCK_PIECE_SIZE, bp.getY() + hPieceSize, dir, -90.0f, (type == BlockPiece.TORNADO_BLOCK) ? type : BlockPiece.EMPTY_BLOCK));
				}
				else
					return false;
				m_endTrail.get(m_endTrail.size() - 1).setTornadoHalf();
				break;

			case 	BlockCrease.TOP_LEFT_CREASE : 
				// Turns rightward travel upward and downward travel leftward.
				if ( dir == BlockPiece.RIGHT_CHILD_IDX )
				{
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, 90.0f, (type == BlockPiece.TORNADO_BLOCK) ? BlockPiece.EMPTY_BLOCK : type));
					dir = BlockPiece.UP_CHILD_IDX;
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + Globals.BLOCK_PIECE_SIZE, dir, 0.0f, (type == BlockPiece.TORNADO_BLOCK) ? type : BlockPiece.EMPTY_BLOCK));
				}
				else if ( dir == BlockPiece.DOWN_CHILD_IDX )
				{
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, 180.0f, (type == BlockPiece.TORNADO_BLOCK) ? BlockPiece.EMPTY_BLOCK : type));
					dir = BlockPiece.LEFT_CHILD_IDX;
					m_endTrail.add(new EndTrailElement(bp.getX(), bp.getY() + hPieceSize, dir, 90.0f, (type == BlockPiece.TORNADO_BLOCK) ? type : BlockPiece.EMPTY_BLOCK));
				}
				else
					return false;
				m_endTrail.get(m_endTrail.size() - 1).setTornadoHalf();
				break;

			case 	BlockCrease.TOP_RIGHT_CREASE : 
				// Turns leftward travel upward and downward travel rightward.
				if ( dir == BlockPiece.LEFT_CHILD_IDX )
				{
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, 90.0f, (type == BlockPiece.TORNADO_BLOCK) ? BlockPiece.EMPTY_BLOCK : type));
					dir = BlockPiece.UP_CHILD_IDX;
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + Globals.BLOCK_PIECE_SIZE, dir, 0.0f, (type == BlockPiece.TORNADO_BLOCK) ? type : BlockPiece.EMPTY_BLOCK));
				}
				else if ( dir == BlockPiece.DOWN_CHILD_IDX )
				{
					m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, 180.0f, (type == BlockPiece.TORNADO_BLOCK) ? BlockPiece.EMPTY_BLOCK : type));
					dir = BlockPiece.RIGHT_CHILD_IDX;
					m_endTrail.add(new EndTrailElement(bp.getX() + Globals.BLOCK_PIECE_SIZE, bp.getY() + hPieceSize, dir, -90.0f, (type == BlockPiece.TORNADO_BLOCK) ? type : BlockPiece.EMPTY_BLOCK));
				}
				else
					return false;
				m_endTrail.get(m_endTrail.size() - 1).setTornadoHalf();
				break;
			
			// end pieces: the game is won if the trail enters from the matching side
			case	BlockCrease.UPWARDS_CREASE:
				// End blocks add a centre point even when entered from the wrong side; this one
				// wins only when reached while travelling down, e.g. from the block above it.
				m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, 180, type));
				return (dir == BlockPiece.DOWN_CHILD_IDX) ? true : false;
				
			case	BlockCrease.DOWNWARDS_CREASE:
				m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, 0, type));
				return (dir == BlockPiece.UP_CHILD_IDX) ? true : false;

			case	BlockCrease.LEFT_CREASE:
				m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, -90, type));
				return (dir == BlockPiece.RIGHT_CHILD_IDX) ? true : false;
					
			case	BlockCrease.RIGHT_CREASE:
				m_endTrail.add(new EndTrailElement(bp.getX() + hPieceSize, bp.getY() + hPieceSize, dir, 90, type));
				return (dir == BlockPiece.LEFT_CHILD_IDX) ? true : false;

			}
		}
		
		return false;
	}
	
	private void startSnowballMoving ()
	{
		// STATE_GAME_ENDED_ROLL stops the timer countdown in update. The index starts at 0 because
		// element 0 goes straight to the table, and getNextTrailPoint increments before reading.
		setFlag(STATE_GAME_ENDED_ROLL);
		m_currentTrailPoint = 0; 
		SnowballGame.s_gameRules.m_tutorialManager.onPathCompleted();
		GameScreen.s_table.startSnowballMovement (m_endTrail.get(0));
	}
	
	private void startSnowballMelting()
	{
		// Clearing extra time makes getCurrentTime report the timer value again;
		// STATE_WAIT_MELTING stops the countdown and is what isMeltedByTermostat reports.
		clearFlag (STATE_EXTRA_TIME);
		setFlag (STATE_WAIT_MELTING);
		GameScreen.s_table.startSnowballMelting();
	}
	
	public void update (float fDt)
	{
		/// if this is an evaluate request 
		if ( isFlagSet(STATE_WAIT_EVALUATE) )
		{
			m_fEvaluateTimer -= fDt;
			if ( m_fEvaluateTimer <= 0 )
			{
				// Each request is checked once; a failed path just waits for the next move to ask
				// again.
				clearFlag(STATE_WAIT_EVALUATE);
				if ( evaluate() )
				{
					Gdx.app.log("END_GAME", "START ROLLING");
					startSnowballMoving();
				}
			}
		}
		
		// The countdown pauses while any of these four states is set, so a roll, a melt or a
		// freeze stops the clock.
		if ( !isFlagSet(STATE_TIME_DISABLED) && !isFlagSet(STATE_GAME_ENDED_ROLL) && !isFlagSet(STATE_WAIT_MELTING) && !isFlagSet(STATE_FREEZE_TIME) ) // if time disabled - do not countdown 
		{
			m_fGameTimer -= fDt;
			if ( m_fGameTimer <= 0 )
			{
				// First expiry grants FAIL_EXTRA_TIME. On the second, a pending request is checked
				// at once without waiting out its delay, so a move made just before time runs out
				// still counts; otherwise the snowball melts.
				if ( !isFlagSet (STATE_EXTRA_TIME) )
				{
					setFlag(STATE_EXTRA_TIME);
					m_fGameTimer = Globals.FAIL_EXTRA_TIME;
				}
				else if ( isFlagSet (STATE_WAIT_EVALUATE)	)
				{
					clearFlag(STATE_WAIT_EVALUATE);
					if ( evaluate() )
						startSnowballMoving();
					else 
					{
						startSnowballMelting();
						Gdx.app.log("END_GAME", "GAME LOST melting");
					}
				}
				else 
				{	// fail!
					startSnowballMelting();
					Gdx.app.log("END_GAME", "GAME LOST melting");
				}
			}
		}
	}
	
	/**
	 * Peeks at the element after the current one without advancing; for a 5-element trail with
	 * current index 4 it returns null.
	 */
	public EndTrailElement getTornadoNextPoint()
	{
		/// send the next point ahead 
		return (((m_currentTrailPoint + 1) < m_endTrail.size()) )? m_endTrail.get(m_currentTrailPoint + 1) : null;
	}
	
	public EndTrailElement getNextTrailPoint()
	{
		// Advances before reading, so the first call after the roll starts returns element 1; past
		// the end every further call returns null.
		m_currentTrailPoint++;
		
		return ((m_currentTrailPoint < m_endTrail.size()) )? m_endTrail.get(m_currentTrailPoint) : null;
	}
	
	public void startFreeze ()
	{
		// Only restart clears this flag, because restart reassigns m_flags; until then the
		// countdown stays frozen.
		setFlag(STATE_FREEZE_TIME);
		m_frost.startFX();
	}

	public boolean isMeltedByTermostat() 
	{
		return isFlagSet(STATE_WAIT_MELTING);
	}
	
	
	/**
	 * One waypoint of the trail: position, travel direction, rotation in degrees, the block type
	 * shown there, and whether it is a corner exit.
	 */
	public class EndTrailElement
	{
		public Vector2 m_nextPoint;
		public byte	 m_dir;
		public float m_rotation;
		public byte	 m_blockType;
		public boolean m_bTornadoHalf;
		
		/**
		 * Leaves m_bTornadoHalf false through Java's default field value.
		 */
		public EndTrailElement ()
		{
			m_nextPoint = new Vector2(-1, -1);
			m_dir = BlockPiece.DOWN_CHILD_IDX;
			m_blockType = BlockPiece.EMPTY_BLOCK;
			m_rotation 	= 0;
		}
		
		public EndTrailElement (float X, float Y, byte dir, float angleDeg, byte blockType)
		{
			m_nextPoint = new Vector2(X, Y);
			m_dir = dir;
			m_rotation 	= angleDeg;
			m_blockType = blockType;
			m_bTornadoHalf = false;
		}
		
		public void setTornadoHalf ()
	    {
	    	m_bTornadoHalf = true;
	    }
		
	}

}
