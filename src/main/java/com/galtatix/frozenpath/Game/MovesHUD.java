/*
 * Shows the move counter flag and the goal flag at the top of the screen. After construction or
 * restart, the moves flag slides down from one flag height above its resting place over
 * COME_DOWN_ANIM. Then the goal flag slides in the same way, and the HUD settles idle. The state
 * byte and the countdown timer drive both act and draw: the goal flag is drawn only after the
 * moves flag has landed. updatedMoves pulls the current count from the game screen's moves
 * manager.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.TextBoxDropShadow;

public class MovesHUD extends HUDElement
{
	/**
	 * Both flag dimensions are scaled by screen height, which keeps the flag's aspect ratio. The
	 * flag is centred horizontally and its top touches the screen top.
	 */
	public static Vector2 MOVES_FLAG_SIZE 	= new Vector2(0.092321428f * Globals.SCREEN_SIZE.y, 0.121300000f * Globals.SCREEN_SIZE.y);
	public static Vector2 MOVES_FLAG_POSITION  = new Vector2((Globals.SCREEN_SIZE.x - MOVES_FLAG_SIZE.x) * 0.5f, Globals.SCREEN_SIZE.y - MOVES_FLAG_SIZE.y);	
	public static Vector2 MOVES_NO_SIZE     = new Vector2(MOVES_FLAG_SIZE.x * 0.8627f, MOVES_FLAG_SIZE.y * 0.5186f);
	/**
	 * The number box is centred horizontally inside the flag and sits 1.15 of its own height above
	 * the flag's bottom edge.
	 */
	public static Vector2 MOVES_NO_POSITION = new Vector2(MOVES_FLAG_POSITION.x + ((MOVES_FLAG_SIZE.x - MOVES_NO_SIZE.x) * 0.5f), 
								MOVES_FLAG_POSITION.y + MOVES_NO_SIZE.y * 1.15f );
	public static Vector2 MOVES_SIZE		= new Vector2(MOVES_NO_SIZE.x, MOVES_FLAG_SIZE.y * 0.25f);
	public static Vector2 MOVES_POSITION	= new Vector2(MOVES_NO_POSITION.x, MOVES_NO_POSITION.y + MOVES_FLAG_SIZE.y * 0.1f + MOVES_SIZE.y * 0.93f );
	
	public static Vector2 GOAL_FLAG_SIZE   = new Vector2(0.0506777580f * Globals.SCREEN_SIZE.y, 0.089600000f * Globals.SCREEN_SIZE.y);
	/**
	 * The goal flag starts at 95% of the moves flag's width, so it slightly overlaps the moves
	 * flag's right edge.
	 */
	public static Vector2 GOAL_FLAG_POSITION = new Vector2(MOVES_FLAG_POSITION.x + MOVES_FLAG_SIZE.x * 0.95f,  Globals.SCREEN_SIZE.y - GOAL_FLAG_SIZE.y);	
	public static Vector2 GOAL_NO_SIZE       = new Vector2(GOAL_FLAG_SIZE.x * 0.8627f, GOAL_FLAG_SIZE.y * 0.5186f);
	public static Vector2 GOAL_NO_POSITION   = new Vector2(GOAL_FLAG_POSITION.x + ((GOAL_FLAG_SIZE.x - GOAL_NO_SIZE.x) * 0.5f), 
								GOAL_FLAG_POSITION.y + GOAL_FLAG_SIZE.y * 0.09f + GOAL_NO_SIZE.y );
	public static Vector2 GOAL_SIZE		     = new Vector2(GOAL_NO_SIZE.x, GOAL_FLAG_SIZE.y * 0.25f);
	public static Vector2 GOAL_POSITION	     = new Vector2(GOAL_NO_POSITION.x, GOAL_NO_POSITION.y + GOAL_SIZE.y * 0.1f + MOVES_SIZE.y * 0.67f );	
	
	/**
	 * These final fields have constant initializers, so they count as compile-time constants and
	 * can be used as case labels in act and draw.
	 */
	public final byte	STATE_MOVES_ANIM = 0;
	public final byte	STATE_GOAL_ANIM  = 1;
	public final byte   STATE_IDLE		 = 2;
	private final float COME_DOWN_ANIM	 = 0.3f;
		
	private Sprite		m_movesFlag;
	private TextBoxDropShadow	m_noOfMoves;
	private final TextBoxDropShadow	m_moves;
	
	private Sprite		m_goalFlag;
	private TextBoxDropShadow	m_goalMoves;
	private final TextBoxDropShadow	m_goal;
	
	private byte m_state;
	/**
	 * The timer counts down from COME_DOWN_ANIM during each of the two slide states.
	 */
	private float m_fTimer;
	
	public MovesHUD()
	{
		int goalMoves = GameAssetsManager.s_level.getGoalMoves();
		
		m_movesFlag = new Sprite(GameAssetsManager.s_movesFlagTexture);
		m_movesFlag.setBounds(MOVES_FLAG_POSITION.x, MOVES_FLAG_POSITION.y, MOVES_FLAG_SIZE.x, MOVES_FLAG_SIZE.y);
		
		m_noOfMoves = new TextBoxDropShadow(MOVES_NO_POSITION.x, MOVES_NO_POSITION.y, 
											MOVES_NO_SIZE.x, MOVES_NO_SIZE.y, 
											"0", Align.center, 80, false);
		
		m_moves = new TextBoxDropShadow(MOVES_POSITION.x, MOVES_POSITION.y, 
												  MOVES_SIZE.x, MOVES_SIZE.y, 
												  "moves", Align.center, 40, false);
		// If the label's box is taller than its slot, the font is scaled down in proportion. For
		// example, a box 20 high in a slot 16 high gives a ratio of 0.8 and a font size of 32
		// instead of 40.
		if(m_moves.getBoxHeight() > MOVES_SIZE.y)
		{
			float ratio =  MOVES_SIZE.y / m_moves.getBoxHeight();
			m_moves.setFontSize(40 * ratio);
		}
		m_moves.setTextColor(Globals.BLUE_TEXTS);
		
		
		m_goalFlag = new Sprite(GameAssetsManager.s_goalFlagTexture);
		m_goalFlag.setBounds(GOAL_FLAG_POSITION.x, GOAL_FLAG_POSITION.y, GOAL_FLAG_SIZE.x, GOAL_FLAG_SIZE.y);
		
		
		m_goalMoves = new TextBoxDropShadow(GOAL_NO_POSITION.x, GOAL_NO_POSITION.y, 
										    GOAL_NO_SIZE.x, GOAL_NO_SIZE.y, 
										    "" + goalMoves, Align.center, 50, false);
		
		m_goal = new TextBoxDropShadow(GOAL_POSITION.x, GOAL_POSITION.y, 
										GOAL_SIZE.x, GOAL_SIZE.y, 
										"goal", Align.center, 30, false);
		if(m_goal.getBoxHeight() > GOAL_SIZE.y)
		{
			float ratio =  GOAL_SIZE.y / m_goal.getBoxHeight();
			m_goal.setFontSize(30 * ratio);
		}
		m_goal.setTextColor(Globals.BLUE_TEXTS);
		
		// The HUD starts in the moves slide state with a full timer, so the first act places the
		// moves flag one flag height above its rest position.
		m_state = STATE_MOVES_ANIM;
		m_fTimer = COME_DOWN_ANIM;
	}

	@Override
	public void restart() 
	{
		// restart sets the goal from the current level and the counter to "0", then replays the
		// whole slide-in sequence.
		m_goalMoves.setText(""+GameAssetsManager.s_level.getGoalMoves());
		m_noOfMoves.setText("0");
		
		m_state = STATE_MOVES_ANIM;
		m_fTimer = COME_DOWN_ANIM;
	}

	@Override
	public void act(float fDt)
	{
		switch(m_state)
		{
			case STATE_MOVES_ANIM:
				
				m_fTimer -= fDt;
				// The offset falls linearly from one flag height to 0. For example, with 0.15 left
				// of 0.3 the flag is half its height above its resting place.
				float fY = MOVES_FLAG_SIZE.y * m_fTimer / COME_DOWN_ANIM;
				// When the timer runs out, the offset snaps to 0 so the flag lands exactly. The
				// goal elements are placed one goal flag height above their rest spots, so they
				// begin above the screen when the goal state starts drawing them.
				if(m_fTimer <= 0.f)
				{
					m_state = STATE_GOAL_ANIM;
					m_fTimer = COME_DOWN_ANIM;
					fY = 0.f;
					m_goalFlag.setY (GOAL_FLAG_POSITION.y + GOAL_FLAG_SIZE.y);	
					m_goalMoves.setY(GOAL_NO_POSITION.y + GOAL_FLAG_SIZE.y);
					
					m_goal.setY		(GOAL_POSITION.y + GOAL_FLAG_SIZE.y);
				}
				m_movesFlag.setY(MOVES_FLAG_POSITION.y + fY);
				m_noOfMoves.setY(MOVES_NO_POSITION.y   + fY);
				m_moves.setY	(MOVES_POSITION.y   + fY);
				
				
			break;
			
			case STATE_GOAL_ANIM:
				
				m_fTimer -= fDt;
				// The goal flag uses the same linear formula as the moves flag, scaled by its own
				// height.
				fY = GOAL_FLAG_SIZE.y * m_fTimer / COME_DOWN_ANIM;
				if(m_fTimer <= 0.f)
				{
					// In the idle state act does nothing, so both flags stay at their resting
					// positions until the next restart.
					m_state = STATE_IDLE;
					fY = 0.f;
				}	
				m_goalFlag.setY (GOAL_FLAG_POSITION.y + fY);	
				m_goalMoves.setY(GOAL_NO_POSITION.y + fY);	
				m_goal.setY		(GOAL_POSITION.y + fY);				
				
			break;
			
			default: break;
		}
	}

	public void draw(Batch batch)
	{
		// During the moves slide only the moves flag is drawn; the goal flag appears once its own
		// slide begins.
		switch(m_state)
		{
			case STATE_MOVES_ANIM:
				
				m_movesFlag.draw(batch);
				m_moves.draw(batch, 1.f);
				m_noOfMoves.draw(batch, 1.f);
			
			break;
			
			case STATE_GOAL_ANIM:
			case STATE_IDLE:
				
				m_movesFlag.draw(batch);
				m_moves.draw(batch, 1.f);
				m_noOfMoves.draw(batch, 1.f);
				
				m_goalFlag.draw(batch);
				m_goalMoves.draw(batch, 1.f);
				m_goal.draw(batch, 1.f);
			
			break;
			
			default: break;
		}
	}
	
	public void updatedMoves()
	{
		// The count is read from the moves manager rather than tracked here. HUDManager calls this
		// after each completed move and each undo.
		m_noOfMoves.setText(""+GameScreen.s_movesManager.getCurrentMoves());
	}	
}
