/*
 * Drives the rolling snowball actor along a path of trail points supplied one at a time by the
 * end-game evaluator. It moves at a constant speed toward each point, asks for the next point when
 * it arrives, and tells the listeners the game succeeded when no points remain. Snow, fire and
 * tornado blocks switch it into sub-states whose inner effects grow it, shrink it, or enlarge it
 * with a trail. Each effect's update returns true when it finishes, and act then returns the ball
 * to MOVING. The inner classes are not static, so they read and write the outer sprite, shadow,
 * direction and target fields directly.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtatix.frozenpath.Animation.Animation;
import com.galtatix.frozenpath.Animation.SpriteKeyFrame;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Blocks.BlockPiece;
import com.galtatix.frozenpath.GameFinishedListener;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;

import java.util.ArrayList;

public class Snowball extends Actor 
{
	/**
	 * State codes kept in m_nState; every MOVING_* code is a moving state that also runs one
	 * effect.
	 */
	static public final byte IDLE = 0;
	static public final byte MOVING = 1;
	static public final byte MOVING_SNOW = 2;
	static public final byte MOVING_FIRE = 3;
	static public final byte MOVING_TORNADO = 4;
	static public final byte END = 5;
	
	/**
	 * MELTING and MELTING_OUT keep sliding and animating while the puddle grows; MELTING_END only
	 * draws.
	 */
	static public final byte MELTING = 6;
	static public final byte MELTING_END = 7;
	static public final byte MELTING_OUT = 8;
	
	/**
	 * The ball is 70% of a block piece, and its shadow is drawn 5% of that size lower.
	 */
	static public final float SNOWBALL_SIZE = Globals.BLOCK_PIECE_SIZE * 0.7f;
	static public final float SNOWBALL_HALF_SIZE = SNOWBALL_SIZE * 0.5f;
	static public final float SHADOW_OFFSET_Y = SNOWBALL_SIZE * 0.05f;
	/**
	 * Speeds are in world units per second and scale with screen width; the tornado speed is 40%
	 * of the normal speed.
	 */
	static public final float SNOWBALL_SPEED = Globals.SCREEN_SIZE.x * 0.65f;
	static public final float SNOWBALL_TORNADO_SPEED = SNOWBALL_SPEED * 0.4f;
	/**
	 * Target centre of the current segment; reset sets it to null, and the melting branch of act
	 * only keeps moving while it is set.
	 */
	private Vector2 m_endMoving;
	
	private final Animation.KeyFrame m_movingAnim[] = new Animation.KeyFrame[]{
		new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_snowBallTextures[0]), 0.0f, Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_snowBallTextures[1]), 0.25f, Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_snowBallTextures[2]), 0.50f, Animation.eInterpolationType.eFlat),
		new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_snowBallTextures[3]), 0.75f, Animation.eInterpolationType.eFlat),
	};
	private byte m_nState = IDLE;
	/**
	 * Unit axis vector of travel; m_movingInc is this vector times the current speed, so it is the
	 * velocity.
	 */
	private Vector2 m_dirMoving = new Vector2();
	private Vector2 m_movingInc = new Vector2();
	private Animation m_rollingAnim = new Animation(m_movingAnim, 3.8f, Animation.ePlayMode.eLoop);
	private Sprite m_sprite;
	private Sprite m_spriteShadow;
	private ArrayList<GameFinishedListener> m_gameFinishListner;
	private FireSnowballEffect m_fireEffect;
	private SnowSnowballEffect m_snowEffect;
	private TornadoSnowballEffect m_tornadoEffect;
	private PuddleAnimation m_puddle;
	
	public Snowball(Vector2 position, float fRotation)
	{
		m_sprite = new Sprite(GameAssetsManager.s_snowBallTextures[0]);
		// Bounds are set from the centre position, so the sprite's x and y are its lower-left
		// corner.
		m_sprite.setBounds(position.x - SNOWBALL_HALF_SIZE, position.y - SNOWBALL_HALF_SIZE, SNOWBALL_SIZE, SNOWBALL_SIZE);
		m_sprite.setOrigin(SNOWBALL_HALF_SIZE, SNOWBALL_HALF_SIZE);
		m_sprite.setRotation(fRotation);
		
		m_spriteShadow = new Sprite(GameAssetsManager.s_snowBallShadowTexture);
		m_spriteShadow.setBounds(position.x - SNOWBALL_HALF_SIZE, position.y - SNOWBALL_HALF_SIZE - SHADOW_OFFSET_Y, SNOWBALL_SIZE, SNOWBALL_SIZE);
		m_spriteShadow.setOrigin(SNOWBALL_HALF_SIZE, SNOWBALL_HALF_SIZE);
		
		
		setBounds(m_sprite.getX(), m_sprite.getY(), m_sprite.getWidth(), m_sprite.getHeight());
		m_gameFinishListner = new ArrayList<GameFinishedListener>();
		
		// The effects are built after m_sprite is set up, because the tornado and puddle
		// constructors read its bounds.
		m_fireEffect = new FireSnowballEffect();
		m_snowEffect = new SnowSnowballEffect();
		m_tornadoEffect = new TornadoSnowballEffect();
		m_puddle = new PuddleAnimation();
	}
	
	/**
	 * Restarts the rolling animation and clears the target; m_nState is left unchanged.
	 */
	public void reset()
	{
		m_rollingAnim.startAnimation();
		m_endMoving = null;
	}
	
	public void addGameListner(GameFinishedListener listner)
	{
		m_gameFinishListner.add(listner);
	}
	
	@Override
	public void act(float fDt) 
	{
		// Advances the active effect first, so a finished effect turns back to MOVING and the
		// movement below still runs in the same frame.
		switch (m_nState) 
		{
			case MOVING_SNOW:
				if (m_snowEffect.update(fDt)) {
					m_nState = MOVING;
				}
				break;
			case MOVING_FIRE:
				if (m_fireEffect.update(fDt)) {
					m_nState = MOVING;
				}
				break;
			case MOVING_TORNADO:
				if (m_tornadoEffect.update(fDt)) {
					m_nState = MOVING;
				}
				break;
		}
		
		switch (m_nState)
		{
			case MELTING:
			case MELTING_OUT:
				// When the puddle finishes, failure is reported; while a target exists the melting
				// ball keeps sliding along its path.
				if (m_puddle.update(fDt)) {
					onEndedMoving(false);
				}
				if (m_endMoving != null) {
					float fX = m_sprite.getX() + m_movingInc.x * fDt;
					float fY = m_sprite.getY() + m_movingInc.y * fDt;
					
					m_sprite.setPosition(fX, fY);
					m_spriteShadow.setPosition(fX, fY - SHADOW_OFFSET_Y);				
					
					m_rollingAnim.update(fDt);
					SpriteKeyFrame tex = (SpriteKeyFrame)m_rollingAnim.getCurrentValue();
					m_sprite.setRegion(tex.getRegionX(), tex.getRegionY(), tex.getRegionWidth(), tex.getRegionHeight());
				}
				break;
			case MOVING:
			case MOVING_SNOW:
			case MOVING_FIRE:
			case MOVING_TORNADO:
				float fX = m_sprite.getX() + m_movingInc.x * fDt;
				float fY = m_sprite.getY() + m_movingInc.y * fDt;
				float fSize = m_sprite.getWidth() * 0.5f;
				// Multiplying by the direction turns "reached or passed" into one <= test for both
				// signs, and the idle axis gives 0 <= 0. Example: moving left (-1,0) toward x 100
				// gives -100 <= -(fX+fSize), which holds once the centre fX+fSize is at 100 or
				// less.
				if (m_endMoving.x * m_dirMoving.x <= (fX + fSize) * m_dirMoving.x
					&& m_endMoving.y * m_dirMoving.y <= (fY + fSize) * m_dirMoving.y)
				{
					// Snaps the centre onto the target so any overshoot is not carried into the
					// next segment.
					fX = m_endMoving.x - fSize;
					fY = m_endMoving.y - fSize;
					//ending
					EndGameEvaluator.EndTrailElement el = GameScreen.s_endGameEvaluator.getNextTrailPoint();
					if (el == null) {
						onEndedMoving(true);
					}
					else {
						startMovement(el);
					}
				}
				
				m_sprite.setPosition(fX, fY);
				m_spriteShadow.setPosition(fX, fY - SHADOW_OFFSET_Y);
				
				m_rollingAnim.update(fDt);
				SpriteKeyFrame tex = (SpriteKeyFrame)m_rollingAnim.getCurrentValue();
				m_sprite.setRegion(tex.getRegionX(), tex.getRegionY(), tex.getRegionWidth(), tex.getRegionHeight());
				break;
		}
	}
	
	private void onEndedMoving(boolean bSuccess)
	{
		if (bSuccess)
		{
			m_nState = END;
			for (GameFinishedListener item : m_gameFinishListner) {
				item.onGameFinishedSuccess();
			}
		}
		else
		{
			// Leaving the board after a tornado gives eFailOut; otherwise the evaluator decides
			// between a thermostat timeout and a plain melt.
			GameRules.eFailType failType = 	(m_nState == MELTING_OUT) ? GameRules.eFailType.eFailOut :
									(GameScreen.s_endGameEvaluator.isMeltedByTermostat()) ? 
											GameRules.eFailType.eFailTime : GameRules.eFailType.eFailMelted;
			m_nState = MELTING_END;
			for (GameFinishedListener item : m_gameFinishListner) {
				item.onGameFinishedFailed(failType);
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// The trail and puddle are drawn before the shadow and ball, so they appear underneath.
		switch (m_nState)
		{
			case MOVING_TORNADO:
				m_tornadoEffect.draw(batch);
				break;
			case MELTING:
			case MELTING_END:
			case MELTING_OUT:
				m_puddle.draw(batch);
				break;
		}
		m_spriteShadow.draw(batch);
		m_sprite.draw(batch);
	}
	
	/**
	 * startMelting sets MELTING and notifies listeners before the state is changed to MELTING_OUT.
	 */
	private void startMeltingOutside()
	{
		startMelting();
		m_nState = MELTING_OUT;
	}
	
	/**
	 * Stops the rolling sound, swaps in the melt texture, starts the puddle, and notifies
	 * listeners that melting has begun.
	 */
	public void startMelting()
	{
		m_nState = MELTING;
		SnowballGame.s_soundManager.stopRollingSound(false);
		m_sprite.setRegion(GameAssetsManager.s_snowballMelt.getRegionX(),GameAssetsManager.s_snowballMelt.getRegionY(),GameAssetsManager.s_snowballMelt.getRegionWidth(),GameAssetsManager.s_snowballMelt.getRegionHeight());
		m_puddle.startEffect();
		SnowballGame.s_soundManager.playMeltingSound();
		for (GameFinishedListener item : m_gameFinishListner) {
			item.onStartSnowballMelting();
		}
	}
	
	/**
	 * Ends any running effect first. A tornado that will end in melting refuses, and the call then
	 * returns without touching the target, so the ball keeps heading for its overshoot point.
	 */
	public void startMovement(EndGameEvaluator.EndTrailElement el)
	{
		switch (m_nState)
		{
			case MOVING_SNOW:
				m_snowEffect.forceEndEffect();
				break;
			case MOVING_FIRE:
				m_fireEffect.forceEndEffect();
				break;
			case MOVING_TORNADO:
				if (!m_tornadoEffect.forceEndEffect()) {
					return;
				}
				break;
		}
		// This stores the trail element's own vector, so a later m_endMoving.set writes into that
		// object.
		m_endMoving = el.m_nextPoint;
		// Maps the child index to a unit axis vector; any other value keeps the previous
		// direction.
		switch (el.m_dir)
		{
			case BlockPiece.LEFT_CHILD_IDX: // left
				m_dirMoving.set(-1, 0);
				break;
			case BlockPiece.RIGHT_CHILD_IDX: // right
				m_dirMoving.set(1, 0);
				break;
			case BlockPiece.UP_CHILD_IDX: // up
				m_dirMoving.set(0, 1);
				break;
			case BlockPiece.DOWN_CHILD_IDX: // down
				m_dirMoving.set(0, -1);
				break;
		}
		float fMult = SNOWBALL_SPEED;
		switch (el.m_blockType)
		{
			case BlockPiece.END_BLOCK:
				SnowballGame.s_soundManager.stopRollingSound(true);
				break;
			case BlockPiece.SNOW_BLOCK: // snow block
				m_nState = MOVING_SNOW;
				m_snowEffect.startEffect();
				break;
			case BlockPiece.FIRE_BLOCK: // fire block
				m_nState = MOVING_FIRE;
				// When a fire shrink would leave a scale of 0.1 or less, the ball melts instead.
				if (!m_fireEffect.startEffect()) {
					startMelting();
				}
				break;
			case BlockPiece.TORNADO_BLOCK: // tornado block
				// A tornado only starts from plain MOVING, but its slower speed applies in every
				// case.
				if (m_nState == MOVING) {
					m_nState = MOVING_TORNADO;
					m_tornadoEffect.startEffect();
					m_tornadoEffect.setEndEffectPos(GameScreen.s_endGameEvaluator.getTornadoNextPoint().m_nextPoint, el.m_bTornadoHalf);
				}
				fMult = SNOWBALL_TORNADO_SPEED;
				break;
			default:
				// The first move out of IDLE starts rolling and notifies listeners, then falls
				// through into default to set the normal speed.
				switch (m_nState) 
				{
					case IDLE:
						m_nState = MOVING;
						m_rollingAnim.startAnimation();
						SnowballGame.s_soundManager.startRollingSound();
						for (GameFinishedListener item : m_gameFinishListner) {
							item.onStartSnowballMovement();
						}
					default:
						fMult = SNOWBALL_SPEED;
						break;
				}
				break;
		}
		m_sprite.setRotation(el.m_rotation);
		m_movingInc.set(m_dirMoving.x * fMult, m_dirMoving.y * fMult);
	}
	
	/**
	 * Interpolates the ball and shadow scale linearly from m_fBeginScale to m_fEndScale over TIMER
	 * seconds; subclasses set m_fEndScale after calling super.startEffect.
	 */
	public class SnowballEffect
	{
		protected float m_fTimer;
		protected float m_fBeginScale;
		protected float m_fEndScale;
		protected float TIMER = 0.25f;
		
		public boolean startEffect()
		{
			m_fTimer = 0f;
			m_fBeginScale = m_sprite.getScaleX();
			return true;
		}
		
		public boolean forceEndEffect()
		{
			onEnd();
			return true;
		}
		
		private void onEnd()
		{
			m_sprite.setScale(m_fEndScale);
			m_spriteShadow.setScale(m_fEndScale);
		}
		
		/**
		 * Example: begin 1, end 1.5 and TIMER 0.25 give a scale of 1 + 0.5 × 0.1/0.25 = 1.2 after
		 * 0.1 s; at or past TIMER the end scale is applied and true is returned.
		 */
		public boolean update(float fDt)
		{
			m_fTimer += fDt;
			if (m_fTimer >= TIMER) 
			{
				onEnd();
				return true;
			}
			float fScale = m_fBeginScale + (m_fEndScale - m_fBeginScale) * m_fTimer / TIMER;
			m_sprite.setScale(fScale);
			m_spriteShadow.setScale(fScale);
			return false;
		}
	}
	
	public class SnowSnowballEffect extends SnowballEffect
	{
		@Override
		public boolean startEffect() {
			super.startEffect();
			// Adds half a snowball size to the scaled width, in scale units: at scale 1 the end is
			// (S + S/2)/S = 1.5.
			m_fEndScale = (m_fBeginScale * m_sprite.getWidth() + SNOWBALL_HALF_SIZE) / m_sprite.getWidth();
			SnowballGame.s_soundManager.playSnowSound();
			return true;
		}
	}
	
	public class FireSnowballEffect extends SnowballEffect
	{
		@Override
		public boolean startEffect() {
			super.startEffect();
			// Removes half a snowball size: scale 1 gives 0.5, and scale 0.5 gives 0, which fails
			// the 0.1 check.
			m_fEndScale = (m_fBeginScale * m_sprite.getWidth() - SNOWBALL_HALF_SIZE) / m_sprite.getWidth();
			if (m_fEndScale <= 0.1f) {
				return false;
			}
			SoundManager.playFireSound();
			return true;
		}
	}
	
	/**
	 * Runs three phases: ENLARGE grows the ball by SCALE_OFFSET over 0.85 s while a trail follows
	 * it, GLIDE waits until the centre passes m_endEffectPos, and SHRINK restores the size over
	 * 0.3 s. It returns true only after the shrink and only if the ball will not melt.
	 */
	public class TornadoSnowballEffect extends SnowballEffect
	{
		private static final float TRAIL_SCALE_RATIO = 0.52f;
		private static final float TRAIL_HEIGHT_RATIO = 0.9f;
		private static final int TRAIL_TEX_W = 372;
		private static final int TRAIL_TEX_H = 140;
		/**
		 * Width-per-height ratio of the trail texture, used to size the trail from the ball's
		 * height.
		 */
		private static final float TRAIL_WPH_RATIO = TRAIL_TEX_W / (float)TRAIL_TEX_H;
		
		/**
		 * These shadow the outer IDLE and m_nState; here they track the tornado's own phase.
		 */
		private final byte IDLE = 0;
		private final byte ENLARGE = 1;
		private final byte GLIDE = 2;
		private final byte SHRINK = 3;
		
		private byte m_nState = IDLE;
		
		private final float SCALE_OFFSET = 0.8f;
		private Vector2 m_endEffectPos = new Vector2();
		private boolean m_bEndMelting = false;
		
		private Sprite m_trail;
		
		public TornadoSnowballEffect()
		{
			m_trail = new Sprite(GameAssetsManager.s_snowBallTrail);
			
			
			float fTrailH = m_sprite.getHeight();
			float fTrailW = m_sprite.getHeight() * TRAIL_WPH_RATIO;
			m_trail.setBounds(
					m_sprite.getX() - fTrailW * TRAIL_HEIGHT_RATIO, 
					m_sprite.getY(),
					fTrailW, fTrailH);

			// The trail starts 0.9 of its width left of the ball, so this origin lands on the ball
			// centre and the trail rotates around the ball.
			m_trail.setOrigin(fTrailW * TRAIL_HEIGHT_RATIO + SNOWBALL_HALF_SIZE, fTrailH * 0.5f);
		}
		
		@Override
		public boolean startEffect() {
			m_nState = ENLARGE;
			// TIMER is per instance, so the longer grow time affects only this effect; stopEffect
			// changes it again for the shrink.
			TIMER = 0.85f;
			super.startEffect();
			m_fEndScale = m_fBeginScale + SCALE_OFFSET;
			SnowballGame.s_soundManager.playTornadoSound();
			
			m_trail.setScale(m_sprite.getScaleX() * TRAIL_SCALE_RATIO, m_sprite.getScaleX() * TRAIL_SCALE_RATIO);
			
			float fTrailW = m_sprite.getHeight() * TRAIL_WPH_RATIO;
			m_trail.setPosition(m_sprite.getX() - fTrailW * TRAIL_HEIGHT_RATIO, m_sprite.getY());
			m_trail.setRotation(m_sprite.getRotation() + 90);
			
			m_bEndMelting = false;
			return true;
		}
		
		@Override
		public boolean forceEndEffect()
		{
			// Refuses to end early when the glide will end in melting, so startMovement leaves the
			// path alone.
			if (!m_bEndMelting) {
				super.onEnd();
				return true;
			}
			return false;
		}
		
		/**
		 * Changes pos in place. If the tornado exit lies within 1.5 blocks (half) or 2 blocks of
		 * the ball centre, the ball is sent 2.5 blocks ahead instead and marked to melt. Example:
		 * a distance of 1.8 blocks melts only when the exit is not a half. The glide stops 0.6
		 * blocks before the target.
		 */
		public void setEndEffectPos(Vector2 pos, boolean bIsHalf)
		{
			Vector2 currentPos = new Vector2(m_sprite.getX() + SNOWBALL_HALF_SIZE, m_sprite.getY() + SNOWBALL_HALF_SIZE);
			if (pos.dst(currentPos) <= Globals.BLOCK_PIECE_SIZE * (bIsHalf ? 1.5f : 2.0f))
			{
				m_bEndMelting = true;
				pos.x = currentPos.x + m_dirMoving.x * Globals.BLOCK_PIECE_SIZE * 2.5f;
				pos.y = currentPos.y + m_dirMoving.y * Globals.BLOCK_PIECE_SIZE * 2.5f;
				m_endMoving.set(pos);
			}
			m_endEffectPos.set(pos.x - m_dirMoving.x * Globals.BLOCK_PIECE_SIZE * 0.6f, pos.y - m_dirMoving.y * Globals.BLOCK_PIECE_SIZE * 0.6f);
			m_endMoving.set(pos);
		}
		
		/**
		 * Shrinks from the enlarged scale back down by SCALE_OFFSET, which reverses the ENLARGE
		 * step.
		 */
		private void stopEffect()
		{
			m_nState = SHRINK;
			m_fTimer = 0f;
			TIMER = 0.3f;
			m_fBeginScale = m_fEndScale;
			m_fEndScale -= SCALE_OFFSET;
		}
		
		@Override
		public boolean update(float fDt)
		{
			boolean bResult = false;
			switch (m_nState)
			{
				case ENLARGE:
					if (super.update(fDt)) {
						m_nState = GLIDE;
					}
					
					m_trail.setScale(m_sprite.getScaleX() * TRAIL_SCALE_RATIO, m_sprite.getScaleX() * TRAIL_SCALE_RATIO);
					
					float fTrailW = m_sprite.getHeight() * TRAIL_WPH_RATIO;
					m_trail.setPosition(m_sprite.getX() - fTrailW * TRAIL_HEIGHT_RATIO, m_sprite.getY());
					m_trail.setRotation(m_sprite.getRotation() + 90);

					break;
				case GLIDE:
				{
					float fX = m_sprite.getX() + SNOWBALL_HALF_SIZE;
					float fY = m_sprite.getY() + SNOWBALL_HALF_SIZE;
					
					// Uses the same direction-sign test as act, but on the ball centre.
					if ( m_dirMoving.x * fX >= m_endEffectPos.x * m_dirMoving.x &&
						 m_dirMoving.y * fY >= m_endEffectPos.y * m_dirMoving.y )
					{
						stopEffect();
					}
					
					fTrailW = m_sprite.getHeight() * TRAIL_WPH_RATIO;
					m_trail.setPosition(m_sprite.getX() - fTrailW * TRAIL_HEIGHT_RATIO, m_sprite.getY());
					break;
				}
				case SHRINK:
					if (super.update(fDt))
					{
						if (m_bEndMelting) {
							// In the melting case bResult stays false, so act does not return to
							// MOVING; startMeltingOutside sets MELTING_OUT.
							Snowball.this.startMeltingOutside();
						}
						else {
							bResult = true;
						}
					}
					break;
			}
			return bResult;
		}
		
		public void draw(Batch batch)
		{
			switch (m_nState)
			{
				case ENLARGE:
				case GLIDE:
					m_trail.draw(batch);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Over PUDDLE_ANIM_TIME the puddle grows from START_SCALE while the ball and shadow shrink to
	 * zero scale and fade out.
	 */
	public class PuddleAnimation
	{
		public float m_fSnowBallScaleInc;
		public float m_fSnowBallStartScale;
		public Sprite m_spritePuddle;
		public float m_fTimer;
		
		public final float START_SCALE = 0.3f;
		public final float PUDDLE_SIZEX = Globals.BLOCK_PIECE_SIZE * 1.08f;
		public final float PUDDLE_SIZEY =  Globals.BLOCK_PIECE_SIZE * 1.21f;
		public final float PUDDLE_ANIM_TIME =  0.2f;
		public final float PUDDLE_SCALE_INC =  3.5f;
		
		public PuddleAnimation(){
			m_spritePuddle = new Sprite(GameAssetsManager.s_puddleTexture);
			// Centres the puddle under the ball; the offsets are negative because the puddle is
			// larger than the ball.
			m_spritePuddle.setBounds(m_sprite.getX() + (SNOWBALL_SIZE - PUDDLE_SIZEX) * 0.5f, m_sprite.getY() + (SNOWBALL_SIZE - PUDDLE_SIZEY) * 0.5f, PUDDLE_SIZEX, PUDDLE_SIZEY);
			m_spritePuddle.setOrigin(PUDDLE_SIZEX * 0.5f, PUDDLE_SIZEY * 0.5f);
			m_spritePuddle.setScale(START_SCALE);
		}
		
		public void startEffect() {
			m_spritePuddle.setPosition(m_sprite.getX() + (SNOWBALL_SIZE - PUDDLE_SIZEX) * 0.5f, m_sprite.getY() + (SNOWBALL_SIZE - PUDDLE_SIZEY) * 0.5f);
			m_spritePuddle.setScale(START_SCALE);
			
			m_fSnowBallStartScale = m_sprite.getScaleX();
			// Chosen so the ball's scale reaches 0 at PUDDLE_ANIM_TIME: a start scale of 1.5 gives
			// -7.5 per second.
			m_fSnowBallScaleInc = -1f * m_fSnowBallStartScale / PUDDLE_ANIM_TIME;
		}
		
		public boolean update(float fDt)
		{
			m_fTimer += fDt;
			if (m_fTimer >= PUDDLE_ANIM_TIME)
			{
				m_spritePuddle.setScale(1f);
				m_sprite.setScale(0f);
				return true;
			}
			m_spritePuddle.setPosition(m_sprite.getX() + (SNOWBALL_SIZE - PUDDLE_SIZEX) * 0.5f, m_sprite.getY() + (SNOWBALL_SIZE - PUDDLE_SIZEY) * 0.5f);
			// At t = 0.1 the puddle scale is 0.3 + 3.5 × 0.1 = 0.65; at 0.2 it reaches 1.0, the
			// value the finish branch sets.
			m_spritePuddle.setScale(START_SCALE + PUDDLE_SCALE_INC * m_fTimer);
			m_sprite.setAlpha(1f - m_fTimer / PUDDLE_ANIM_TIME);
			m_sprite.setScale(m_fSnowBallStartScale + m_fSnowBallScaleInc * m_fTimer);
			m_spriteShadow.setScale(m_fSnowBallStartScale + m_fSnowBallScaleInc * m_fTimer);
			m_spriteShadow.setAlpha(1f - m_fTimer / PUDDLE_ANIM_TIME);
			return false;
		}
		
		public void draw(Batch batch) {
			m_spritePuddle.draw(batch);
		}
	}
}
