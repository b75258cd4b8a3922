/*
 * Draws a falling, twinkling star shower clipped to a horizontal band. The constructor lays out 15
 * rows of 8 stars, 120 sprites in all, with random size, tint, spacing and fall speed. startFX
 * shifts every star by one vertical offset and places the clipping band just under the given y;
 * without it the band starts at FX_POS.y. Each frame, update shrinks and drops the stars, and draw
 * clips them with a scissor box and draws them in one batch pass.
 */
package com.galtatix.frozenpath.MainMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.MainMenu.DailyReward.DailyRewardPage;

public class RainingStarsFX
{
    public static final int NO_OF_LINES                 = 15;
    public static final int STARS_PER_LINE              = 8;
    public static final Vector2 FX_SIZE                 = new Vector2(Globals.SCREEN_SIZE.x*0.8f,Globals.SCREEN_SIZE.y*0.4f);
    /**
     * FX_POS.x = 0.5W - 0.45 × 0.8W = 0.14W.
     */
    public static final Vector2 FX_POS                  = new Vector2(Globals.SCREEN_SIZE.x*0.5f-FX_SIZE.x*0.45f,Globals.SCREEN_SIZE.y*0.90f);
    public static final float STAR_MAX_SIZE             = Globals.SCREEN_SIZE.x*0.12f;

    /**
     * Each gap in a row is 50–100% of this, and a row's 7 gaps add up to at most FX_SIZE.x, so the
     * last star starts no further right than FX_POS.x + FX_SIZE.x.
     */
    public static final float LINE_OFFSET_X             = FX_SIZE.x/7.0f;
    public static final float LINE_OFFSET_Y             = FX_SIZE.y/14.0f;

    private RainStar[] m_starFX                         = new RainStar[STARS_PER_LINE*NO_OF_LINES];

    private float m_yPos;

    public static class RainStar
    {
        /**
         * Scale falls 5 units per second, so from 1.0 it drops below 0.2 in 0.16 s and snaps back
         * to 1.0, making the star pulse.
         */
        public static final float SPEED_OF_SCALE        = 5.0f;

        public static final Color STAR_OTHER            = new Color(1,1,0.8117647f,1);

        private Sprite m_star;
        private float m_fScale;
        private float m_fDownSpeed;

        public RainStar(float fXPos,float fYPos,float fSpeed)
        {
            // Width is 20–100% of STAR_MAX_SIZE; the sprite is square and its origin centred, so
            // scaling shrinks it about its middle.
            float fWidth = STAR_MAX_SIZE*MathUtils.random(0.2f,1.0f);
            m_star = new Sprite(GameAssetsManager.s_frostStar);

            // About half the stars get the STAR_OTHER tint.
            if(MathUtils.randomBoolean())
            {
                m_star.setColor(STAR_OTHER);
            }

            m_star.setBounds(fXPos,fYPos,fWidth, fWidth);
            m_star.setOrigin(fWidth*0.5f,fWidth*0.5f);

            m_fDownSpeed = fSpeed;
        }

        public void start(float fDeltaY)
        {
            m_fScale = MathUtils.random(0.1f,1.0f);

            // The offset is added to the current y, so calling startFX again moves the stars on
            // from where they have fallen rather than from their starting row.
            m_star.setY(m_star.getY()+fDeltaY);
        }

        public void draw(Batch batch)
        {
            m_star.draw(batch);
        }

        public void update(float fDt)
        {
            m_fScale-=SPEED_OF_SCALE*fDt;

            // A start scale below 0.2 is raised to 1.0 on the first update.
            if(m_fScale<0.2f)
            {
                m_fScale=1.0f;
            }

            m_star.setScale(m_fScale);

            // Speed grows by 1 unit per second every second, and stars are never moved back up, so
            // they keep falling further below the band.
            m_star.setY(m_star.getY()-(m_fDownSpeed*fDt));

            m_fDownSpeed+=fDt;
        }
    }

    public RainingStarsFX()
    {
        float fXPos = FX_POS.x;
        float fYPos = FX_POS.y;

        int k = 0;

        // The first row falls at 130 ± 10 units/s; each following row is 5 slower, down to 60 ± 10
        // for the fifteenth.
        float fSpeedDown = 130.0f;

        m_yPos = FX_POS.y;

        for (int i = 0; i < NO_OF_LINES; i++)
        {
            for (int j = 0; j < STARS_PER_LINE; j++)
            {
                m_starFX[k] = new RainStar(fXPos,fYPos, 20*MathUtils.random(-0.5f,0.5f)+fSpeedDown);

                fXPos+=LINE_OFFSET_X*MathUtils.random(0.5f,1.0f);

                k++;
            }

            fXPos=FX_POS.x;
            // Rows are not stacked: every row after the first starts within half a LINE_OFFSET_Y
            // of FX_POS.y, so all rows overlap in one narrow band.
            fYPos=FX_POS.y+LINE_OFFSET_Y*MathUtils.random(-0.5f,0.5f);
            fSpeedDown-=5.0f;
        }
    }

    public void startFX(float fPosY)
    {
        // The visible band is the SHELF_HEIGHT just below fPosY, while the stars start around
        // fPosY and fall into it.
        m_yPos = (fPosY- DailyRewardPage.SHELF_HEIGHT);

        float fDeltaY = fPosY-FX_POS.y;

        for (int i = 0; i < m_starFX.length; i++)
        {
            m_starFX[i].start(fDeltaY);
        }
    }

    public void draw(Batch batch)
    {
        // batch.end flushes before the scissor test is disabled, so every star is clipped and
        // later drawing is not.
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        Gdx.gl.glScissor((int)FX_POS.x,(int)m_yPos,(int)FX_SIZE.x,(int)DailyRewardPage.SHELF_HEIGHT);

        batch.begin();

        for (int i = 0; i < m_starFX.length; i++)
        {
            m_starFX[i].draw(batch);
        }

        batch.end();

        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
    }

    public void update(float fDt)
    {
        for (int i = 0; i < m_starFX.length; i++)
        {
            m_starFX[i].update(fDt);
        }
    }
}
