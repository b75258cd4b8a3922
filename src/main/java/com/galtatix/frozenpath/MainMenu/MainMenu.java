/*
 * Base stage for menu pages: cuts one border texture into top, middle and bottom strips, stretches
 * them across the screen as a window frame around a central panel, and draws the stage's actors on
 * top. The viewport stretches the fixed SCREEN_SIZE world to any window. onEnter records the
 * parent and takes input, and onExit drops input and passes its parameter to the parent's
 * onExitChild, so a page must be entered before it exits.
 */
package com.galtatix.frozenpath.MainMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;

public class MainMenu extends Stage implements MMParentStage
{
    protected MMParentStage m_parent;

    protected SpriteBatch m_batch;

    protected Sprite m_backgroundTOP;
    protected Sprite m_backgroundCENTER;
    protected Sprite m_backgroundBOT;
    protected Sprite m_center;

    public MainMenu(Vector2 centerPos, Vector2 centerSize, Vector2 offsets, SpriteBatch batch)
    {
        super(new ScalingViewport(Scaling.stretch, Globals.SCREEN_SIZE.x ,Globals.SCREEN_SIZE.y, new OrthographicCamera()),batch);

        m_batch = batch;

        // Source pixel sizes of the border texture; the middle strip is the 1276 - 434 - 508 = 334
        // rows between the top and bottom strips.
        int nTextureW = 1250;
        int nTextureH = 1276;
        int nTopH = 434;
        int nBotH = 508;
        m_backgroundTOP = new Sprite(GameAssetsManager.s_windowBorderOn, 0, 0, nTextureW, nTopH);
        m_backgroundCENTER = new Sprite(GameAssetsManager.s_windowBorderOn, 0, nTopH, nTextureW, nTextureH-nBotH-nTopH);
        m_backgroundBOT = new Sprite(GameAssetsManager.s_windowBorderOn, 0, nTextureH-nBotH, nTextureW, nBotH);

        // Each outer strip overlaps the panel by 65 texture rows scaled to the panel height. For
        // LevelsMenu (panel at 0.052H, 0.85H tall, zero offsets) the bottom strip is about 0.095H,
        // the top about 0.141H, and the middle fills the remaining 0.763H.
        float  fHeightBot = centerPos.y+65.0f*centerSize.y/ nTextureH;
        float  fHeightTop = Globals.SCREEN_SIZE.y- centerSize.y-centerPos.y-offsets.x-offsets.y+65.0f*centerSize.y/ nTextureH;

        // offsets.y lifts the frame from the screen bottom and offsets.x is taken off its top.
        m_backgroundBOT.setBounds(0, offsets.y, Globals.SCREEN_SIZE.x, fHeightBot);
        m_backgroundCENTER.setBounds(0, offsets.y +fHeightBot, Globals.SCREEN_SIZE.x, Globals.SCREEN_SIZE.y - fHeightBot - fHeightTop-offsets.x-offsets.y);
        m_backgroundTOP.setBounds(0, Globals.SCREEN_SIZE.y - fHeightTop-offsets.x, Globals.SCREEN_SIZE.x, fHeightTop);

        m_center = new Sprite(GameAssetsManager.s_windowCenter);
        // The panel reaches 10% of the centre height past both its bottom and top edges, making it
        // 1.2 times as tall.
        m_center.setBounds(centerPos.x,centerPos.y+offsets.y - centerSize.y*0.1f,centerSize.x,centerSize.y+centerSize.y*0.2f);
    }

    public void drawBottom()
    {
        // Each helper opens and closes the batch itself, because Stage.draw begins the same batch
        // and nested begin calls throw; call them only outside another begin/end.
        m_batch.begin();
        m_backgroundBOT.draw(m_batch);
        m_batch.end();
    }
    public void drawTop()
    {
        m_batch.begin();
        // The panel goes first so the frame strips cover its edges.
        m_center.draw(m_batch);
        m_backgroundTOP.draw(m_batch);
        m_backgroundCENTER.draw(m_batch);
        m_batch.end();
    }

    @Override
    public void draw()
    {
        // Base order: the whole frame, then the actors over it.
        drawTop();
        drawBottom();

        super.draw();
    }

    @Override
    public void onExit(Object param)
    {
        // Input stays off until the parent enters the next page, which sets its own processor.
        Gdx.input.setInputProcessor(null);

        // m_parent is null until onEnter has run.
        m_parent.onExitChild(param);
    }

    @Override
    public void onEnter(MMParentStage parent)
    {
        m_parent = parent;

        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void onExitChild(Object param)
    {

    }
}
