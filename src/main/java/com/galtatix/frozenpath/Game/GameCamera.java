/*
 * Orthographic camera fixed on the screen centre that can shake vertically. startShakeAnim starts
 * or extends a shake, update shifts the camera by a random vertical offset every 0.02 seconds
 * until the shake time runs out, and stopShakeAnim restores the stored centre.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.Globals;

public class GameCamera  extends OrthographicCamera  {

	private static final float UPDATE_SHAKE = 0.02f;
	public static final float CAMERA_SHAKE_TIME = 0.2f;
	
	private final int IDLE = 0;
	private final int SHAKE_ANIM = 1;
	private int m_nState = IDLE;
	
	private Vector2 m_initialPosition = new Vector2();
	private float m_fAmplitude;
	private float m_fAnimShakeTimer = 0;
	private float m_fAnimTimer = 0;
	
	public GameCamera()
	{
		super(Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y);
		m_fAmplitude = 5.0f;
		position.set(Globals.SCREEN_SIZE.x / 2, Globals.SCREEN_SIZE.y / 2, 0);
		m_initialPosition.set(position.x, position.y);		
	}

	/**
	 * Calling again during a shake makes it stronger and longer: two calls give an amplitude of 5
	 * × 1.3 = 6.5 and 0.4 seconds.
	 */
	public void startShakeAnim()
	{
		switch (m_nState)
		{
			case IDLE:
			{
				m_nState = SHAKE_ANIM;
				// Preset to the step length so the first update moves the camera at once.
				m_fAnimShakeTimer = UPDATE_SHAKE;
				m_fAmplitude = 5.0f;
				m_fAnimTimer = CAMERA_SHAKE_TIME;
				break;
			}
			case SHAKE_ANIM:
			{
				m_fAmplitude *= 1.3f;
				m_fAnimTimer += CAMERA_SHAKE_TIME;
				break;
			}
		}
	}
	
	public void stopShakeAnim()
	{
		m_nState = IDLE;
		position.set(m_initialPosition.x, m_initialPosition.y, 0);
	}
	
	@Override
	public void update()
	{
		// The matrices are rebuilt before the new offset is set, so each offset only takes effect
		// from the next update.
		super.update();
		switch (m_nState)
		{
			case SHAKE_ANIM:
			{
				m_fAnimShakeTimer += Gdx.graphics.getDeltaTime();
				if (m_fAnimShakeTimer >= UPDATE_SHAKE)
				{
					m_fAnimTimer -= m_fAnimShakeTimer;
					m_fAnimShakeTimer = 0;
					float fOffsetY = MathUtils.random(-1.0f, 1.0f) * m_fAmplitude;
					position.set(m_initialPosition.x, m_initialPosition.y + fOffsetY, 0);
					if (m_fAnimTimer <= 0)
					{
						stopShakeAnim();
					}
				}
				break;
			}
		}
		
	}
}
