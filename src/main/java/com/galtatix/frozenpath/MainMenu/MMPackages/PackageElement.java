/*
 * A scene2d actor that draws one package tile in the packages menu: the package image, a text
 * plate, a star icon and an "earned/max" star count. The constructor looks up the package record
 * by id in the game rules and places every sprite in absolute stage coordinates, each as a
 * fraction of the tile's position and size. enableInput attaches a click listener that sends press
 * to onTouchDown and release to onTouchUp. The release records the selection in the game rules and
 * then notifies the static parent menu, so s_parentStage must be assigned before any tile can be
 * tapped. Subclasses override the touch hooks and draw to add or move elements.
 */
package com.galtatix.frozenpath.MainMenu.MMPackages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;
import com.galtatix.frozenpath.TextBox;

public class PackageElement extends Actor
{
    public final int m_nID;
    /**
     * Gap between neighbouring elements, as a fraction of the tile width.
     */
    public static final float ELEMENTS_OFFSET = (0.018f);

    /**
     * Shared by every tile, so whichever menu assigned it last receives all tile selections.
     */
    public static PackageMenu s_parentStage;

    public Sprite m_package;
    /**
     * Left null here and not drawn by this class; only the subclasses create and draw it.
     */
    public Sprite m_textSupport;
    public Sprite m_textSupport2;
    public TextBox      m_starsEarned;
    public Sprite m_star;

    /**
     * Plate size as fractions of the tile's width and height; the offset's x is measured in from
     * the tile's right edge and its y up from the tile's bottom.
     */
    public static final Vector2 TEXT_SUPPORT_RATIO = new Vector2(0.39f, 0.244f);
    public static final Vector2 TEXT_SUPPORT_OFFSET = new Vector2(0.02f, 0.2621f);

    /**
     * The text box takes 45% of the plate width and 90% of the plate height.
     */
    public static final Vector2 TEXT_SIZE_RATIO = new Vector2(0.45f, TEXT_SUPPORT_RATIO.y * 0.9f);
    public static final Vector2 STAR_RATIO_SIZE = new Vector2(0.1f, 0.1f);

    public PackageElement(Vector2 pos, Vector2 size, int packageId)
    {
        m_nID = packageId;
        GameRules.Packages pkg;

        setBounds(pos.x, pos.y, size.x, size.y);

        pkg = SnowballGame.s_gameRules.getPackageWithID(packageId);
        m_package = new Sprite(pkg.m_displayImage);
        m_package.setBounds(pos.x, pos.y, size.x, size.y);
        m_package.setOrigin(size.x * 0.5f, size.y * 0.5f);

        float fTSWidth = size.x * TEXT_SUPPORT_RATIO.x;
        float fTSHeight = size.y * TEXT_SUPPORT_RATIO.y;
        float fY = pos.y + TEXT_SUPPORT_OFFSET.y * size.y;
        m_textSupport = new Sprite(GameAssetsManager.s_textSupport);
        // The plate's right edge sits one inset inside the tile's right edge. For a tile of 100x40
        // the plate is 39x9.76, starts at pos.x+59 and sits 10.484 above pos.y.
        m_textSupport.setBounds(pos.x + size.x - (TEXT_SUPPORT_OFFSET.x * size.x) - fTSWidth,
                fY, fTSWidth, fTSHeight);

        // Text box
        float fTextW = TEXT_SIZE_RATIO.x * fTSWidth;
        float fTextH = TEXT_SIZE_RATIO.y * fTSHeight;
        float fElementsOff = ELEMENTS_OFFSET * size.x;
        // The right-aligned text ends one gap left of the plate's right edge. For a 100-wide tile
        // the width is 17.55, the gap 1.8, and x = pos.x+100-2-1.8-17.55 = pos.x+78.65.
        float fX = pos.x + size.x - (TEXT_SUPPORT_OFFSET.x * size.x) - fElementsOff - fTextW;
        m_starsEarned = new TextBox(fX, 0.9f * fTSHeight + fY, fTextW, fTextH,
                pkg.m_nStarsEarned + "/" + pkg.m_nMaxStars, Align.right, GameAssetsManager.PACKAGE_STARS_FONT, false);

        // The star
        float fStarW = STAR_RATIO_SIZE.x * size.x;
        // The height is also taken from the tile width, so the star stays square whatever the
        // tile's aspect.
        float fStarH = STAR_RATIO_SIZE.y * size.x;
        // The star sits one gap left of the text box and is centred vertically on the plate.
        fX = fX - fElementsOff - fStarW;
        m_star = new Sprite(GameAssetsManager.s_starOnTexture);
        m_star.setBounds(fX, (fTSHeight - fStarH) * 0.5f + fY, fStarW, fStarH);
        m_star.setOrigin(0.5f * fStarW, 0.5f * fStarH);
    }

    public void enableInput()
    {
        addListener(new ClickListener()
         {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                onTouchDown();
                return true;
            }
             public void touchUp(InputEvent event, float x, float y, int pointer, int button)
             {
                 onTouchUp();
             }
        });
    }

    protected void onTouchDown()
    {
        // Only the package image shrinks; its origin was set to its centre, so it scales in place.
        m_package.setScale(Globals.SCALE_ON_TOUCHDOWN);
    }

    protected void onTouchUp()
    {
        m_package.setScale(1.0F);
        // The game rules learn the chosen id before the menu reacts; true tells the menu this tile
        // is unlocked.
        SnowballGame.s_gameRules.onPackageSelected(m_nID);
        s_parentStage.onPackageSelected(true);
        SoundManager.playDefaultButtonSound();
    }

    public void reinitialize(int nPackageId)
    {
        // Reuses the existing sprites and text box for another package's image and counts; m_nID
        // is final and keeps the constructor's id.
        GameRules.Packages pkg = SnowballGame.s_gameRules.getPackageWithID(nPackageId);
        // Image
        m_package.setRegion(pkg.m_displayImage);

        // Text
        m_starsEarned.setText(pkg.m_nStarsEarned + "/" + pkg.m_nMaxStars);
    }

    public void draw(Batch batch, float fParent)
    {
        // Drawn back to front, with the star count last so it sits on top of the plate.
        m_package.draw(batch);
        m_textSupport.draw(batch);
        m_star.draw(batch);
        m_starsEarned.draw(batch, fParent);
    }
}
