/*
 * The win sub-panel shows three counters (moves, goal, time) in a row with three stars above them.
 * show fills them from the rules and from the move and timer state, and startAnimation starts all
 * three counters at the same time. onEndAnimation then chains the rest: the time counter's end
 * starts star 0, each star's end starts the next one, and the third star's end ends this panel's
 * animation so its delegate is told. Star shake requests are passed up to the delegate.
 */
package com.galtatix.frozenpath.Game.Score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;

public class WinScoring extends ScoreScreenElement implements ScoreAnimationDelegate 
{
	public static final float STAR_POS_Y_OFFSET = 0.584f * ScoringInfo.BACKGROUND_SIZE.y;
	public static final float INFO_Y_OFFSET = 0.30f * ScoringInfo.BACKGROUND_SIZE.y;
	public static final float INFO_X_OFFSET	= 0.02f * ScoringInfo.BACKGROUND_SIZE.x;
	
	private ScoringInfoElement[] m_scoringInfo;
	private ScoreStar[] m_star;
	
	public WinScoring(Vector2 pos, ScoreAnimationDelegate del)
	{
		super(pos.y, del);
		
		float fPosY = pos.y;
		
		// The caller's pos vector is overwritten while the boxes and stars are laid out.
		m_scoringInfo = new ScoringInfoElement[3];
		
		pos.y = fPosY + INFO_Y_OFFSET;
		// The three boxes are centred with a gap of INFO_X_OFFSET between them, so the first
		// starts 1.5 box widths plus one gap left of centre.
		pos.x = 0.5f * Globals.SCREEN_SIZE.x - INFO_X_OFFSET - ScoringInfoElement.BKG_SIZE.x * 1.5f;
		m_scoringInfo[0] = new ScoringInfoElement(pos, "moves", this);
	
		pos.x = pos.x + INFO_X_OFFSET + ScoringInfoElement.BKG_SIZE.x;
		m_scoringInfo[1] = new ScoringInfoElement(pos, "goal", this);
		
		pos.x = pos.x + INFO_X_OFFSET + ScoringInfoElement.BKG_SIZE.x;
		m_scoringInfo[2] = new ScoringInfoElement(pos, "time", this);
		
		// The stars sit edge to edge, centred on the screen.
		pos.x = 0.5f * Globals.SCREEN_SIZE.x - 1.5f * ScoreStar.STAR_SIZE.x;
		pos.y = fPosY + STAR_POS_Y_OFFSET;
		
		m_star = new ScoreStar[3];
		for(int i = 0; i < m_star.length; ++i)
		{
			m_star[i] = new ScoreStar(pos, i, this);
			pos.x += ScoreStar.STAR_SIZE.x;
		}
	
	}
	
	//META ----------------------------------------------
	
	@Override
	public void setY(float fYPos)
	{	
		super.setY(fYPos);
		
		float fY = fYPos + INFO_Y_OFFSET;
		for(int i = 0; i < m_scoringInfo.length; ++i)
		{
			m_scoringInfo[i].setY(fY);
		}
		
		fY = fYPos + STAR_POS_Y_OFFSET;
		for(int i = 0; i < m_star.length; ++i)
		{
			m_star[i].setY(fY);
		}
		
		
	}
	
	//PROCESS ----------------------------
	
	@Override
	public void startAnimation()
	{
		for(int i = 0; i < m_scoringInfo.length; ++i)
		{
			m_scoringInfo[i].startAnimation();
		}
	}
	
	public void show()
	{
		int nEarnedStars = SnowballGame.s_gameRules.getStarsEarned();
		// Star i is lit when i < earned; for example, 2 earned stars light stars 0 and 1.
		for(int i = 0; i < 3; ++i)
		{
			m_star[i].show(i < nEarnedStars);
		}
		
		m_scoringInfo[0].show(GameScreen.s_movesManager.getCurrentMoves());
		m_scoringInfo[1].show(GameScreen.s_movesManager.getGoalMoves());
		// The remaining time is the level timer minus the elapsed time, with the elapsed time
		// truncated to whole units.
		int time = GameAssetsManager.s_level.getGameTimer() - (int)GameScreen.s_endGameEvaluator.getCurrentTime();
		m_scoringInfo[2].show(time);
		
	}

	@Override
	public void act(float fDelta) 
	{
		// These loops use a fixed 3, which matches the size of both arrays.
		for(int i = 0; i < 3; ++i)
		{
			m_scoringInfo[i].act(fDelta);
			m_star[i].act(fDelta);
		}
	}

	
	
	//DRAW ----------------------------------------
	@Override
	public void draw(Batch batch, float fParentAlpha) 
	{	
		for(int i = 0; i < 3; ++i)
		{	
			m_star[i].draw(batch, fParentAlpha);
			m_scoringInfo[i].draw(batch, fParentAlpha);
		}
		
		
		
	}

	@Override
	public void onEndAnimation(Object animator) 
	{
		// Matching is by identity. Ends from the moves and goal counters are ignored, so only the
		// time counter starts the star chain.
		if(m_scoringInfo[2] == animator)
		{
			Gdx.app.log("StarSHAKE", "0");
			m_star[0].startAnimation();
		}
		else if(m_star[0] == animator)
		{
			Gdx.app.log("StarSHAKE", "1");
			m_star[1].startAnimation();
		}
		else if(m_star[1] == animator)
		{
			Gdx.app.log("StarSHAKE", "2");
			m_star[2].startAnimation();
		}
		else if(m_star[2] == animator)
		{
			endAnimation();
		}
		
	}

	@Override
	public void startShakeAnimation() {
		this.m_delegate.startShakeAnimation();
	}
	
	
}
