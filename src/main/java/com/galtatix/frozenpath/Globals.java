/*
 * Shared screen-derived layout sizes, colours and touch constants, plus math helpers for
 * formatting counts, smoothing motion and rubber-band scrolling. Every size is computed from
 * Gdx.graphics when the class first loads, so the class must not be touched before the libGDX
 * graphics backend exists.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Globals
{
	public static final float   BKG_OFFSET = 50f;
	public static final float   FAIL_EXTRA_TIME = 2f;
	public static final Vector2 SCREEN_SIZE  = new Vector2(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

	/**
	 * The square table takes 95 percent of the width or 52.6 percent of the height, whichever is
	 * smaller, and BLOCK_PIECE_SIZE is a quarter of it; on 720 by 1280 that gives 673.28 and
	 * 168.32 pixels.
	 */
	public static final float GAME_TABLE_SIZE = Math.min(SCREEN_SIZE.x * 0.95f,  0.526f * SCREEN_SIZE.y);
	public static float BLOCK_PIECE_SIZE = GAME_TABLE_SIZE/4f; 
	public static final Vector2 GAME_TABLE_POS = new Vector2( 0.5f * (SCREEN_SIZE.x - GAME_TABLE_SIZE),0.352f * SCREEN_SIZE.y);
	
	/**
	 * Ratio of the real screen to a 720 by 1280 reference layout, per axis.
	 */
	public static final Vector2 DESIGN_SCALE_RATIO = new Vector2((SCREEN_SIZE.x / 720f),(SCREEN_SIZE.y / 1280f));
	public static final Color BLUE_TEXTS = new Color((163f / 255f),(230f / 255f),(250f / 255f),1);
	public static final Vector2 BUTTON_CLOSE_SIZE = new Vector2(0.0867f  * SCREEN_SIZE.y,0.085f * SCREEN_SIZE.y);
	public static final Color BLUE_TEXT_COLOR = new Color((112f / 255f),(236f / 255f),(245f / 255f),1);
	public static final Color DR_BLUE_TEXT_COLOR = new Color((73f / 255f),(91f / 255f),(159f / 255f),1);
	public static final Color DR_CLAIM_TEXT_COLOR = new Color((206f / 255f),(236f / 255f),(66f / 255f),1);
	
	public static final float DOWN_OFF_TOUCHDOWN = 0.03f;
	public static final float SCALE_ON_TOUCHDOWN = 0.95f;
	
	public static final Vector2 TAP_ERROR  = new Vector2(SCREEN_SIZE.x * 0.009f,SCREEN_SIZE.y * 0.02f);
	
	private static SmoothReturn s_smoothReturn = new SmoothReturn();
	
	/**
	 * Counts above 1000 become K and counts above 1000000 become M, with one decimal truncated
	 * rather than rounded. So 1234 gives 1.2K, 2560000 gives 2.5M, and exactly 1000 stays 1000.
	 */
	public static String getFormatText(long gems)
	{
		String availGems = "" + gems;
		if(gems > 1000)
		{
			if(gems > 1000000)
			{	
				availGems = ((int)(gems / 100000f)/ 10f)  + "M";
			}else
				availGems = ((int)(gems / 100f)/ 10f)  + "K";
		}
		return availGems;
	}
	
	public static class SmoothReturn 
	{
		public float m_value;
		public float m_velocity;
	}
	
	/**
	 * Damped follow toward target. Displacement is capped at maxSpeed times smoothTime, stepped
	 * with the current velocity and scaled by the damping factor. If the step would pass the
	 * original target, the value snaps to it with zero velocity. The result is one shared static
	 * instance overwritten by every call, so read both fields before calling again.
	 */
	public static SmoothReturn smoothDamp(float current, float target, float currentVelocity, float smoothTime, float maxSpeed, float deltaTime)
	{
	    smoothTime = Math.max(0.0001F, smoothTime);
	    float omega = 2F / smoothTime;
	    float exponent = omega * deltaTime;
	    // Polynomial approximation of exp(-exponent), the damping factor for this step.
	    float dampingFactor = 1F / (1F + exponent + 0.48F * exponent * exponent + 0.235F * exponent * exponent * exponent);
	    float displacement = current - target;
	    float originalTarget = target;
	    float maxDisplacement = maxSpeed * smoothTime;
	    displacement = MathUtils.clamp(displacement, -maxDisplacement, maxDisplacement);
	    target = current - displacement;
	    float stepDelta = (currentVelocity + omega * displacement) * deltaTime;
	    currentVelocity = (currentVelocity - omega * stepDelta) * dampingFactor;
	    float newValue = target + (displacement + stepDelta) * dampingFactor;
	    if ((originalTarget - current > 0.0F) == (newValue > originalTarget))
	    {
	        newValue = originalTarget;
	        currentVelocity = (newValue - originalTarget) / deltaTime;
	    }
	    
	    s_smoothReturn.m_value = newValue;
	    s_smoothReturn.m_velocity = currentVelocity;
	    return s_smoothReturn;
	}
	
	public static float getRubberDelta(float overStretching, float viewSize) 
	{ 
	    // Halves the overscroll and shrinks it further as it nears the view size: overscroll 100
	    // in a 1000 view yields 45, and at the full view size it yields 0.
	    return (1 - (Math.abs(overStretching) / viewSize)) * 0.5f * overStretching; 
	} 
}
