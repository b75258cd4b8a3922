/*
 * Shows the level-selection page for the package chosen in the game rules: a package banner, a
 * title, a back button and a LevelTray, all inside the window frame drawn by MainMenu. onEnter
 * reloads the banner and the tray for the selected package id and then installs a
 * SnowballGestureDetector. Vertical pans, flings and pan stops then scroll the tray, while raw
 * touches still reach this stage's actors. Releasing the back button calls onExit, which drops
 * input and hands control to the parent page container.
 */
package com.galtatix.frozenpath.MainMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.MainMenu.MMPackages.PackageElement;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBoxDropShadow;

public class LevelsMenu extends MainMenu implements GestureDetector.GestureListener
{
    public static final Vector2 LEVELS_AREA_SIZE    = new Vector2(Globals.SCREEN_SIZE.x * 0.9400f, Globals.SCREEN_SIZE.y * 0.8500f);
    public static final Vector2 LEVELS_AREA_POS     = new Vector2(Globals.SCREEN_SIZE.x * 0.0240f, Globals.SCREEN_SIZE.y * 0.052f);
    /**
     * Both sides come from screen height, so the banner keeps a width-to-height ratio of about 3:1
     * on any screen width; PACKAGE_POS then centres it horizontally.
     */
    public static final Vector2 PACKAGE_SIZE        = new Vector2(Globals.SCREEN_SIZE.y * 0.5151f, Globals.SCREEN_SIZE.y * 0.17f);
    public static final Vector2 PACKAGE_POS         = new Vector2((Globals.SCREEN_SIZE.x - PACKAGE_SIZE.x) * 0.5f, Globals.SCREEN_SIZE.y * 0.72f);

    public static final Vector2 BACK_SIZE           = new Vector2(Globals.SCREEN_SIZE.y * 0.09486f, Globals.SCREEN_SIZE.y * 0.093f);
    /**
     * Subtracting the height puts the button's top edge at 99.1% of the screen height.
     */
    public static final Vector2 BACK_POS            = new Vector2(Globals.SCREEN_SIZE.x * 0.012f, Globals.SCREEN_SIZE.y * 0.991f - BACK_SIZE.y);

    public static final Vector2 TITLE_SIZE          = new Vector2(Globals.SCREEN_SIZE.x * 0.70f, Globals.SCREEN_SIZE.y * 0.0566f);
    public static final Vector2 TITLE_POS           = new Vector2((Globals.SCREEN_SIZE.x - TITLE_SIZE.x) * 0.5f, Globals.SCREEN_SIZE.y * 0.987f - TITLE_SIZE.y * 0.300f);

    /**
     * Starts with package id 0; onEnter reinitializes it with the selected package each time the
     * page opens.
     */
    private PackageElement m_package                = new PackageElement(PACKAGE_POS,PACKAGE_SIZE,0);

    private TextBoxDropShadow m_title;
    private LevelTray m_levelTray;
    private ButtonMenu m_backButton;

    private SnowballGestureDetector m_gestureDetector;

    public LevelsMenu(SpriteBatch batch)
    {
        // Zero offsets make the frame span the whole screen height around the levels area.
        super(LEVELS_AREA_POS,LEVELS_AREA_SIZE, Vector2.Zero, batch);

        addActor(m_package);

        m_title = new  TextBoxDropShadow(TITLE_POS.x, TITLE_POS.y, TITLE_SIZE.x, TITLE_SIZE.y, "levels", 1, 70, false);
        addActor(m_title);

        m_levelTray = new LevelTray(this);

        m_backButton = new ButtonMenu(GameAssetsManager.s_backButton, BACK_POS,BACK_SIZE);
        addActor(m_backButton);
        m_backButton.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Returning true makes scene2d send this listener the matching touchUp.
                m_backButton.onTouchDown();
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                m_backButton.onTouchUp();
                // The parent ignores the parameter when leaving the levels page and always opens
                // the package menu. A release off the button cancels the press.
                if (isOver(event.getListenerActor(), x, y))
                    onExit(null);
            }
        });

        // This stage is passed twice: as the target for forwarded raw touches and keys, and as the
        // gesture listener. The numbers are a 20-unit half tap square, 0.5 s between counted taps,
        // 2 s for a long press and 0.15 s as the fling delay limit.
        m_gestureDetector = new SnowballGestureDetector(this,20f,0.5f,2.0f,0.15f,this);
    }

    @Override
    public void onEnter(MMParentStage parent)
    {
        // The parent call installs the bare stage as input processor, so the gesture detector must
        // be set after it or gestures would be lost.
        super.onEnter(parent);

        int nPackageId = SnowballGame.s_gameRules.getSelectedPackageId();

        // Both are refreshed on every entry, so a package chosen since the last visit is shown.
        m_package.reinitialize(nPackageId);
        m_levelTray.reinitialize();

        Gdx.input.setInputProcessor(m_gestureDetector);
    }

    @Override
    public void draw()
    {
        // Unlike MainMenu.draw, the bottom frame strip is drawn after the actors, so it covers
        // whatever the stage draws in that strip.
        drawTop();
        super.draw();
        drawBottom();
    }

    @Override
    public boolean touchDown (float x, float y, int pointer, int button)
    {
        // The tray's answer decides the raw touch: true stops the detector from passing it on to
        // the stage, so the back button would not see the press.
        return m_levelTray.onTouchDown();
    }

    @Override
    public boolean tap(float x, float y, int count, int button)
    {
        Gdx.app.log("LEVELSMENU", "tap "+x+" "+y);

        return false;
    }

    @Override
    public boolean longPress(float x, float y)
    {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button)
    {
        Gdx.app.log("FLING", "FILING "+velocityX+" ,  "+velocityY);

        // Only the vertical component reaches the tray.
        m_levelTray.onFling(velocityY);

        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY)
    {
        // Only the vertical drag delta is passed on.
        m_levelTray.onPanning(deltaY);

        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button)
    {
        m_levelTray.onPanStop();

        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance)
    {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
    {
        return false;
    }

    @Override
    public void pinchStop()
    {

    }
}
