/*
 * Draws the TextBox text twice with the distance-field font shader. A faint gray copy goes first,
 * shifted by the offset, and the text in its own color is drawn over it.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

public class TextBoxDropShadow extends TextBox
{
    private Vector2 m_offset;
    private Color m_shadowColor;
    public TextBoxDropShadow(float x, float y, float width, float height,String text, int align,int nSize,boolean bDrawBold)
    {
        super(x, y, width, height, text,align,nSize,bDrawBold);
        // The offset is subtracted from the position, so the shadow sits 5 units lower with no
        // horizontal shift.
        m_offset=new Vector2(0,5);
        m_shadowColor=new Color(0.23529412f,0.23529412f,0.23529412f,0.10f);
    }
    /**
     * The shader and font scale are changed only for this call and restored before it returns.
     */
    public void draw(Batch batch,float parentAlpha)
    {
        batch.setShader(s_dfFontShader);
        s_dfFontShader.setSmoothing(m_fSmoothness);
        m_currentFont.getData().setScale(m_fScaleFont* m_scale.y);
        switch (m_alignmentType)
        {
            // Right-aligned text also multiplies the x position by the horizontal scale. The
            // default case uses the x position unscaled.
            case Align.right:

                m_glyphLayout.setText(m_currentFont, m_textToBeDraw, 0, m_textToBeDraw.length(), m_shadowColor, m_size.x* m_scale.x, m_alignmentType, true, null);
                m_currentFont.draw(batch, m_glyphLayout, (m_position.x-m_offset.x)* m_scale.x, m_position.y-m_offset.y);
                m_glyphLayout.setText(m_currentFont,m_textToBeDraw,0, m_textToBeDraw.length(), m_color,m_size.x* m_scale.x,m_alignmentType,true,null);
                m_currentFont.draw(batch, m_glyphLayout, m_position.x * m_scale.x,m_position.y);
            break;
            default:
                m_glyphLayout.setText(m_currentFont, m_textToBeDraw, 0, m_textToBeDraw.length(), m_shadowColor, m_size.x* m_scale.x, m_alignmentType, true, null);
                m_currentFont.draw(batch, m_glyphLayout, m_position.x-m_offset.x,m_position.y-m_offset.y);
                m_glyphLayout.setText(m_currentFont,m_textToBeDraw,0, m_textToBeDraw.length(), m_color,m_size.x* m_scale.x,m_alignmentType,true,null);
                m_currentFont.draw(batch, m_glyphLayout, m_position.x,m_position.y);
            break;
        }
        // Flushing before clearing the shader makes the queued glyphs render with the
        // distance-field shader.
        batch.flush();
        batch.setShader(null);
        // Resetting the scale to 1 keeps later users of this font object from inheriting this text
        // box's scale.
        m_currentFont.getData().setScale(1);
    }
}
