/*
 * Plays a timed sequence of keyframe values. A caller builds keyframes with ascending times,
 * constructs an Animation, calls startAnimation, then passes frame deltas to update and reads
 * getCurrentValue to draw. update moves the current/next frame pair forward as the scaled timer
 * passes keyframe times, and plays the sound of each frame it enters. At the last keyframe's time,
 * onFinished either freezes on that frame or restarts the loop. getCurrentValue blends toward the
 * next keyframe when that keyframe is linear.
 */
package com.galtatix.frozenpath.Animation;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.SnowballGame;

public class Animation
{
	public enum eInterpolationType
	{
		eLinear,
		eFlat,
	};

	public enum eAnimationState
	{
		eStopped,
		ePaused,
		ePlaying,
	};

	public enum ePlayMode
	{
		eFireForget,
		eLoop,
	};

	public static class KeyFrame
	{
		private final KeyFrameElement m_keyValue;
		private final float m_fTime;
		eInterpolationType m_eInterp;
		private final Sound m_sound;

		/** Without sound. */
		public KeyFrame(KeyFrameElement value, float fTime, eInterpolationType type)
		{
			this(value, fTime, type, null);
		}

		/** With sound. */
		public KeyFrame(KeyFrameElement value, float fTime, eInterpolationType type, Sound snd)
		{
			m_keyValue = value;
			m_fTime = fTime;
			m_eInterp = type;
			m_sound = snd;
		}

		public float getTime()
		{
			return m_fTime;
		}

		public eInterpolationType getInterpolationType()
		{
			return m_eInterp;
		}

		public KeyFrameElement getValueAtKeyFrame()
		{
			return m_keyValue;
		}

		/**
		 * Plays only when a sound was given and the global game rules have sound switched on.
		 */
		public void playSound() 
		{
			if(m_sound != null)
			{
				if(SnowballGame.s_gameRules.isSoundOn())
				{
					m_sound.play();
				}
			}
		}
		
		public void setBounds(Vector2 pos, Vector2 size)
		{
			m_keyValue.setBounds(pos.x, pos.y, size.x, size.y);
		}
	}

	private final KeyFrame[] m_keyFrames;
	private KeyFrameElement m_value;
	private float m_fSpeed;
	private float m_fTimer;
	private float m_duration;

	private int m_nextFrame;
	private int m_currentFrame;
	private ePlayMode m_playMode;
	private eAnimationState m_animState;

	/**
	 * Needs at least one keyframe, and the last keyframe's time becomes the duration; the
	 * animation begins stopped at frame 0.
	 */
	public Animation(KeyFrame[] keyFrames, float fSpeed, ePlayMode play)
	{
		m_keyFrames = keyFrames;
		m_duration = keyFrames[keyFrames.length-1].m_fTime;
		m_fSpeed = fSpeed;
		m_fTimer = m_duration;
		
		m_playMode = play;
		reset();
		
		m_animState = eAnimationState.eStopped;
		
	}

	/**
	 * With a single keyframe, both the current and next indices stay 0.
	 */
	private void reset()
	{
		m_fTimer = 0;
		m_nextFrame = 0;
		if(m_keyFrames.length > 1)
			m_nextFrame = 1;
		
		m_currentFrame = 0;
		m_value = m_keyFrames[0].getValueAtKeyFrame();
	}

	public void startAnimation()
	{
		reset();
		m_animState = eAnimationState.ePlaying;
	}

	public void stopAnimation()
	{
		reset();
		m_animState = eAnimationState.eStopped;
	}

	public void onFinished()
	{
		switch(m_playMode)
		{
		case eFireForget:
		{
			// Snap to last frame.
			m_value = m_keyFrames[m_keyFrames.length-1].getValueAtKeyFrame();
			m_keyFrames[m_keyFrames.length-1].playSound();
			m_animState = eAnimationState.eStopped;
		}
		break;
		case eLoop:
		{
			startAnimation();
		}
		break;
		}
	}
	
	/**
	 * Advances at most one keyframe per call, so a delta that jumps past several keyframe times
	 * catches up over later calls. Example with times 0, 1, 2 and speed 1: at timer 1.0 frame 1
	 * becomes current, and at 2.0 onFinished runs.
	 */
	public void update(float fDt)
	{
		switch(m_animState)
		{
		case ePlaying:
			m_fTimer+=(m_fSpeed*fDt);
			if(m_keyFrames.length > 1)
			{
				if(m_fTimer >= m_duration)
				{
					onFinished();
				}
				else if(m_fTimer >= m_keyFrames[m_nextFrame].getTime())
				{
					// The last keyframe never becomes current here; it is reached only through
					// onFinished.
					if(m_nextFrame+1 < m_keyFrames.length)
					{
						m_currentFrame = m_nextFrame;
						m_nextFrame = m_currentFrame+1;
						m_value = m_keyFrames[m_currentFrame].getValueAtKeyFrame();
						m_keyFrames[m_currentFrame].playSound();
					}
				}
			}
			
			break;
		case ePaused:
			break;
		case eStopped:
			break;
		
		}
	}
	

	/**
	 * The segment type comes from the next keyframe. For times 1 and 2 with the timer at 1.5, the
	 * ratio is 0.5, and lerp is applied to the current keyframe's own element object.
	 */
	public KeyFrameElement getCurrentValue()
	{
		switch(m_keyFrames[m_nextFrame].getInterpolationType())
		{
		case eLinear:
		{
			float fRatio = (m_fTimer - m_keyFrames[m_currentFrame].getTime()) / (m_keyFrames[m_nextFrame].getTime() - m_keyFrames[m_currentFrame].getTime());
			m_value.lerp(m_keyFrames[m_nextFrame].getValueAtKeyFrame(), fRatio);
		}
		break;
		default:
			break;
		}
		return m_value;
	}
	
	public boolean isAnimPlaying()
	{
		return (m_animState == eAnimationState.ePlaying);
	}
	
}
