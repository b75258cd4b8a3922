/*
 * The locked variant of a package tile. It starts from the base layout, swaps in the locked image
 * and replaces the star count with the stars needed to unlock. It then lays out a lock icon, two
 * mirrored plates, the star and the text around the tile's horizontal centre. Pressing scales
 * every sprite but not the text. Releasing selects the package and tells the menu it is locked,
 * which opens the unlock page there.
 */
package com.galtatix.frozenpath.MainMenu.MMPackages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.SoundManager;

public class PackageElementOff extends PackageElement
{
    private Sprite m_lockIcon;

    /**
     * Fractions of the tile height (offset and plate height) and width (plate width) for the
     * centred layout.
     */
    public static final float TEXT_SUPPORT_OFFSET_DOWN = 0.324f;
    public static final Vector2 TEXT_SUPPORT_SIZE = new Vector2(0.35f, 0.4243f);
    /**
     * Lock size as fractions of the tile width and height.
     */
    public static final Vector2 LOCK_SIZE_RATIO = new Vector2(0.2f, 0.75f);

    public PackageElementOff(Vector2 pos, Vector2 size, int packageId)
    {
        super(pos, size, packageId);

        GameRules.Packages pkg = SnowballGame.s_gameRules.getPackageWithID(packageId);
        // The base constructor built this sprite from the unlocked image; only the region changes,
        // so the bounds and origin are kept.
        m_package.setRegion(pkg.m_displayImageOff);

        m_lockIcon = new Sprite(GameAssetsManager.s_lockIcon);
        // The base never creates this second plate, so it must exist before it is positioned
        // below.
        m_textSupport2 = new Sprite(GameAssetsManager.s_textSupport);

        m_starsEarned.setText("" + pkg.m_nStarsToUnlock);

        // Centres the plate vertically in the band from 0.324 to 1.0 of the tile height. For
        // height 40: 12.96 + (0.676-0.4243)*40*0.5 = 17.994 above the tile bottom, with plate
        // height 16.972, ending 5.034 below the top.
        float fY = m_package.getY() + TEXT_SUPPORT_OFFSET_DOWN * size.y +
                (0.676f - TEXT_SUPPORT_SIZE.y) * size.y * 0.5f;
        float fXCenter = m_package.getX() + size.x * 0.5f;
        float fTextSupWidth = TEXT_SUPPORT_SIZE.x * size.x;
        float fTextSupHei = TEXT_SUPPORT_SIZE.y * size.y;
        // The first plate ends at the centre line; the flipped copy starts 10% of a plate width
        // left of centre, so the two overlap slightly.
        m_textSupport.setBounds(fXCenter - fTextSupWidth, fY, fTextSupWidth, fTextSupHei);
        m_textSupport2.setBounds(fXCenter - 0.1f * fTextSupWidth, fY, fTextSupWidth, fTextSupHei);
        m_textSupport2.flip(true, false);

        float fLockW = size.x * LOCK_SIZE_RATIO.x;
        float fLockH = size.y * LOCK_SIZE_RATIO.y;
        // The lock's right edge is on the centre line, and it is centred vertically on the plates.
        m_lockIcon.setBounds(fXCenter - fLockW,
                (fTextSupHei - fLockH) * 0.5f + fY, fLockW, fLockH);

        float fX = fXCenter;
        // The star keeps the size the base gave it and moves so its left edge is on the centre
        // line.
        m_star.setPosition(fX, (fTextSupHei - m_star.getHeight()) * 0.5F + fY);
        fX = fX + m_star.getWidth() + ELEMENTS_OFFSET * size.x;
        // Switches to left alignment so the count grows rightward from the star instead of
        // leftward as in the base layout.
        m_starsEarned.realign(Align.left);
        m_starsEarned.reposition(
                fX - TEXT_SIZE_RATIO.x * fTextSupWidth * 0.5f,
                0.7f * fTextSupHei + fY
        );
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

    @Override
    protected void onTouchDown()
    {
        // Every sprite is scaled so the whole tile reacts to the press; the text box is left as
        // is.
        m_package.setScale(Globals.SCALE_ON_TOUCHDOWN);
        m_textSupport2.setScale(Globals.SCALE_ON_TOUCHDOWN);
        m_textSupport.setScale(Globals.SCALE_ON_TOUCHDOWN);
        m_lockIcon.setScale(Globals.SCALE_ON_TOUCHDOWN);
        m_star.setScale(Globals.SCALE_ON_TOUCHDOWN);
    }

    @Override
    protected void onTouchUp()
    {
        m_package.setScale(1.0F);
        m_textSupport2.setScale(1.0F);
        m_textSupport.setScale(1.0F);
        m_lockIcon.setScale(1.0F);
        m_star.setScale(1.0F);
        SnowballGame.s_gameRules.onPackageSelected(m_nID);
        // false tells the menu the package is locked, so it opens the unlock page instead of the
        // levels.
        s_parentStage.onPackageSelected(false);
        SoundManager.playDefaultButtonSound();
    }

    /**
     * Replaces the base draw entirely, so the second plate and the lock can be layered between the
     * image and the text.
     */
    public void draw (Batch batch, float fParentAlpha)
    {
        m_package.draw(batch);
        m_textSupport.draw(batch);
        m_textSupport2.draw(batch);
        m_lockIcon.draw(batch);
        m_star.draw(batch);
        m_starsEarned.draw(batch, fParentAlpha);
    }


}
