/*
 * Draws the thermostat control as a scene2d actor: a background, a temperature indicator, a
 * needle, the button and a gem-count label. All of these sit at fixed fractions of
 * Globals.SCREEN_SIZE. The needle angle comes from GameScreen.s_endGameEvaluator's current time.
 * Each act() call copies the current frame of one of three animations into the button's texture
 * region. configure() reads the tutorial manager to set input, needle visibility and the tutorial
 * animations; it runs at construction and again from onRestart(). A touch is split into
 * onTouchDown(), which presses the button and reports whether input is on, and onTouchUp(), which
 * starts the frost power-up when the game rules allow it.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.Animation.Animation;
import com.galtatix.frozenpath.Animation.SpriteKeyFrame;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;
import com.galtatix.frozenpath.TextBoxDropShadow;

public class TermostatElement extends Actor 
{
    /**
     * Spaces the alarm keys in m_keyFrameFlash: each time is an even number divided by this, so
     * keys fall 1/3 apart, from 0 to 10/6.
     */
    private static final float NO_OF_KEYS = 6f;

    /**
     * 360/80 gives 4.5 degrees per unit of getCurrentTime(), so 80 units make a full turn; for
     * example, at time 20 act() sets -90 + 90 = 0 degrees.
     */
    public static final float           DEGREE_PER_SEC  = 360f / 80f;
    public static final Vector2         CENTER_OF_POSITION      = new Vector2(Globals.SCREEN_SIZE.x * 0.5f, Globals.SCREEN_SIZE.y * 0.231f);
    /**
     * Both axes use screen height, so the button, needle and indicator keep their shape on any
     * aspect ratio.
     */
    public static final Vector2         TERMO_BUTTON_SIZE       = new Vector2(Globals.SCREEN_SIZE.y * 0.17f, Globals.SCREEN_SIZE.y * 0.17f);
    public static final Vector2         TERMO_NEEDLE_SIZE       = new Vector2(Globals.SCREEN_SIZE.y * 0.201f, Globals.SCREEN_SIZE.y * 0.201f);
    public static final Vector2         TERMO_INDICATOR_SIZE    = new Vector2(Globals.SCREEN_SIZE.y * 0.196f, Globals.SCREEN_SIZE.y * 0.125f);

    /**
     * The indicator's bottom edge sits this far below CENTER_OF_POSITION (see its setBounds in the
     * constructor).
     */
    public static final float           IND_Y_CENTER_OFFSET     = Globals.SCREEN_SIZE.y * 0.03f;

    public static final Vector2         GEMS_INDICATOR_SIZE     = new Vector2(Globals.SCREEN_SIZE.x * 0.15f, Globals.SCREEN_SIZE.y * 0.038f);
    /**
     * Centres the gem row horizontally, 0.11 screen heights below the thermostat centre.
     */
    public static final Vector2         GEMS_INDICATOR_POS      = new Vector2((Globals.SCREEN_SIZE.x - GEMS_INDICATOR_SIZE.x) * 0.5f, CENTER_OF_POSITION.y - Globals.SCREEN_SIZE.y * 0.11f);

    public static final Vector2         BKG_SIZE                = new Vector2(0.2074228f * Globals.SCREEN_SIZE.y, 0.226f * Globals.SCREEN_SIZE.y);
    public static final Vector2         BKG_POS                 = new Vector2((Globals.SCREEN_SIZE.x - BKG_SIZE.x) * 0.5f, Globals.SCREEN_SIZE.y * 0.1173f);

    private Sprite      m_termostatInd;
    private Sprite      m_needle;
    private Sprite      m_button;
    private Sprite      m_buttonBkg;
    private Sprite      m_gem;

    private TextBoxDropShadow  m_gemNo;

    private boolean     m_bInputEnabled;
    private boolean     m_bShowGem;
    private boolean     m_bShowNeedle;
    private Animation   m_flashAnim;
    private Animation   m_flashAnimTUT;
    private Animation   m_whiteFlashAnimTUT;

    /**
     * Alternates the normal and fail images, with the alarm sound on every fail key. It plays
     * fire-and-forget, and act() only advances it once the timer has reached zero.
     */
    private final Animation.KeyFrame[] m_keyFrameFlash =
    {
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 0f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatFail), 2f/NO_OF_KEYS, Animation.eInterpolationType.eFlat, GameAssetsManager.s_alarmSound),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 4f/NO_OF_KEYS, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatFail), 6f/NO_OF_KEYS, Animation.eInterpolationType.eFlat, GameAssetsManager.s_alarmSound),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 8f/NO_OF_KEYS, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatFail), 10f/NO_OF_KEYS, Animation.eInterpolationType.eFlat, GameAssetsManager.s_alarmSound)
    };

    /**
     * Looping tutorial cue: two normal keys, then two fail keys, a quarter apart.
     */
    private final Animation.KeyFrame[] m_keyFrameFlashTUT =
    {
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 0f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 1f/4f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatFail), 2f/4f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatFail), 3f/4f, Animation.eInterpolationType.eFlat),
    };

    /**
     * Alternates the normal and "on" images every 0.4 until the final normal key at 10/2 = 5.
     */
    private final Animation.KeyFrame[] m_keyFrameFlashWhiteTUT  =
    {
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 0f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 4f/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatOn), 8/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 12f/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatOn), 16f/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 20f/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatOn), 24f/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 28f/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatOn), 32/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 36f/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatOn), 40f/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 44f/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostatOn), 48/10f, Animation.eInterpolationType.eFlat),
            new Animation.KeyFrame(new SpriteKeyFrame(GameAssetsManager.s_termostat), 10f/2f, Animation.eInterpolationType.eFlat),
    };

    public TermostatElement()
    {
        m_termostatInd  = new Sprite(GameAssetsManager.s_termostatTempTexture);
        m_needle        = new Sprite(GameAssetsManager.s_termostatNeedle);
        m_button        = new Sprite(GameAssetsManager.s_termostat);
        m_buttonBkg     = new Sprite(GameAssetsManager.s_termostatBkg);

        m_buttonBkg.setBounds(BKG_POS.x, BKG_POS.y, BKG_SIZE.x, BKG_SIZE.y);

        // Centres the button on CENTER_OF_POSITION. Its origin is the middle so the touch-down
        // scale shrinks it in place, and the actor bounds copy it so hit tests match the drawn
        // button.
        m_button.setBounds(CENTER_OF_POSITION.x - TERMO_BUTTON_SIZE.x * 0.5f, CENTER_OF_POSITION.y - TERMO_BUTTON_SIZE.y * 0.5f, TERMO_BUTTON_SIZE.x, TERMO_BUTTON_SIZE.y);
        m_button.setOrigin(TERMO_BUTTON_SIZE.x * 0.5f, TERMO_BUTTON_SIZE.y * 0.5f);
        setBounds(m_button.getX(), m_button.getY(), TERMO_BUTTON_SIZE.x, TERMO_BUTTON_SIZE.y);

        m_needle.setBounds(CENTER_OF_POSITION.x - TERMO_NEEDLE_SIZE.x * 0.5f, CENTER_OF_POSITION.y - TERMO_NEEDLE_SIZE.y * 0.5f, TERMO_NEEDLE_SIZE.x, TERMO_NEEDLE_SIZE.y);
        // The needle pivots about its own centre, which coincides with the button centre.
        m_needle.setOrigin(TERMO_NEEDLE_SIZE.x * 0.5f, TERMO_NEEDLE_SIZE.y * 0.5f);

        m_termostatInd.setBounds(CENTER_OF_POSITION.x - TERMO_INDICATOR_SIZE.x * 0.5f, CENTER_OF_POSITION.y - IND_Y_CENTER_OFFSET, TERMO_INDICATOR_SIZE.x, TERMO_INDICATOR_SIZE.y);


        // Starting the alarm flash here puts it at its first, normal frame before any timeout.
        m_flashAnim = new Animation(m_keyFrameFlash,1f, Animation.ePlayMode.eFireForget);
        m_flashAnim.startAnimation();


        // The label leaves room for a square gem icon whose side is the row height; the icon
        // starts where the label ends. The "35" is placeholder text that configure() replaces
        // through enable() or disable().
        float   fWidth  = GEMS_INDICATOR_SIZE.x - GEMS_INDICATOR_SIZE.y;
        m_gemNo         = new TextBoxDropShadow(GEMS_INDICATOR_POS.x, GEMS_INDICATOR_POS.y + GEMS_INDICATOR_SIZE.y * 0.9f, fWidth, GEMS_INDICATOR_SIZE.y, "35", Align.center, 50, false);

        m_gem      = new Sprite(GameAssetsManager.s_gemsSmall);
        m_gem.setBounds(GEMS_INDICATOR_POS.x + fWidth, GEMS_INDICATOR_POS.y, GEMS_INDICATOR_SIZE.y, GEMS_INDICATOR_SIZE.y);

        // Must come after m_gem and m_gemNo are built, because enable() reads the gem width and
        // both branches set the label.
        configure();
    }

    /**
     * With no snow reward left (count 0), the label shows the power-up price, narrowed by the gem
     * width, next to the gem icon. Otherwise it shows the count at full width with no gem. For
     * example, count 0 and price 35 shows "35" plus the gem, and count 2 shows "2". The button is
     * also reset to its normal image.
     */
    public void enable()
    {
        m_bShowGem = true;
        float fWidth = GEMS_INDICATOR_SIZE.x;
        long nAvailable = SnowballGame.s_gameRules.getPUNo(ScoreVIPRewards.eRewardType.eRewardSnow);
        if(nAvailable == 0)
        {
            fWidth      -= m_gem.getWidth();
            nAvailable  = SnowballGame.s_gameRules.getPUPrice(ScoreVIPRewards.eRewardType.eRewardSnow);
        }
        else
        {
            m_bShowGem = false;
        }
        m_gemNo.setText(nAvailable + "");
        m_gemNo.resizeWidth(fWidth);
        m_button.setRegion(GameAssetsManager.s_termostat);
        m_bInputEnabled = true;
    }

    /**
     * Shows "-" at full width with no gem and turns input off; it leaves the button's region
     * unchanged.
     */
    public void disable()
    {
        m_bShowGem = false;
        m_gemNo.setText("-");
        m_gemNo.resizeWidth(GEMS_INDICATOR_SIZE.x);
        m_bInputEnabled = false;
    }

    private void configure()
    {
        // Input follows the frost flag, and the needle (with all animation in act()) follows the
        // thermostat flag.
        if(SnowballGame.s_gameRules.m_tutorialManager.isFrostEnabled())
        {
            enable();
        }
        else
        {
            disable();
        }

        m_bShowNeedle = SnowballGame.s_gameRules.m_tutorialManager.isTermostatEnabled();

        // Each tutorial animation is either rebuilt from its start or cleared to null, so act()
        // finds at most the ones the current tutorial state asks for.
        if(SnowballGame.s_gameRules.m_tutorialManager.isFrostTutorialOn())
        {
            m_flashAnimTUT = new Animation(m_keyFrameFlashTUT,1f, Animation.ePlayMode.eLoop);
            m_flashAnimTUT.startAnimation();
        }
        else
        {
            m_flashAnimTUT = null;
        }

        if(SnowballGame.s_gameRules.m_tutorialManager.isTermostatOn())
        {
            m_whiteFlashAnimTUT = new Animation(m_keyFrameFlashWhiteTUT,1f, Animation.ePlayMode.eFireForget);
            m_whiteFlashAnimTUT.startAnimation();
        }
        else
        {
            m_whiteFlashAnimTUT = null;
        }
    }

    public void onRestart()
    {
        // act() recomputes the angle with its -90 offset on the next call while the needle is
        // shown.
        m_needle.setRotation(DEGREE_PER_SEC * GameScreen.s_endGameEvaluator.getCurrentTime());

        // Restarting the alarm flash and copying its first frame brings back the normal image
        // after an earlier "on" state or timeout.
        m_flashAnim.startAnimation();
        SpriteKeyFrame keyFrame = (SpriteKeyFrame) m_flashAnim.getCurrentValue();
        m_button.setRegion(keyFrame.getRegionX(), keyFrame.getRegionY(), keyFrame.getRegionWidth(), keyFrame.getRegionHeight());

        configure();
    }

    @Override
    public void draw(Batch batch, float fParent)
    {
        m_buttonBkg.draw(batch);
        m_termostatInd.draw(batch);
        if(m_bShowNeedle)
        {
            m_needle.draw(batch);
        }
        m_button.draw(batch);
        m_gemNo.draw(batch, fParent);
        if(m_bShowGem)
        {
            m_gem.draw(batch);
        }
    }

    /**
     * Advances the animation, then copies the current frame's region coordinates onto the button.
     * The cast holds because every key in all three arrays is a SpriteKeyFrame.
     */
    private void updateAnim(Animation anim, float fDt)
    {
        anim.update(fDt);
        SpriteKeyFrame keyFrame = (SpriteKeyFrame) anim.getCurrentValue();
        m_button.setRegion(keyFrame.getRegionX(), keyFrame.getRegionY(), keyFrame.getRegionWidth(), keyFrame.getRegionHeight());
    }

    @Override
    public void act(float fDt)
    {
        // A hidden needle also freezes the button image, since no animation is advanced.
        if(m_bShowNeedle)
        {
            float fTimer = GameScreen.s_endGameEvaluator.getCurrentTime();

            m_needle.setRotation(-90f + DEGREE_PER_SEC * fTimer);

            // Priority order: once time is at or below zero, only the alarm flash runs, and only
            // until it stops playing. Before that, the looping tutorial wins over the white flash.
            if(fTimer <= 0)
            {
                if(m_flashAnim.isAnimPlaying())
                {
                    updateAnim(m_flashAnim, fDt);
                }
            }
            else if (null != m_flashAnimTUT )
            {
                updateAnim(m_flashAnimTUT,fDt);
            }
            else if(null != m_whiteFlashAnimTUT )
            {
                updateAnim(m_whiteFlashAnimTUT,fDt);
            }
        }
    }

    public boolean onTouchDown()
    {
        // The press scale is applied even when input is off; the return value tells the caller
        // whether to treat the touch as handled.
        m_button.setScale(Globals.SCALE_ON_TOUCHDOWN);
        return m_bInputEnabled;
    }

    public boolean onTouchUp()
    {
        // Use is gated by canUsePU() rather than m_bInputEnabled, and the method returns true only
        // when the frost actually starts.
        boolean bHandeled = false;
        // Always undoes the touch-down scale, whether or not frost starts.
        m_button.setScale(1f);

        if(SnowballGame.s_gameRules.canUsePU(PUListner.ePUType.ePUFrost))
        {
            // Stopping the alarm flash makes isAnimPlaying() false, so a later zero timer no
            // longer replaces the "on" image.
            m_flashAnim.stopAnimation();
            SoundManager.playDefaultButtonSound();
            GameScreen.s_endGameEvaluator.startFreeze();
            m_button.setRegion(GameAssetsManager.s_termostatOn);
            // disable() runs after setRegion and does not touch the region, so the "on" image
            // stays while the label shows "-".
            disable();
            GameScreen.s_table.activateFrost();
            // Clearing the tutorial animations stops act() from replacing the "on" region with
            // their frames.
            m_flashAnimTUT = null;
            m_whiteFlashAnimTUT = null;
            bHandeled = true;
        }

        return bHandeled;
    }
}
