/*
 * Draws a block of text as a scene2d Actor using a distance-field shader for smooth edges at any
 * scale. Text is looked up in the bundle with the raw string as fallback, then onTextModified lays
 * it out, wrapped to the box width at the scaled font size, and records the measured height and
 * width. draw and onTextModified each set the shared font's scale only for their own work and
 * reset it to 1 afterwards. onStaticInit must create the shared shader before any draw.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;

import java.util.MissingResourceException;

public class TextBox extends Actor {
    /**
     * Turns the sampled alpha, a distance value, into coverage with smoothstep between u_lower and
     * u_upper, keeping the vertex color's rgb.
     */
    public static final String DF_FRAG_SHADER =
            "#ifdef GL_ES\n"
            + "#define LOWP lowp\n"
            + "precision mediump float;\n"
            + "#else\n"
            + "#define LOWP \n"
            + "#endif\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_lower;\n"
            + "uniform float u_upper;\n"
            + "varying LOWP vec4 v_color;\n"
            + "\nvarying vec2 v_texCoord;\n"
            + "void main()\n"
            + "{\n"
            //Font
            + "  float distance = texture2D(u_texture, v_texCoord).a;\n"
            + "  float alpha = smoothstep(u_lower, u_upper, distance);\n"
            + "  gl_FragColor = vec4(v_color.rgb, alpha);\n"
            + "}";

    /**
     * Uses SpriteBatch's standard attribute and uniform names so the batch can feed it directly.
     */
    public static final String DF_VERT_SHADER =
            "attribute vec4 a_position;\n"
            + "attribute vec4 a_color;\n"
            + "attribute vec2 a_texCoord0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoord;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "   v_color = a_color;\n"
            + "   v_texCoord = a_texCoord0;\n"
            + "   gl_Position =  u_projTrans * a_position;\n"
            + "}\n";

    protected String m_textToBeDraw = new String();

    /**
     * One shader shared by every instance; null until onStaticInit runs and again after dispose.
     */
    protected static DistanceFieldShader s_dfFontShader; // Shader used to display distance field fonts

    protected Vector2 m_position = new Vector2();
    /**
     * x is the wrap width; y starts as the given height but onTextModified replaces it with the
     * measured text height.
     */
    protected Vector2 m_size     = new Vector2();
    protected Vector2 m_scale    = new Vector2(1.f, 1.f);
    protected Color   m_color     = new Color(Color.WHITE);
    protected Color   m_normalColor = new Color(Color.WHITE);
    protected Color   m_disableCol  = new Color(0.9f,0.9f,0.9f,0.9f);

    protected int     m_alignmentType  = Align.bottom;

    protected float   m_fScaleFont     = 1.0f;

    protected float   m_fSmoothness;
    protected float   m_fTextWidth;

    /**
     * Read as each instance is built, so fonts must be loaded before any TextBox is created.
     */
    protected BitmapFont m_currentFont = GameAssetsManager.s_font;;
    protected GlyphLayout m_glyphLayout;

    /** Creates the distance field shader used to draw the fonts.
     * The smoothing can be adjusted at any time with
     * {@link DistanceFieldShader#setSmoothing(float)}.
     *
     * @return the new distance field shader */
    protected static DistanceFieldShader createDFTextShader() {
        // A global libGDX setting: with it off, setting a uniform the shader lacks does not throw.
        ShaderProgram.pedantic = false;
        DistanceFieldShader shader = new DistanceFieldShader(
                DF_VERT_SHADER, DF_FRAG_SHADER);
        String log = shader.getLog();
        if (!shader.isCompiled())
            throw new GdxRuntimeException(log);
        if (log!=null && log.length()!=0)
            System.out.println("Shader Log: "+log);
        return shader;
    }

    /**
     * The text is tried as a bundle key; a missing key throws MissingResourceException and the
     * string is shown as given.
     */
    public TextBox(float x, float y, float width, float height, String text) {
        m_position.set(x, y);

        try {
            m_textToBeDraw = GameAssetsManager.s_bundle.get(text);
        } catch (MissingResourceException e) {
            m_textToBeDraw = text;
        }

        m_glyphLayout = new GlyphLayout();
        m_size.x = width;
        m_size.y = height;
        onTextModified();
    }

    public static void onStaticInit(){
        s_dfFontShader = createDFTextShader();
    }

    public TextBox(float x, float y, float width, float height, String text, int align, int  nSize,boolean bDrawBold) {

        this(x,y,width,height, text);

        if(bDrawBold)
            m_currentFont = GameAssetsManager.s_font;
        else
            m_currentFont = GameAssetsManager.s_font;
        m_alignmentType = align;

        // Layout runs again because the delegated constructor laid out at the default scale and
        // alignment.
        setFontSize(nSize);
        onTextModified();
    }

    public TextBox(float x, float y, float width, float height, String text,int align) {
        this(x,y,width,height, text);
        m_alignmentType = align;
        onTextModified();
    }

    /**
     * Maps a design font size to a font scale: e.g. nSize equal to the import size with a smaller
     * design ratio of 1 gives scale 1 and smoothness 0.125, so bigger text gets sharper edges. No
     * layout happens here, so callers need a following onTextModified.
     */
    public void setFontSize(float nSize) {
        m_fScaleFont = nSize*Math.min(Globals.DESIGN_SCALE_RATIO.x,Globals.DESIGN_SCALE_RATIO.y)/GameAssetsManager.GAME_FONT_IMPORT_SIZE;
        m_fSmoothness = 1/(8*m_fScaleFont);
    }

    public void setSmoothness(float smoothness) {
        m_fSmoothness = smoothness;
    }

    /**
     * The font is shared, so its scale is set just for measuring and reset after; lines wrap at
     * the box width times the x scale.
     */
    private void onTextModified() {
        m_currentFont.getData().setScale(m_fScaleFont * m_scale.y);
        m_glyphLayout.setText(m_currentFont,m_textToBeDraw,0,m_textToBeDraw.length(),m_color,m_size.x*m_scale.x,m_alignmentType,true,null);
        m_size.y = m_glyphLayout.height;
        m_fTextWidth = m_glyphLayout.width;
        m_currentFont.getData().setScale(1.f);
    }

    public void addText(String text){
        m_textToBeDraw+=text;
        onTextModified();
    }

    public void setText(String txt){
        try {
            m_textToBeDraw = GameAssetsManager.s_bundle.get(txt);
        } catch (MissingResourceException e) {
            m_textToBeDraw = txt;
        }
        onTextModified();
    }

    /**
     * The disabled color is 0.9 times the new rgb with alpha 0.9, e.g. red (1,0,0,1) gives
     * (0.9,0,0,0.9). Layout runs again because the glyph runs carry their color.
     */
    public void setTextColor(Color color){
        m_normalColor.set(color);
        m_color.set(color);
        m_disableCol.set(0.9f,0.9f,0.9f,0.9f);
        m_disableCol.r *= color.r;
        m_disableCol.g *= color.g;
        m_disableCol.b *= color.b;

        onTextModified();
    }

    /**
     * Changes only the current color; setDisableCol later replaces it with a stored color.
     */
    public void setAlphaColor(float alpha){
        m_color.a = alpha;
        onTextModified();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The shader is set before the uniforms because a SpriteBatch binds the program on
        // setShader while drawing, so setSmoothing writes into it.
        batch.setShader(s_dfFontShader);
        s_dfFontShader.setSmoothing(m_fSmoothness);

        m_currentFont.getData().setScale(m_fScaleFont * m_scale.y);
        switch(m_alignmentType) {
            // Right-aligned boxes scale their x position by the x scale; other alignments draw at
            // the stored position.
            case Align.right:
                m_currentFont.draw(batch,m_glyphLayout,m_position.x*m_scale.x,m_position.y);
                break;
            default:
                m_currentFont.draw(batch,m_glyphLayout,m_position.x,m_position.y);
                break;
        }
        // Flushing sends the queued glyphs while the distance-field shader is still set; without
        // it they would draw later with the default shader.
        batch.flush();

        batch.setShader(null);
        m_currentFont.getData().setScale(1.f);
    }

    @Override
    public void moveBy (float fDeltaX,float fDeltaY){
        m_position.x+=fDeltaX;
        m_position.y+=fDeltaY;
        onTextModified();
        super.moveBy(fDeltaX,fDeltaY);
    }

    public float getBoxHeight() {
        return m_size.y;
    }

    /**
     * Returns the measured text width, not the wrap width set by the constructor or resizeWidth.
     */
    public float getBoxWidth() {
        return m_fTextWidth;
    }

    /**
     * Unlike setX and setY, this updates neither the Actor's own position nor the layout.
     */
    public void reposition(float fX,float fY){
        m_position.x = fX;
        m_position.y = fY;
    }

    public void repositionX(float fX){
        m_position.x = fX;
    }

    public void resizeWidth(float fWidth){
        m_size.x = fWidth;
    }

    public void realign(int align) {
        m_alignmentType = align;
    }

    /**
     * m_scale feeds the font scale in draw and the wrap width at the next layout; no layout runs
     * here.
     */
    @Override
    public void setScale(float fScale){
        super.setScale(fScale,fScale);
        m_scale.set(fScale,fScale);
    }

    public void setScale(float fX,float fY){
        super.setScale(fX,fY);
        m_scale.set(fX,fY);
    }

    @Override
    public void setX(float fX){
        m_position.x = fX;
        onTextModified();
        super.setX(fX);
    }

    @Override
    public void setY(float fY){
        m_position.y = fY;
        onTextModified();
        super.setY(fY);
    }

    @Override
    public float getX(){
        return m_position.x;
    }
    @Override
    public float getY(){
        return m_position.y;
    }

    /**
     * Releases the static shader for all instances; onStaticInit must run again before any further
     * draw.
     */
    public void dispose(){
        if(s_dfFontShader != null) {
            s_dfFontShader.dispose();
            s_dfFontShader = null;
        }
    }

    public void setDisableCol(boolean bDisable){
        if(bDisable) {
            m_color.set(m_disableCol);
        } else {
            m_color.set(m_normalColor);
        }

        onTextModified();
    }

    public int getTextLen()
    {
        return m_textToBeDraw.length();
    }

    /** The shader used for distance field fonts.
     * The edge smoothing is set through {@link DistanceFieldShader#setSmoothing(float)},
     * which updates the {@code u_lower} and {@code u_upper} uniforms.
     * */
    protected static class DistanceFieldShader extends ShaderProgram {

        public DistanceFieldShader(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        /**
         * Clamps to 0..1 and spreads the thresholds around 0.5: smoothing 0.2 gives 0.4 to 0.6,
         * and anything at or above 1 gives 0 to 1.
         */
        public void setSmoothing(float smoothing) {
            float delta = 0.5f * MathUtils.clamp(smoothing, 0, 1);
            setUniformf("u_lower", 0.5f - delta);
            setUniformf("u_upper", 0.5f + delta);
        }
    }

}
