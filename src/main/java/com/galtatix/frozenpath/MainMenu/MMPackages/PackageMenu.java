/*
 * The packages screen: one tile per package stacked in a vertical column, each unlocked or locked
 * according to the game rules, plus a gems counter, a title and a back button. A small state
 * machine routes act and draw. When idle the stage runs normally; while the unlock page or shop is
 * open, only that overlay acts, drawn over the still-drawn menu. Child pages come back through
 * onExitChild, which returns to idle and restores input. When an unlock succeeded, it also
 * rebuilds that package's tile as unlocked.
 */
package com.galtatix.frozenpath.MainMenu.MMPackages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.GameRules;
import com.galtatix.frozenpath.GemsAvailableElement;
import com.galtatix.frozenpath.Globals;
import com.galtatix.frozenpath.MainMenu.ButtonMenu;
import com.galtatix.frozenpath.MainMenu.LevelsMenu;
import com.galtatix.frozenpath.MainMenu.MainMenu;
import com.galtatix.frozenpath.MainMenu.MainMenuScreen;
import com.galtatix.frozenpath.MainMenu.UnlockPage;
import com.galtatix.frozenpath.Shop.ShopPage;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBoxDropShadow;

public class PackageMenu extends MainMenu
{
    /**
     * Area for the tile column, as fractions of the screen size.
     */
    public static final Vector2 PACKAGE_AREA_SIZE = new Vector2(Globals.SCREEN_SIZE.x * 0.928f,
            Globals.SCREEN_SIZE.y * 0.6838f);
    public static final Vector2 PACKAGE_AREA_POS = new Vector2(Globals.SCREEN_SIZE.x * 0.032f,
            Globals.SCREEN_SIZE.y * 0.1766f);

    /**
     * Each tile is a quarter of the area height and 3.03 times as wide as it is tall, so four
     * tiles stack to the area's height.
     */
    public static final Vector2 PACKAGE_SIZE = new Vector2(
            3.03f * PACKAGE_AREA_SIZE.y / 4.0f,
            PACKAGE_AREA_SIZE.y / 4.0f);

    public static final Vector2 PACKAGE_TITLE_SIZE = new Vector2(Globals.SCREEN_SIZE.x * 0.346f,
            Globals.SCREEN_SIZE.y * 0.067f);
    /**
     * Centred horizontally, with its y at 97.5% of the screen height.
     */
    public static final Vector2 PACKAGE_TITLE_POS = new Vector2(0.5f * (Globals.SCREEN_SIZE.x -
            PACKAGE_TITLE_SIZE.x), Globals.SCREEN_SIZE.y * 0.975f);

    // Member data
    private PackageElement      []m_packages;
    private GemsAvailableElement m_gems;
    private TextBoxDropShadow    m_title;
    private ButtonMenu           m_backButton;
    private UnlockPage           m_unlockPage;
    private ePackageMenuState    m_eState;

    public PackageMenu(SpriteBatch batch)
    {
        super(PACKAGE_AREA_POS, PACKAGE_AREA_SIZE, Vector2.Zero, batch);

        m_packages = new PackageElement[GameRules.PACKAGES_NO];
        m_gems = new GemsAvailableElement();
        m_title = new TextBoxDropShadow(PACKAGE_TITLE_POS.x, PACKAGE_TITLE_POS.y,
                PACKAGE_TITLE_SIZE.x, PACKAGE_TITLE_SIZE.y,  "packages", Align.center, 70, false);
        addActor(m_gems);
        addActor(m_title);

        // Registered before any tile exists so tile releases reach this menu.
        PackageElement.s_parentStage = this;
        GameRules.Packages pkg;
        // Tiles are centred horizontally and the first one starts at the bottom of the area.
        Vector2 pos = new Vector2((Globals.SCREEN_SIZE.x - PACKAGE_SIZE.x) * 0.5f, PACKAGE_AREA_POS.y);
        // Ids run downward while y grows, so id 0 ends up on top. With four packages, id 3 sits at
        // the area bottom and id 0 three tile heights above it.
        for(int i = m_packages.length-1; i >= 0; --i)
        {
            pkg = SnowballGame.s_gameRules.getPackageWithID(i);
            if ( pkg.m_bIsUnlocked )
                m_packages[i] = new PackageElementOn(pos, PACKAGE_SIZE, i);
            else
                m_packages[i] = new PackageElementOff(pos, PACKAGE_SIZE, i);
            m_packages[i].enableInput();
            pos.y += PACKAGE_SIZE.y;
            addActor(m_packages[i]);
        }

        // Releasing on the gems counter opens the shop.
        m_gems.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                m_gems.onTouchDown();
                return true;
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                m_gems.onTouchUp();
                openShop();
            }
        });

        // Add back button
        m_backButton = new ButtonMenu(
                GameAssetsManager.s_backButton,
                LevelsMenu.BACK_POS, LevelsMenu.BACK_SIZE);
        addActor(m_backButton);
        m_backButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                m_backButton.onTouchDown();
                return true;
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                m_backButton.onTouchUp();

                // The back button leaves for the home page.
                onExit(MainMenuScreen.IN_HOME_PAGE);
            }
        });

        // Unlock Page
        m_unlockPage = new UnlockPage(batch);
        // Starts idle so act runs the menu's own actors.
        m_eState = ePackageMenuState.eIdle;
    }

    // Called when a package is tapped; bOn tells whether the package is unlocked
    public void onPackageSelected(boolean bOn)
    {
        // The tile has already stored the selection in the game rules, so the levels menu opens
        // for that package.
        if ( bOn )
        {
            onExit(MainMenuScreen.IN_LEVELS_MENU);
        }
        else
        {
            // The state changes first so the next act and draw route to the unlock page.
            m_eState = ePackageMenuState.eUnlockPage;
            m_unlockPage.onEnter(this);
        }
    }

    private void openShop()
    {
        // The shop is a shared singleton; this menu passes itself so the shop can return through
        // onExitChild.
        ShopPage.getInstance().onEnter(this);
        m_eState = ePackageMenuState.eShopPage;
    }

    @Override
    public void act(float fDt)
    {
        // Only the active layer acts; while an overlay is open, the menu's own actors get no act
        // calls.
        switch (m_eState)
        {
            case eIdle: super.act(fDt); break;
            case eUnlockPage: m_unlockPage.act(fDt); break;
            case eShopPage: ShopPage.getInstance().act(fDt); break;
        }
    }

    @Override
    public void draw()
    {
        // The menu is always drawn, and any open overlay is drawn on top of it.
        super.draw();
        switch (m_eState)
        {
            case eUnlockPage: m_unlockPage.draw(); break;
            case eShopPage: ShopPage.getInstance().draw(); break;
        }
    }

    @Override
    public void onExitChild(Object param)
    {
        // param is the Integer id of a package just unlocked, or null when the unlock page closed
        // without one.
        switch (m_eState)
        {
            case eUnlockPage:
            {
                int nId;
                if ( param != null )
                {
                    nId = (Integer)param;
                    PackageElement el = m_packages[nId];
                    // The new unlocked tile takes the locked tile's exact bounds and id.
                    m_packages[nId] = new PackageElementOn(el);
                    m_packages[nId].enableInput();
                    // Removes every actor and re-adds them, so the replaced tile is the one shown
                    // and the old one receives no input.
                    clear();
                    addActor(m_gems);
                    addActor(m_title);
                    addActor(m_backButton);
                    // nId is reused as the loop counter; the tiles keep their positions, only the
                    // order they are added changes.
                    for(nId = 0; nId < m_packages.length; nId++)
                        addActor(m_packages[nId]);
                }
            }
            // The unlock case has no break and falls through here, so both overlays end by
            // returning to idle and giving input back to this stage.
            case eShopPage:
            {
                m_eState = ePackageMenuState.eIdle;
                Gdx.input.setInputProcessor(this);
                break;
            }
        }
    }

    public enum ePackageMenuState
    {
        eIdle,
        eUnlockPage,
        eShopPage
    }
}
