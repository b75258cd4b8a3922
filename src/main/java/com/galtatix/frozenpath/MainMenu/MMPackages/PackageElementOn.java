/*
 * The unlocked variant of a package tile: the base layout plus a mirrored plate at the tile's left
 * showing which level numbers the package covers. A copy constructor rebuilds a tile from another
 * tile's bounds and id, which the menu uses to replace a locked tile after an unlock.
 */
package com.galtatix.frozenpath.MainMenu.MMPackages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.TextBox;

public class PackageElementOn extends PackageElement
{
    public TextBox m_levels;

    /**
     * Takes position, size and id from the given tile and reads everything else from the game
     * rules.
     */
    public PackageElementOn(PackageElement pkg)
    {
        this(new Vector2(pkg.getX(), pkg.getY()),
             new Vector2(pkg.getWidth(), pkg.getHeight()), pkg.m_nID);
    }

    public PackageElementOn(Vector2 pos, Vector2 size, int packageId)
    {
        super(pos, size, packageId);

        float fTSWidth = size.x * TEXT_SUPPORT_RATIO.x;
        float fTSHeight = size.y * TEXT_SUPPORT_RATIO.y;
        float fY = pos.y + TEXT_SUPPORT_OFFSET.y * size.y;

        m_textSupport2 = new Sprite(GameAssetsManager.s_textSupport);
        // The mirrored plate starts 1.2 insets in from the tile's left edge, at the same height as
        // the base plate.
        m_textSupport2.setBounds(pos.x + TEXT_SUPPORT_OFFSET.x * 1.2f * size.x,
                fY, fTSWidth, fTSHeight);
        m_textSupport2.flip(true, false);

        // Package n covers levels c_noOfLevels*n+1 to c_noOfLevels*(n+1); for example, with 20
        // levels per package, id 2 shows "41 - 60".
        int nStart = GameRules.Packages.c_noOfLevels * packageId;
        m_levels = new TextBox(pos.x + (1.2f * TEXT_SUPPORT_OFFSET.x+ ELEMENTS_OFFSET) * size.x,
                0.9f * fTSHeight + fY, fTSWidth, fTSHeight,
                (nStart + 1) + " - " + (nStart + GameRules.Packages.c_noOfLevels), Align.left, GameAssetsManager.PACKAGE_STARS_FONT, false);
    }

    public void draw(Batch batch, float fParent)
    {
        // The base draws first, so the level plate and range text are painted over it.
        super.draw(batch, fParent);
        m_textSupport2.draw(batch);
        m_levels.draw(batch, fParent);
    }
}
