/*
 * Draws a TextBox with a background sprite beneath its text. Each constructor lets TextBox lay out
 * the text first, then sizes the sprite from the measured height; draw paints the sprite before
 * the text so the text sits on top.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;

public class ShadowTextBox extends TextBox {
    private Sprite m_shadow;

    public ShadowTextBox(float x, float y, float width, float height, String text, int align, int nSize, boolean bDrawBold) {
        super(x,y,width,height,text,align,nSize,bDrawBold);

        onCreate(x,y,width,height);
    }

    public ShadowTextBox(float x, float y, float width, float height, String text, int align) {
        super(x,y,width,height,text,align);

        onCreate(x,y,width,height);
    }

    public ShadowTextBox(float x, float y, float width, float height, String text) {
        super(x,y,width,height,text);

        onCreate(x,y,width,height);
    }

    private void onCreate(float x, float y, float width,float height) {
        m_shadow = new Sprite(GameAssetsManager.s_bkgTextTexture);
        // m_size.y already holds the laid-out text height here; e.g. a height of 20 gives a
        // 30-tall sprite whose bottom sits at y-27.
        float fh = m_size.y*1.5f;
        m_shadow.setBounds(x,y-fh*0.9f,width,fh);
    }

    public void draw(Batch batch, float parentAlpha)
    {
        m_shadow.draw(batch);
        super.draw(batch,parentAlpha);
    }
}
