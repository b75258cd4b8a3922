/*
 * Shows a scrollable tray of level slots inside a fixed, scissor-clipped area of the levels menu.
 * LevelTray is a stage actor that draws a tray background from seven sprites: three top pieces, a
 * vertically stretched centre band and three bottom pieces. It creates one LevelElement actor per
 * level slot. Because the slots are separate stage actors rather than children, the tray's moveBy
 * shifts them with the background. The menu is expected to forward touch, pan and fling input to
 * onTouchDown, onPanning, onPanStop and onFling. SlideIntoViewAnim turns that input into vertical
 * movement, with inertia and a return into bounds driven from act(). reinitialize() must run
 * whenever the selected package changes, to resize the tray and refresh each slot's lock state,
 * stars and number.
 */
package com.galtatix.frozenpath.MainMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBox;

import java.util.ArrayList;

/**
 * The actor's bounds span the whole tray: y is the tray's bottom edge and the height grows with
 * the row count, so the scroll limits compare these bounds with the fixed levels area.
 */
public class LevelTray extends Actor 
    {
        //---------------------------------------------------------------------
        public static final int CORNER_TRAY_TEXTURE_SIZE = 260;
        /**
         * The tray texture is 1180 texels wide and 736 tall; each size is the inner span plus one
         * corner size.
         */
        public static final int TRAY_TEXTUREH = 476 + CORNER_TRAY_TEXTURE_SIZE;
        public static final int TRAY_TEXTUREW = 920 + CORNER_TRAY_TEXTURE_SIZE;
        //---------------------------------------------------------------------
        public static final Vector2 TRAY_OFFSET = new Vector2(0.024f * Globals.SCREEN_SIZE.x, 0.05f * Globals.SCREEN_SIZE.y);
        /**
         * The tray area is the levels area without the package strip at its top.
         */
        public static final Vector2 LEVELS_TRAY_POS = new Vector2(LevelsMenu.LEVELS_AREA_POS.x, LevelsMenu.LEVELS_AREA_POS.y);
        /**
         * The scissor rectangle and the scroll limits both use this area.
         */
        public static final Vector2 LEVELS_TRAY_SIZE = new Vector2(LevelsMenu.LEVELS_AREA_SIZE.x, LevelsMenu.LEVELS_AREA_SIZE.y - LevelsMenu.PACKAGE_SIZE.y);
        /**
         * Corner pieces keep their texture proportion relative to the tray width; for example, a
         * 590-unit-wide area gives 260 * 590 / 1180 = 130-unit corners.
         */
        public static final float CORNER_TRAY_SIZE = ((CORNER_TRAY_TEXTURE_SIZE * LEVELS_TRAY_SIZE.x) / TRAY_TEXTUREW);
        //---------------------------------------------------------------------
        public static final Vector2 LEVELS_OFFSET = new Vector2(Globals.SCREEN_SIZE.x * 0.012f, Globals.SCREEN_SIZE.y * 0.008f);
        public final int LVLS_PER_ROW = 3;
        /**
         * The slot width divides what is left after the tray margins and two column gaps into
         * three columns. The slot height is 0.88 of a similar width-based expression, so it scales
         * with the screen width.
         */
        public final Vector2 LEVEL_SLOT_SIZE = new Vector2(((LevelsMenu.LEVELS_AREA_SIZE.x - (2*TRAY_OFFSET.x) - (2*LEVELS_OFFSET.x)) / 3), 0.88f * ((LevelsMenu.LEVELS_AREA_SIZE.x - (TRAY_OFFSET.x) - (2*LEVELS_OFFSET.x)) / 3));
        /**
         * The slot picture is 80% as tall as it is wide. The space left above it in the slot goes
         * to the stars and the number.
         */
        public final Vector2 LEVEL_SIZE = new Vector2(LEVEL_SLOT_SIZE.x, 0.8f * LEVEL_SLOT_SIZE.x);
        /**
         * Takes 70% of the spare slot height as the gap that lifts the slot picture above the star
         * row at the slot's bottom edge.
         */
        public final float STAR_OFFSET_Y = (LEVEL_SLOT_SIZE.y - LEVEL_SIZE.y) * 0.7f;
        /**
         * Each star is square at 27.5% of the slot width, so three stars fill 82.5% of the slot
         * width.
         */
        public final Vector2 STAR_SIZE = new Vector2(0.275f * LEVEL_SLOT_SIZE.x, 0.275f * LEVEL_SLOT_SIZE.x);
        public final Color TEXT_LOCKED_COL = new Color(73f / 255f, 91f / 255f, 159f / 255f, 1f);
        //---------------------------------------------------------------------
        private SlideIntoViewAnim   m_slideAnimator;
        //---------------------------------------------------------------------
        private Stage m_stage;
        //---------------------------------------------------------------------
        private Sprite                      m_trayTOPLeft;
        /**
         * The tray sprites are positioned in stage coordinates, so every tray movement must shift
         * them by hand (see moveBy).
         */
        private Sprite                      m_trayTOPRight;
        private Sprite                      m_trayTOPCenter;
        private Sprite                      m_trayCenter;
        private Sprite                      m_trayBOTLeft;
        private Sprite                      m_trayBOTRight;
        private Sprite                      m_trayBOTCenter;
        //---------------------------------------------------------------------
        private ArrayList<LevelElement> m_levels;
        //---------------------------------------------------------------------
        public LevelTray(Stage stage)
        {
            m_slideAnimator = new SlideIntoViewAnim();
            // m_stage must be assigned before the level elements are built, because each
            // LevelElement adds itself to this stage. The tray is added first, so the scene2d
            // stage draws it before the slots and the slots appear on top.
            m_stage = stage;
            m_stage.addActor(this);
            //get usual variables for position and size
            Vector2 pos = LEVELS_TRAY_POS;
            // These locals refer to the static vectors themselves; the code only reads them.
            Vector2 size = LEVELS_TRAY_SIZE;
            
            //create the full set of level slots; reinitialize() hides the unused ones
            int nLevels = GameRules.Packages.c_noOfLevels;
            //---------------------------------------------------------------------
            {//init textures from atlas
                // Each corner takes a 260x260 texel square from the matching corner of the tray
                // texture.
                m_trayTOPLeft   = new Sprite(GameAssetsManager.s_levelsTray, 0, 0, CORNER_TRAY_TEXTURE_SIZE, CORNER_TRAY_TEXTURE_SIZE);
                m_trayTOPRight  = new Sprite(GameAssetsManager.s_levelsTray, TRAY_TEXTUREW - CORNER_TRAY_TEXTURE_SIZE, 0, CORNER_TRAY_TEXTURE_SIZE, CORNER_TRAY_TEXTURE_SIZE);
                // The edge pieces take the 660 texels between the two corners and are stretched to
                // the tray width minus both corners.
                m_trayTOPCenter = new Sprite(GameAssetsManager.s_levelsTray, CORNER_TRAY_TEXTURE_SIZE, 0, TRAY_TEXTUREW - (CORNER_TRAY_TEXTURE_SIZE * 2), CORNER_TRAY_TEXTURE_SIZE);
                // The centre band is a full-width 260-texel strip starting 40 texels above the top
                // corners' lower edge. It is stretched to whatever height lies between the top and
                // bottom rows.
                m_trayCenter = new Sprite(GameAssetsManager.s_levelsTray, 0, CORNER_TRAY_TEXTURE_SIZE - 40, TRAY_TEXTUREW, CORNER_TRAY_TEXTURE_SIZE);
                m_trayBOTLeft = new Sprite(GameAssetsManager.s_levelsTray, 0, TRAY_TEXTUREH - CORNER_TRAY_TEXTURE_SIZE, CORNER_TRAY_TEXTURE_SIZE, CORNER_TRAY_TEXTURE_SIZE);
                m_trayBOTRight = new Sprite(GameAssetsManager.s_levelsTray, TRAY_TEXTUREW - CORNER_TRAY_TEXTURE_SIZE, TRAY_TEXTUREH - CORNER_TRAY_TEXTURE_SIZE, CORNER_TRAY_TEXTURE_SIZE, CORNER_TRAY_TEXTURE_SIZE);
                m_trayBOTCenter = new Sprite(GameAssetsManager.s_levelsTray, CORNER_TRAY_TEXTURE_SIZE, TRAY_TEXTUREH - CORNER_TRAY_TEXTURE_SIZE, TRAY_TEXTUREW - (CORNER_TRAY_TEXTURE_SIZE * 2), CORNER_TRAY_TEXTURE_SIZE);
            }
            //---------------------------------------------------------------------
            {//init tray attributes
                // For example, 10 levels give ceil(10 / 3) = 4 rows, not 3.
                float fLevelRows = MathUtils.ceil((float)nLevels / LVLS_PER_ROW);//ensure no rounding down
                // With 4 rows the height is 2 margins + 3 slot heights + 3 row gaps.
                float fTrayHeight = (TRAY_OFFSET.y * 2) + (LEVEL_SLOT_SIZE.y * (fLevelRows - 1)) + (LEVELS_OFFSET.y * (fLevelRows - 1));
                //---------------------------------------------------------------------
                float fTrayY = pos.y + size.y - CORNER_TRAY_SIZE;                    
                // The top row is pinned to the top of the tray area, so an unscrolled tray starts
                // flush with the area's top edge.
                m_trayTOPLeft.setBounds(pos.x, fTrayY, CORNER_TRAY_SIZE, CORNER_TRAY_SIZE);
                m_trayTOPCenter.setBounds(pos.x + CORNER_TRAY_SIZE, fTrayY, size.x - (CORNER_TRAY_SIZE * 2), CORNER_TRAY_SIZE);
                m_trayTOPRight.setBounds(pos.x + size.x - CORNER_TRAY_SIZE, fTrayY, CORNER_TRAY_SIZE, CORNER_TRAY_SIZE);
                //---------------------------------------------------------------------
                fTrayY -= (fTrayHeight - (CORNER_TRAY_SIZE * 2));
                // The centre fills the height between the two corner rows: fTrayHeight minus two
                // corner sizes.
                m_trayCenter.setBounds(pos.x, fTrayY, size.x, fTrayHeight - (CORNER_TRAY_SIZE * 2));
                //---------------------------------------------------------------------
                fTrayY -= CORNER_TRAY_SIZE;
                m_trayBOTLeft.setBounds(pos.x, fTrayY, CORNER_TRAY_SIZE, CORNER_TRAY_SIZE);
                m_trayBOTCenter.setBounds(pos.x + CORNER_TRAY_SIZE, fTrayY, size.x - (CORNER_TRAY_SIZE * 2), CORNER_TRAY_SIZE);
                m_trayBOTRight.setBounds(pos.x + size.x - CORNER_TRAY_SIZE, fTrayY, CORNER_TRAY_SIZE, CORNER_TRAY_SIZE);
                // The bottom row ends at pos.y + size.y - fTrayHeight, so the bounds' top edge
                // always equals the area's top edge before any scrolling.
                setBounds(pos.x, fTrayY, size.x, fTrayHeight);
            }
            //---------------------------------------------------------------------
            m_levels = new ArrayList<LevelElement>();
            {//init level elements
                // The first slot sits in the top-left corner, inset by the tray margins.
                Vector2 lvlPos = new Vector2(pos.x + TRAY_OFFSET.x, pos.y + size.y - TRAY_OFFSET.y - LEVEL_SLOT_SIZE.y);
                for (int i = 0; i < nLevels; ++i)
                {                    
                    // Every element is built unlocked with zero stars, so each one owns a star
                    // array and a listener that reinitialize() later reuses. lvlPos is one shared
                    // vector, which works because the constructor reads only its components.
                    LevelElement item = new LevelElement(false, i, 0, lvlPos);
                    m_levels.add(item);
                    //---------------------------------------------------------------------
                    if ((i + 1) % LVLS_PER_ROW == 0)
                    {
                        // After every third slot, x returns to the left margin and y drops by one
                        // picture height plus the row gap.
                        lvlPos.x = pos.x + TRAY_OFFSET.x;
                        lvlPos.y -= (LEVELS_OFFSET.y + LEVEL_SIZE.y);
                    }
                    else
                        lvlPos.x += LEVEL_SIZE.x + LEVELS_OFFSET.x;
                }
            }
        }
        //---------------------------------------------------------------------
        public boolean onTouchDown()
        {
            // Returns true only when an ongoing fling was stopped, which lets the caller tell a
            // touch that halted scrolling from a fresh tap.
            return m_slideAnimator.reset();
        }
        //---------------------------------------------------------------------
        public void onFling(float fVelocityY)
        {
            m_slideAnimator.slideIntoView(fVelocityY);
        }
        //---------------------------------------------------------------------
        public void onPanning(float fDelta)
        {
            // The delta's sign is flipped before moving, so a positive fDelta moves the tray down.
            m_slideAnimator.pan(-fDelta);
        }
        //---------------------------------------------------------------------
        public void onPanStop()
        {
            // When the drag is released past a limit, snaps straight back by the overshoot (see
            // canScroll and getYOffset).
            m_slideAnimator.panStop();
        }
        //---------------------------------------------------------------------
        public void reinitialize()
        {
            setY(LEVELS_TRAY_POS.y);
            
            // This count must not exceed GameRules.Packages.c_noOfLevels. The element list is
            // built once at that size, so a larger count makes m_levels.get throw.
            int nLevels = SnowballGame.s_gameRules.getNoOfLevelsInCurrentPackage();
            float fLevelRows = MathUtils.ceil((float)nLevels / LVLS_PER_ROW);//ensure no rounding down
            // Uses the same height formula as the constructor. Only the vertical values change
            // here; sprite x positions and widths keep their constructor values.
            float fTrayHeight = (TRAY_OFFSET.y * 2) + (LEVEL_SLOT_SIZE.y * (fLevelRows - 1)) + (LEVELS_OFFSET.y * (fLevelRows - 1));
            //---------------------------------------------------------------------
            float fTrayY = LEVELS_TRAY_POS.y + LEVELS_TRAY_SIZE.y - CORNER_TRAY_SIZE;                    
            m_trayTOPLeft.setY(fTrayY);
            m_trayTOPCenter.setY(fTrayY);
            m_trayTOPRight.setY(fTrayY);
            //---------------------------------------------------------------------
            fTrayY -= (fTrayHeight - (CORNER_TRAY_SIZE * 2));
            // Only the centre band changes height; the corner pieces are just moved.
            m_trayCenter.setBounds(m_trayCenter.getX(), fTrayY, m_trayCenter.getWidth(), fTrayHeight - (CORNER_TRAY_SIZE * 2));
            //---------------------------------------------------------------------                
            fTrayY -= CORNER_TRAY_SIZE;
            m_trayBOTLeft.setY(fTrayY);
            m_trayBOTRight.setY(fTrayY);
            m_trayBOTCenter.setY(fTrayY);
            // Resetting the bounds also undoes any scroll offset left from the previously shown
            // package.
            setBounds(LEVELS_TRAY_POS.x, fTrayY, LEVELS_TRAY_SIZE.x, fTrayHeight);
            
            
            // This is the y of the top row's slots; it drops by one row after every third slot, as
            // in the constructor.
            float fY = LEVELS_TRAY_POS.y + LEVELS_TRAY_SIZE.y - TRAY_OFFSET.y - LEVEL_SLOT_SIZE.y;
            GameRules.Packages pkg = SnowballGame.s_gameRules.getSelectedPackage();
            int i = 0;
            for (i = 0; i < nLevels; ++i)
            {                    
                // The selected package must have at least nLevels entries in m_levels.
                GameRules.LevelProperties lvl = pkg.m_levels[i];
                // Only the y changes, because each element keeps the column x it got at
                // construction.
                m_levels.get(i).reinitialize(!lvl.m_bIsUnlocked, lvl.m_nEarnedStars, fY);
                //---------------------------------------------------------------------
                if ((i + 1) % LVLS_PER_ROW == 0)
                    fY -= (LEVELS_OFFSET.y + LEVEL_SIZE.y);
            }

            // Slots beyond this package's count are hidden; hidden scene2d actors are neither
            // drawn nor hit by touches.
            for (i = nLevels; i < m_levels.size(); ++i)
                m_levels.get(i).hide();
        }
        //---------------------------------------------------------------------
        @Override
        public void moveBy(float x, float y)
        {
            // Actor.moveBy changes the position directly and does not go through setY, so each
            // sprite is shifted here. Sprites move only vertically, since the tray scrolls only on
            // y.
            super.moveBy(x, y);
            m_trayTOPLeft.setY(m_trayTOPLeft.getY() + y);
            m_trayTOPCenter.setY(m_trayTOPCenter.getY() + y);
            m_trayTOPRight.setY(m_trayTOPRight.getY() + y);

            m_trayCenter.setY(m_trayCenter.getY() + y);

            m_trayBOTLeft.setY(m_trayBOTLeft.getY() + y);
            m_trayBOTRight.setY(m_trayBOTRight.getY() + y);
            m_trayBOTCenter.setY(m_trayBOTCenter.getY() + y);


            // The level elements are stage actors, not children of the tray, so they must be moved
            // explicitly to scroll with it.
            for (LevelElement item : m_levels)
                item.moveBy(x, y);

        }
        
        //---------------------------------------------------------------------
        @Override
        public void act(float fDt)
        {
            // The animator runs once per frame here, applying fling inertia and the return into
            // bounds.
            m_slideAnimator.update(fDt);
        }
        //---------------------------------------------------------------------
        @Override
        public void draw(Batch batch, float fParentAlpha)
        {
            //---------------------------------------------------------------------
            batch.flush();
            // The batch is flushed before scissoring starts, so sprites queued earlier by other
            // actors are not clipped.
            Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
            // The clip rectangle is the fixed tray area, not the actor's current bounds, so tray
            // parts scrolled outside the area are cut off.
            Gdx.gl.glScissor((int)LEVELS_TRAY_POS.x, (int)LEVELS_TRAY_POS.y, (int)LEVELS_TRAY_SIZE.x, (int)LEVELS_TRAY_SIZE.y); //minx miny width height
            //---------------------------------------------------------------------
            m_trayTOPLeft.draw(batch);
            m_trayTOPRight.draw(batch);
            m_trayTOPCenter.draw(batch);

            m_trayCenter.draw(batch);

            m_trayBOTLeft.draw(batch);
            m_trayBOTRight.draw(batch);
            m_trayBOTCenter.draw(batch);
            //---------------------------------------------------------------------
            batch.flush();
            // The flush just above renders the tray sprites while the scissor test is still on;
            // disabling the test first would draw them unclipped.
            Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        }
        //---------------------------------------------------------------------
        public class LevelElement extends Actor
        {
            //---------------------------------------------------------------------
            private LevelClick  m_clickEvent;
            //---------------------------------------------------------------------
            private final int                   m_nID;
            /**
             * Decides whether stars are drawn and moved; the star sprites still exist while an
             * element is locked.
             */
            private boolean                     m_bIsLocked;
            private TextBox                     m_levelNo;
            private Sprite                      m_slot;
            private Sprite[]                    m_stars;
            //---------------------------------------------------------------------
            public LevelElement(boolean bIsLocked, int id, int nCompletedStars, Vector2 pos)
            {
                // Touch events reach only actors on the stage, so the element must join the stage
                // itself.
                m_stage.addActor(this);//required to generate touch events
                m_clickEvent = new LevelClick();
                //---------------------------------------------------------------------
                m_nID = id;
                m_bIsLocked = bIsLocked;
                //initialize text marker
                m_levelNo = new TextBox(pos.x, pos.y + (0.72f * LEVEL_SLOT_SIZE.y), LEVEL_SLOT_SIZE.x, LEVEL_SLOT_SIZE.y - STAR_SIZE.y, (id + 1) + "", Align.center, 75, false);
                if (m_bIsLocked == true)
                {//if level is locked
                    m_slot = new Sprite(GameAssetsManager.s_levelsSlotLocked);
                    m_levelNo.setTextColor(TEXT_LOCKED_COL);
                }
                else
                {//if level is unlocked
                    m_slot = new Sprite(GameAssetsManager.s_levelsSlot);
                    m_stars = new Sprite[3];
                    float fY = pos.y;
                    // Centres three stars: for a 200-unit slot the stars are 55 wide, so the first
                    // starts at 100 - 82.5 = 17.5 and the last ends at 182.5.
                    float fX = pos.x + (LEVEL_SLOT_SIZE.x * 0.5f);
                    fX -= (1.5f * STAR_SIZE.x);
                    for (int i = 0; i < m_stars.length; ++i)
                    {
                        // The first nCompletedStars stars use the "on" texture; for example, 2
                        // gives on, on, off.
                        m_stars[i] = new Sprite(i < nCompletedStars ? GameAssetsManager.s_starOnTexture : GameAssetsManager.s_starOffTexture);
                        m_stars[i].setBounds(fX, fY, STAR_SIZE.x, STAR_SIZE.y);
                        // A centred origin makes the touch-down scale shrink each star in place.
                        m_stars[i].setOrigin(STAR_SIZE.x * 0.5f, STAR_SIZE.y * 0.5f);
                        fX += STAR_SIZE.x;
                    }
                    // Only unlocked slots react to taps.
                    addListener(m_clickEvent);
                }
                //---------------------------------------------------------------------
                m_slot.setBounds(pos.x, pos.y + STAR_OFFSET_Y, LEVEL_SIZE.x, LEVEL_SIZE.y);
                // The actor bounds cover the whole slot, including the star row, so the whole slot
                // is the tap area.
                setBounds(pos.x, pos.y, LEVEL_SLOT_SIZE.x, LEVEL_SLOT_SIZE.y);
            }
            //---------------------------------------------------------------------
            public void hide()
            {
                setVisible(false);
            }
            //---------------------------------------------------------------------
            public void reinitialize(boolean bIsLocked, int nCompletedStars, float posY)
            {
                setVisible(true);
                // The lock flag is set before setY below, because setY and moveBy reposition the
                // stars only when unlocked.
                m_bIsLocked = bIsLocked;
                setY(posY);
                
                int packageNo = SnowballGame.s_gameRules.getSelectedPackageId();
                // Shows a number that runs across packages; for example, package 1, slot 4 shows
                // c_noOfLevels + 5.
                m_levelNo.setText(""+(packageNo*GameRules.Packages.c_noOfLevels+m_nID+1));
                
                //---------------------------------------------------------------------
                if (bIsLocked == true)
                {//if level is locked
                    m_slot.setTexture(GameAssetsManager.s_levelsSlotLocked);
                    m_levelNo.setTextColor(TEXT_LOCKED_COL);
                    // Removing the listener keeps locked slots from starting a level.
                    removeListener(m_clickEvent);
                }
                else
                {//if level is unlocked
                    // scene2d ignores a listener that is already registered, so calling this on
                    // every refresh does not add duplicates.
                    addListener(m_clickEvent);
                    m_slot.setTexture(GameAssetsManager.s_levelsSlot);
                    // The star sprites made at construction are reused; only their textures change
                    // with the earned count.
                    for (int i = 0; i < m_stars.length; ++i)
                        m_stars[i].setTexture(i < nCompletedStars ? GameAssetsManager.s_starOnTexture : GameAssetsManager.s_starOffTexture);
                    m_levelNo.setTextColor(Color.WHITE);
                }
            }
            //---------------------------------------------------------------------
            @Override
            public void draw(Batch batch, float fParent) 
            {
                // Each element clips to the same fixed tray area, so slots scrolled outside it are
                // hidden.
                Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
                Gdx.gl.glScissor((int)LEVELS_TRAY_POS.x, (int)LEVELS_TRAY_POS.y, (int)LEVELS_TRAY_SIZE.x, (int)LEVELS_TRAY_SIZE.y); //minx miny width height
                //---------------------------------------------------------------------
            	m_slot.draw(batch);
                m_levelNo.draw(batch, fParent);
                // Stars of a locked slot may sit at stale positions, so they are skipped here.
                if (m_bIsLocked == false)
                {
                    for (int i = 0; i < m_stars.length; ++i)
                        m_stars[i].draw(batch);
                }
                // Flushes while the scissor test is still on so this slot's sprites are clipped.
                batch.flush();
                Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
            }     
            //---------------------------------------------------------------------
            private void onTouchDown()
            {
                // The slot picture and stars shrink while pressed.
                m_slot.setScale(Globals.SCALE_ON_TOUCHDOWN);
                for (int i = 0; i < m_stars.length; ++i)
                    m_stars[i].setScale(Globals.SCALE_ON_TOUCHDOWN);
                // The press offset is a fraction of the slot height and goes through setY, so the
                // label, slot and stars move together. onTouchUp adds the same amount back.
                setY(getY() - (Globals.DOWN_OFF_TOUCHDOWN * getHeight()));
            }
            //---------------------------------------------------------------------
            private void onTouchUp()
            {
                m_slot.setScale(1.0f);
                m_levelNo.setScale(1.0f);
                for (int i = 0; i < m_stars.length; ++i)
                    m_stars[i].setScale(1.0f);
                // Exactly reverses the press offset, because the height has not changed in
                // between.
                setY(getY() + (Globals.DOWN_OFF_TOUCHDOWN * getHeight()));
            }
            //---------------------------------------------------------------------
            @Override
            public void moveBy(float fX, float fY)
            {
                super.moveBy(fX, fY);
                m_levelNo.moveBy(fX, fY);
                // Sprites are moved only on y, matching the tray's vertical-only scrolling.
                m_slot.setY(m_slot.getY() + fY);
                if (m_bIsLocked == false)
                {
                    for (int i = 0; i < m_stars.length; ++i)
                        m_stars[i].setY(m_stars[i].getY() + fY);
                }
            }
            //---------------------------------------------------------------------
            @Override
            public void setY(float fY)
            {
                // Rebuilds the slot layout from its bottom edge: stars at fY, the picture at
                // STAR_OFFSET_Y above, and the number at 72% of the slot height.
                super.setY(fY);
                m_levelNo.setY((0.72f * LEVEL_SLOT_SIZE.y) + fY);
                m_slot.setY(STAR_OFFSET_Y + fY);
                if (m_bIsLocked == false)
                {
                    for (int i = 0; i < m_stars.length; ++i)
                        m_stars[i].setY(fY);
                }
            }
            //---------------------------------------------------------------------
            public class LevelClick extends ClickListener
            {
                //---------------------------------------------------------------------
                private float m_touchDownX, m_touchDownY;
                //---------------------------------------------------------------------
                @Override
                public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
                {
                    // Stage coordinates are stored so the release can be compared even if the tray
                    // scrolled under the finger.
                    m_touchDownX = event.getStageX();
                    m_touchDownY = event.getStageY();
                    onTouchDown();
                    // Returning true makes this listener also receive the matching touchUp.
                    return true;
                }
                //---------------------------------------------------------------------
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button)
                {
                    // The pressed look is always undone, even when the touch turns out to be a
                    // drag.
                    onTouchUp();
                    //only process if cursor is over the same button (did not move)
                    if ((Math.abs(event.getStageX() - m_touchDownX) <= Globals.TAP_ERROR.x) &&
                        (Math.abs(event.getStageY() - m_touchDownY) <= Globals.TAP_ERROR.y))
                    {
                        //-----------------------------------------------------------
                        SnowballGame.s_gameRules.onLevelSelected(m_nID);
                        // The game receives the slot index within the selected package, not the
                        // displayed number.
                        SnowballGame.getInstance().goToGame();
                        //-----------------------------------------------------------
                        SnowballGame.s_soundManager.playDefaultButtonSound();
                    }
                }
            }
        }
        //---------------------------------------------------------------------
        public class SlideIntoViewAnim 
        {       
            //---------------------------------------------------------------------
            private static final float  FLICK_INC = 1.2f;
            //---------------------------------------------------------------------
            private boolean m_bScrolling;
            /**
             * This is the sign of the latest pan or fling: 1 is upward, -1 is downward, and 0 is
             * unset. Both the scroll limits and the overshoot check depend on it.
             */
            private float   m_fDir;
            /**
             * This is the fling velocity in stage units per second, which decays over time.
             */
            private float   m_fIncrement;
            //---------------------------------------------------------------------
            public boolean reset()          
            {
                // Only an active fling is cancelled. The direction is cleared so canScroll reports
                // true until the next movement sets it.
                boolean bReset = false;
                if (m_bScrolling == true)
                {
                    m_fDir = 0.0f;
                    m_bScrolling = false;
                    bReset = true;
                }
                return bReset;
            }
            //---------------------------------------------------------------------
            public boolean canScroll()   
            {
                //---------------------------------------------------------------------
                return !(
                       (m_fDir == 1.0f  && (getY() >= LEVELS_TRAY_POS.y)) ||
                       (m_fDir == -1.0f && (getY() + getHeight() <= (LEVELS_TRAY_POS.y + LEVELS_TRAY_SIZE.y)))
                       );       
            }
            //---------------------------------------------------------------------
            public void panStop()       
            {
                // canScroll is false only past a limit: moving up with the tray bottom at or above
                // the area bottom, or moving down with the tray top at or below the area top. A
                // tray shorter than the area starts above the bottom limit, so it cannot move up
                // at all.
                if (!canScroll())
                    moveBy(0.0f, -getYOffset());
            }
            //---------------------------------------------------------------------
            public void pan(float fDelta)   
            {
                // Direction comes from the delta's sign, so the limit checks follow the current
                // drag.
                m_fDir = Math.signum(fDelta);
                if (canScroll())
                {
                    moveBy(0.0f, fDelta);
                }
                else
                {
                    // Past a limit, the drag is reduced by Globals.getRubberDelta, computed from
                    // the current overshoot and the area height.
                    moveBy(0.0f, fDelta - Globals.getRubberDelta(getYOffset(), LEVELS_TRAY_SIZE.y));
                } 
            }
            //---------------------------------------------------------------------
            public void slideIntoView(float fVelocityY)
            {
                // The velocity sign is flipped to match pan's convention; for example, -500
                // becomes 500 and gives an increment of 600.
                fVelocityY *= -1.0f;
                m_fDir = Math.signum(fVelocityY);
                if (canScroll())
                {
                    m_bScrolling = true;
                    // A fling that starts past a limit is ignored; panStop handles that case.
                    m_fIncrement = fVelocityY * FLICK_INC;
                }
            }
            //---------------------------------------------------------------------
            public float getYOffset()    
            {
                // Returns the overshoot in the current direction. It is positive when the tray
                // bottom is above the area bottom, for example 30, so moving by -30 snaps back. It
                // is negative when the top is below the area top, and 0 inside the limits.
                float fOffset = 0.0f;
                if (m_fDir == 1.0f && (getY() > LEVELS_TRAY_POS.y))
                    fOffset = getY() - LEVELS_TRAY_POS.y;
                else if (m_fDir == -1.0f && ((getY() + getHeight()) < (LEVELS_TRAY_POS.y + LEVELS_TRAY_SIZE.y)))
                    fOffset = (getY() + getHeight()) - (LEVELS_TRAY_POS.y + LEVELS_TRAY_SIZE.y);
                return fOffset;
            }  
            //---------------------------------------------------------------------
            public void update(float fDt) 
            {
                if (m_bScrolling)
                {
                    if (canScroll()) 
                    {
                        // Velocity decays as 0.135^dt, which is independent of the frame rate:
                        // after one second the speed is 13.5% of the start, whether that second is
                        // one step or two half-second steps.
                        float fDecay = 0.135f;
                        float velWeight = (float)Math.pow(fDecay, fDt);
                        m_fIncrement *= velWeight;
                        // Movement is velocity times frame time, so the step size follows the
                        // frame duration.
                        float movement = m_fIncrement * fDt;
                        moveBy(0.0f, movement);
                    }
                    else
                    {
                        float fOffset = getYOffset();
                        float fPosition = getY();
                        // Past a limit, the position eases toward the in-bounds edge (position
                        // minus overshoot) with a 0.1 smoothing time. The fling velocity is
                        // carried in so the return blends smoothly.
                        Globals.SmoothReturn ret = Globals.smoothDamp(fPosition, fPosition - fOffset, m_fIncrement, 0.1f, Float.MAX_VALUE, fDt);
                        m_fIncrement = ret.m_velocity;
                        moveBy(0.0f, ret.m_value - fPosition);
                    }
                    // Scrolling ends once the speed drops below one unit per second.
                    if (Math.abs(m_fIncrement) < 1.0f)
                        reset();
                }
                else
                    reset();
            }
        }
    }
