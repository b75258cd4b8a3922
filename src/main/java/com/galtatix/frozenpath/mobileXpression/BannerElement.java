/*
 * Builds a banner actor from a banner sprite, a bar sprite behind it and a caption, all sized from
 * one width and height. The constructor centres the banner and bar horizontally on the screen and
 * hangs the banner below fPosY. It shrinks the caption font when the text is longer than a
 * character limit. It then copies the banner's bounds into the actor. draw paints bar, banner and
 * text in that order, and setY moves all three together while keeping their offsets.
 */
package com.galtatix.frozenpath.mobileXpression;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.TextBox;

public class BannerElement extends Actor
{
    /**
     * The bar spans the full given width and is 14.8% of the height tall.
     */
    public static final Vector2 BAR_SIZE_RATIO		= new Vector2(1.0f, 0.148f);
    /**
     * The banner keeps a fixed aspect ratio: its width is 3.16 times the given height.
     */
    public static final Vector2 BANNER_SIZE_RATIO	= new Vector2(3.16f, 1.0f);
    public static final Color   TEXT_COLOR          = new Color(1.0f, 0.90196078f, 0.72156864f, 1.0f);

    protected Sprite m_banner;
    protected TextBox m_text;
    protected Sprite m_bar;

    public BannerElement(float fPosY, float fWidth, float fHeight, String text, int fontSize, int nLimit)
    {
        Vector2 bannerSize = new Vector2(BANNER_SIZE_RATIO.x * fHeight, BANNER_SIZE_RATIO.y*fHeight);
        Vector2 barSize = new Vector2(BAR_SIZE_RATIO.x * fWidth, BAR_SIZE_RATIO.y*fHeight);

        float fPosX = (Globals.SCREEN_SIZE.x - bannerSize.x)*0.5f;
        // fPosY is the banner's top edge, so the banner's bottom sits one banner height below it.
        float fBannerY = fPosY - bannerSize.y;
        m_banner = new Sprite(GameAssetsManager.s_endWonBanner);
        m_banner.setBounds(fPosX, fBannerY, bannerSize.x, bannerSize.y);

        // The caption's y is placed 80% of the way up the banner, and setY keeps that same offset.
        m_text = new TextBox(fPosX, fBannerY + bannerSize.y*0.8f, bannerSize.x, bannerSize.y, text, Align.center, fontSize, false);
        int lenText = m_text.getTextLen();
        if (lenText > nLimit) {
            // The font scales by nLimit/lenText in integer math: size 40, limit 10 and 16
            // characters give 400/16 = 25.
            m_text.setFontSize(fontSize*nLimit/lenText);
        }
        m_text.setTextColor(TEXT_COLOR);

        m_bar = new Sprite(GameAssetsManager.s_endBar);
        fPosX = (Globals.SCREEN_SIZE.x - barSize.x)*0.5f;
        // The bar's top edge lines up with the banner's top edge.
        m_bar.setBounds(fPosX, fBannerY + bannerSize.y - barSize.y, barSize.x, barSize.y);

        setBounds(m_banner.getX(), fBannerY, bannerSize.x, bannerSize.y);
    }

    @Override
    public void draw(Batch batch, float fParentAlpha) {
        // The bar is drawn first so the banner covers it where they overlap.
        m_bar.draw(batch);
        m_banner.draw(batch);
        m_text.draw(batch, fParentAlpha);
    }

    @Override
    public void setY(float fYPos)
    {
        super.setY(fYPos);
        m_banner.setY(fYPos);
        // This repeats the constructor's offsets: the bar stays top-aligned with the banner and
        // the text stays 80% up it.
        m_bar.setY(m_banner.getHeight() + fYPos - m_bar.getHeight());
        m_text.setY(m_banner.getHeight()*0.8f + fYPos);
    }

}
