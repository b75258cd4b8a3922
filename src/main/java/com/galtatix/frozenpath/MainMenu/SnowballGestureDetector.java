/*
 * Lets one input processor serve both gestures and a scene2d stage. Touch down and up go to the
 * gesture logic first and reach the stage only when that returns false, and key events go straight
 * to the stage. Drags are handled only by the base detector.
 */
package com.galtatix.frozenpath.MainMenu;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class SnowballGestureDetector extends GestureDetector
{
    private Stage m_stage;

    public SnowballGestureDetector(Stage stage, float halfTapSquareSize,float tapCountInterval, float longPressDuration, float maxFlingDelay, GestureListener listener)
    {
        super(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay, listener);

        m_stage = stage;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button)
    {
        // The || short-circuits, so a release the gestures consume never reaches the stage.
        return touchUp((float)x, (float)y, pointer, button) || m_stage.touchUp(x, y, pointer, button);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        return touchDown((float)x, (float)y, pointer, button) || m_stage.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return m_stage.keyUp(keycode);
    }

    @Override
    public boolean keyDown(int keyCode)
    {
        return m_stage.keyDown(keyCode);
    }
}
