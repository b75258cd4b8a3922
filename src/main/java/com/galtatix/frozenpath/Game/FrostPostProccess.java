/*
 * Draws a full-screen frost overlay whose mask is scaled about the screen centre, then adds a set
 * of pulsing star sprites once the overlay has fully spread. startFX moves the effect from
 * disabled to enabling. update then grows the mask scale on every call and switches state, and
 * draw chooses what to render from that same state, so both must be called each frame. The overlay
 * goes through its own SpriteBatch bound to a custom shader, which multiplies the frost texture's
 * alpha by the alpha of a second, scaled mask texture. Passing the fire-out threshold calls
 * GameScreen.s_table, so that table must exist before update runs.
 */
package com.galtatix.frozenpath.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SoundManager;

public class FrostPostProccess
{
   private SpriteBatch m_spriteBatch;

/**
 * Copy of the screen size, used as the overlay's draw size so the frost quad covers the whole
 * screen from the origin.
 */
private static final Vector2 LATERAL_FROST_SIZE = new Vector2(Globals.SCREEN_SIZE);
   /**
    * Static and reassigned by every constructor call, so every instance draws with the shader that
    * was created most recently.
    */
   private static FrostShader s_frostShader;
   
   /**
    * Base star edge length; each star gets 0.5 to 1.0 times this, which is 5% to 10% of the screen
    * width.
    */
   private static final float STAR_SIZE = Globals.SCREEN_SIZE.x * 0.1f;
   /**
    * The corner star groups sit in boxes 35% of screen width by 10% of screen height, one at each
    * corner.
    */
   private static final float STAR_CORNER_WIDTH = Globals.SCREEN_SIZE.x * 0.35f;
   private static final float STAR_CORNER_HEIGHT = Globals.SCREEN_SIZE.y * 0.1f;
   
   private static final Vector2 STAR_GEN_LATERAL_POS = new Vector2(Globals.SCREEN_SIZE.x * 0.07f, Globals.SCREEN_SIZE.y * 0.07f);
   /**
    * The side bands span the height left between the top and bottom corner boxes: 100% minus twice
    * 10%, so 80% of the screen height.
    */
   private static final Vector2 STAR_GEN_LATERAL_SIZE = new Vector2(Globals.SCREEN_SIZE.x * 0.13f - STAR_GEN_LATERAL_POS.x * 2,Globals.SCREEN_SIZE.y - STAR_CORNER_HEIGHT * 2);
   
   /**
    * One star sprite that pulses by scaling about its centre: its scale rises from 0 to 1 over
    * STAR_TIMER seconds, falls back to 0 and repeats.
    */
   public static class FrozenStar
   {
	   private static final float STAR_TIMER = 1.0f;
	   private Sprite m_star;
	   private float m_fTimer;
	   
	   public static enum eFrozenState
	   {
		   eStarIncrease,
		   eStarDescrease
	   }
	   
	   public FrozenStar(Vector2 pos, float fSize)
	   {
		   m_star = new Sprite(GameAssetsManager.s_frostStar);
		   m_star.setBounds(pos.x, pos.y, fSize, fSize);
		   // Putting the origin at the centre makes setScale grow and shrink the star in place
		   // rather than toward its lower-left corner.
		   m_star.setOrigin(fSize / 2, fSize / 2);
		   restart(pos.x, pos.y);
	   }
	   
	   
	   private eFrozenState m_eState;
	   /**
	    * A random start time and direction keep the stars out of step; for example, a timer of 0.4
	    * in the decrease state puts the star near scale 0.6 on its next update.
	    */
	   public void restart(float fX, float fY)
	   {
		   m_fTimer = MathUtils.random(0.0f, 1.0f);
		   m_eState = MathUtils.randomBoolean() ? eFrozenState.eStarIncrease : eFrozenState.eStarDescrease;
		   m_star.setPosition(fX, fY);
	   }
	   
	   public void draw(Batch spriteBatch)
	   {
		   m_star.draw(spriteBatch);
	   }
	   
	   public void update(float fDelta)
	   {
		   m_fTimer += fDelta;
		   
		   switch (m_eState)
		   {
		   case eStarIncrease:
			   // On a switch frame the timer resets without a new scale being set, so the star
			   // keeps its last scale for that frame.
			   if (m_fTimer >= STAR_TIMER)
			   {
				   m_fTimer = 0;
				   m_eState = eFrozenState.eStarDescrease;
			   }
			   else
			   {
				   m_star.setScale(m_fTimer / STAR_TIMER);
			   }
			   break;
			default:
				if (m_fTimer >= STAR_TIMER)
				{
					m_fTimer = 0;
					m_eState = eFrozenState.eStarIncrease;
				}
				else
				{
					m_star.setScale(1 - m_fTimer / STAR_TIMER);
				}
		   }
	   }
   }
   
   public static final String FROST_VERT_SHADER = 
   		 "attribute vec4 a_position;\n" +
   		 "attribute vec4 a_color;\n" +
   		 "attribute vec2 a_texCoord0;\n" +
   		 "uniform mat4 u_projTrans;\n" +
   		 "varying vec4 v_color;\n" +
   		 "varying vec2 v_texCoord;\n" +
   		 "\n" +
   		 "void main()\n" +
   		 "{\n" +
   		 "   v_color = a_color;\n" +
   		 "   v_texCoord = a_texCoord0;\n" +
   		 "   gl_Position =  u_projTrans * a_position;\n" +
   		 "}\n" ;
   
   /**
    * The mask is sampled at coordinates scaled about u_center by u_maskOffset. With centre 0.5 and
    * offset 2, a pixel at 0.75 reads the mask at (0.75-0.5)*2+0.5 = 1.0, so the whole mask fits
    * the middle half of the quad. With offset 0.3, the edge pixel at 1.0 reads 0.65.
    */
   public static final String FROST_FRAG_SHADER = 
             "#ifdef GL_ES\n" +
             "#define LOWP lowp\n" +
             "precision mediump float;\n" +
             "#else\n" +
             "#define LOWP \n" +
             "#endif\n" +
             "uniform sampler2D u_texture;\n" +
             "uniform sampler2D u_mask;\n" +
             "varying LOWP vec4 v_color;\n" +
             "\n" +
             "varying vec2 v_texCoord;\n" +
             "uniform vec2 u_maskOffset;\n" +
             "uniform vec2 u_center;\n" +
             "void main()\n"+
             "{\n" +
             "  vec2 newCoords = (v_texCoord  - u_center)* u_maskOffset + u_center;\n" +
             "  vec4 texColor = texture2D(u_texture, v_texCoord);\n" +
             "  vec4 mask = texture2D(u_mask, newCoords);\n" +
             "  texColor.a *= mask.a;\n" +
             "  gl_FragColor = v_color * texColor;\n" +
             "}";
             
   
   
   
   private static class FrostShader extends ShaderProgram
   {
	   public static float s_fCenterX = 0.5f;
	   public static float s_fCenterY = 0.5f;
	   public FrostShader(String vShader,String fShader)
	   {
		   super(vShader, fShader);
	   }
	   /**
	    * Must be called while the shader is bound, that is between SpriteBatch begin and end; it
	    * also resends the static centre on every call.
	    */
	   public void setMaskOffset( float fX, float fY)
	   {
		   setUniformf("u_center", s_fCenterX, s_fCenterY);
		   setUniformf("u_maskOffset", fX, fY);
	   }
   }
   
   private static FrostShader createFrostShader()
   {
	     // With pedantic off, setting a uniform that the compiled shader lacks does not throw.
	     ShaderProgram.pedantic = false;

	        FrostShader shader = new FrostShader(FROST_VERT_SHADER, FROST_FRAG_SHADER);
	        String log = shader.getLog();
	        // A compile failure throws with the GLSL log, while a non-empty log after a successful
	        // compile is only printed.
	        if (!shader.isCompiled())
	            throw new GdxRuntimeException(log);
	        if (log != null && log.length() != 0)
	            System.out.println("Shader Log: " + log);
	        return shader;
   }
   
   
   private final FrozenStar	 				m_stars[];
   
   private final byte STATE_DISABLED = 0;
   private final byte STATE_ENABLING = 1;
   private final byte STATE_ENABLED = 2;
   private final byte STATE_FIRE_OUT = 3;
   private byte m_bState;
   private float m_fScale;
   private static final float START_SCALE = 0.3f;
   public FrostPostProccess()
   {
	   s_frostShader = createFrostShader();
	   // Sized for two sprites, but only the one frost quad is drawn with it per frame.
	   m_spriteBatch = new SpriteBatch(2, s_frostShader);
	   
	   
	   // One Vector2 is reused for every star; setBounds copies the coordinates into the sprite,
	   // so later changes do not move earlier stars.
	   Vector2 pos = new Vector2(STAR_GEN_LATERAL_POS);
	   
	   final int starsPerGroup = 10;
	   // Sixty stars in six groups of ten, chosen by index range: left band, right band, then the
	   // top-left, bottom-left, top-right and bottom-right corner boxes.
	   m_stars = new FrozenStar[starsPerGroup * 6];
	   for (int i=0; i<m_stars.length; i++)
	   {
		   if (i < starsPerGroup)
		   {
			   pos.x = STAR_GEN_LATERAL_POS.x + MathUtils.random(0.0f, 1.0f) * STAR_GEN_LATERAL_SIZE.x;
			   pos.y = STAR_GEN_LATERAL_POS.y + MathUtils.random(0.0f, 1.0f) * STAR_GEN_LATERAL_SIZE.y;
		   }
		   else
		   if (i < 2 * starsPerGroup)
		   {
			   // The right band mirrors the left one, measured back from the right screen edge.
			   pos.x = Globals.SCREEN_SIZE.x - STAR_GEN_LATERAL_SIZE.x - STAR_GEN_LATERAL_POS.x + MathUtils.random(0.0f, 1.0f) * STAR_GEN_LATERAL_SIZE.x;
			   pos.y = STAR_GEN_LATERAL_POS.y + MathUtils.random(0.0f, 1.0f) * STAR_GEN_LATERAL_SIZE.y;
		   }
		   else
		   if (i < 3 * starsPerGroup)
		   {
			   pos.x = MathUtils.random(0.0f, 1.0f) * STAR_CORNER_WIDTH;
			   pos.y = Globals.SCREEN_SIZE.y - STAR_CORNER_HEIGHT + MathUtils.random(0.0f, 1.0f) * STAR_CORNER_HEIGHT;
		   }
		   else
		   if (i < 4 * starsPerGroup)
		   {
			   pos.x = MathUtils.random(0.0f, 1.0f) * STAR_CORNER_WIDTH;
			   pos.y = MathUtils.random(0.0f, 1.0f) * STAR_CORNER_HEIGHT;
		   }
		   else
		   if (i < 5 * starsPerGroup)
		   {
			   pos.x = Globals.SCREEN_SIZE.x - STAR_CORNER_WIDTH + MathUtils.random(0.0f, 1.0f) * STAR_CORNER_WIDTH;
			   pos.y = Globals.SCREEN_SIZE.y - STAR_CORNER_HEIGHT + MathUtils.random(0.0f, 1.0f) * STAR_CORNER_HEIGHT;			   
		   }
		   else
		   {
			   pos.x = Globals.SCREEN_SIZE.x - STAR_CORNER_WIDTH + MathUtils.random(0.0f, 1.0f) * STAR_CORNER_WIDTH;
			   pos.y = MathUtils.random(0.0f, 1.0f) * STAR_CORNER_HEIGHT;
		   }
		   m_stars[i] = new FrozenStar(pos, MathUtils.random(0.5f, 1.0f) * STAR_SIZE);
	   }
	   
	   m_bState = STATE_DISABLED;
	   m_fScale = START_SCALE;
   }
   
   /**
    * Returns to disabled without touching the stars, whose timers keep their current values.
    */
   public void restart()
   {
	   m_bState = STATE_DISABLED;
	   m_fScale = START_SCALE;
   }
   
   /**
    * Stars are drawn only when enabled, using the caller's batch, which must not already be begun.
    * The overlay is drawn in every state except disabled.
    */
   public void draw(Batch batch)
   {
	   switch(m_bState)
	   {
		   case STATE_ENABLED:
		   batch.begin();
		    for (int i=0; i<m_stars.length; i++)
				m_stars[i].draw(batch);
		   batch.end();
		   // the frost overlay is also drawn when enabled
		   case STATE_ENABLING:
		   case STATE_FIRE_OUT:
			   m_spriteBatch.begin();
			   // Uniforms are set after begin because SpriteBatch.begin binds the shader; the mask
			   // scale follows m_fScale on both axes.
			   s_frostShader.setMaskOffset(m_fScale, m_fScale);
			   s_frostShader.setUniformi("u_mask",1);
			   // The mask goes on texture unit 1 to match u_mask. Unit 0 is then made active again
			   // so the batch binds the frost texture there for u_texture.
			   Gdx.graphics.getGL20().glActiveTexture(GL20.GL_TEXTURE1);
			   
			   GameAssetsManager.s_frostMsk.bind(1);
			   Gdx.graphics.getGL20().glActiveTexture(GL20.GL_TEXTURE0);
			   m_spriteBatch.draw(GameAssetsManager.s_frostTexture, 0, 0, LATERAL_FROST_SIZE.x, LATERAL_FROST_SIZE.y);
			   m_spriteBatch.end();
			   
			   break;
	   }
	   
   }
   
   /**
    * Growth is per call, not per second: each call multiplies the scale by 1.015, whatever fDt is.
    * From 0.3 it passes 0.75 on the 62nd call and reaches 2.0 on the 128th, and the state becomes
    * enabled on the following call.
    */
   public void update(float fDt)
   {
	   switch(m_bState)
	   {
		   case STATE_ENABLED:
		    for (int i=0; i<m_stars.length; i++)
				m_stars[i].update(fDt);
			break;
		   case STATE_ENABLING:
			   if (m_fScale < 2.0f)
			   {
				   m_fScale += m_fScale * 0.015f;
				   // The fire is turned off only once, because the state leaves enabling on that
				   // same step; fire-out then keeps growing the scale.
				   if (m_fScale > 0.75f)
				   {
					   GameScreen.s_table.turnOffFire();
					   m_bState = STATE_FIRE_OUT;   
				   }
			   }
			   else
				   m_bState = STATE_ENABLED;
				   break;
		   case STATE_FIRE_OUT:
			   if (m_fScale < 2.0f)
					   m_fScale += m_fScale * 0.015f;
			   else
				   m_bState = STATE_ENABLED;
				   break;
	   }
	   
   }
   
   /**
    * Starts only from disabled, so calls made while the effect runs neither restart it nor replay
    * the sound.
    */
   public void startFX()
   {
	   switch(m_bState)
	   {
		   case STATE_DISABLED:
			   m_bState = STATE_ENABLING;
			   m_fScale = START_SCALE;
			   SoundManager.playFrostSound();
			   break;
		   default:
			break;
	   }
   }
}
