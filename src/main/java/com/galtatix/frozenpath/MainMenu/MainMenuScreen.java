/*
 * Hosts the main menu pages as stages sharing one SpriteBatch, with m_nState choosing which page
 * is updated and drawn each frame. show builds the pages and enters the daily reward page when the
 * game rules ask for it, otherwise the home page. Pages leave through onExitChild, which picks the
 * next page from the current state and, for the package menu, from the parameter. The transitions
 * are daily reward to home, home to package menu, package menu to home or levels, and levels back
 * to package menu.
 */
package com.galtatix.frozenpath.MainMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.galtatix.frozenpath.MainMenu.DailyReward.DailyRewardPage;
import com.galtatix.frozenpath.MainMenu.MMPackages.PackageMenu;
import com.galtatix.frozenpath.SnowballGame;

public class MainMenuScreen implements Screen , MMParentStage
{
    public static final byte IN_LOADING     = 0;
    public static final byte IN_PACKAGE_MENU= 1;
    public static final byte IN_LEVELS_MENU = 2;
    public static final byte IN_DAILY_REWARD= 3;
    public static final byte IN_HOME_PAGE   = 4;

    private DailyRewardPage m_dailyRewardPage;
    private HomePage        m_homePage;
    private LevelsMenu      m_levelMenu;
    private PackageMenu     m_packagePage;
    private SpriteBatch     m_spriteBatch = new SpriteBatch();

    /**
     * IN_LOADING only affects the first show; after that the field keeps the last page shown.
     */
    private byte m_nState = IN_LOADING;

    @Override
    public void show()
    {
        m_homePage = new HomePage(m_spriteBatch);
        m_packagePage= new PackageMenu(m_spriteBatch);
        m_levelMenu = new LevelsMenu(m_spriteBatch);

        if(SnowballGame.s_gameRules.shouldShowDailyReward())
            m_dailyRewardPage = new DailyRewardPage(m_spriteBatch);

        if( SnowballGame.s_gameRules.shouldShowDailyReward())
        {
            m_nState = IN_DAILY_REWARD;
        }

        switch (m_nState)
        {
            case IN_LOADING:
            {
                m_nState = IN_HOME_PAGE;
                m_homePage.onEnter(this);
                break;
            }
            case IN_DAILY_REWARD:
            {
                m_dailyRewardPage.onEnter(this);
                break;
            }
            // Reached when show runs again with the package, levels or home state; the levels menu
            // is opened in all three cases.
            default:
            {
                m_nState = IN_LEVELS_MENU;
                m_levelMenu.onEnter(this);
                break;
            }
        }
    }

    @Override
    public void render(float delta)
    {
        switch ( m_nState )
        {
            case IN_PACKAGE_MENU:
                m_packagePage.act(delta);
                m_packagePage.draw();
                break;

            case IN_LEVELS_MENU:
                m_levelMenu.act(delta);
                m_levelMenu.draw();
                break;

            case IN_DAILY_REWARD:

                m_dailyRewardPage.act(delta);

                // The package page is drawn as a backdrop behind the reward page but is not acted,
                // so its actions stay paused.
                m_packagePage.draw();
                m_dailyRewardPage.draw();

                break;

            case IN_HOME_PAGE:
                m_homePage.act(delta);
                m_homePage.draw();
                break;
        }
    }

    @Override
    public void resize(int width, int height)               {}
    @Override
    public void pause()                                     {}
    @Override
    public void resume()                                    {}
    @Override
    public void hide()                                      {}
    @Override
    public void dispose()                                   { m_spriteBatch.dispose(); }

    @Override
    public void onExit(Object param)
    {
        Gdx.input.setInputProcessor(null);
    }
    @Override
    public void onEnter(MMParentStage parent)
    {

    }

    @Override
    public void onExitChild(Object param)
    {
        switch (m_nState)
        {
            case IN_PACKAGE_MENU:
            {
                // A null parameter leaves the package menu active.
                if(param != null)
                {
                    // Parsed from its string form, so an Integer 2 or the text 2 both mean
                    // IN_LEVELS_MENU; non-numeric text throws NumberFormatException, and numbers
                    // other than 2 or 4 leave the state unchanged.
                    int nNextState = Integer.parseInt(param.toString());

                    switch (nNextState)
                    {
                        case IN_HOME_PAGE:
                            m_homePage.onEnter(this);
                            m_nState = IN_HOME_PAGE;
                            break;
                        case IN_LEVELS_MENU:
                            m_levelMenu.onEnter(this);
                            m_nState = IN_LEVELS_MENU;
                            break;
                    }
                }
                break;
            }
            case IN_LEVELS_MENU:
            {
                // The levels menu's parameter is ignored; it always returns to the package menu.
                m_packagePage.onEnter(this);
                m_nState=IN_PACKAGE_MENU;
                break;
            }
            case IN_DAILY_REWARD:
            {
                m_homePage.onEnter(this);
                m_nState = IN_HOME_PAGE;
                break;
            }
            case IN_HOME_PAGE:
            {
                m_packagePage.onEnter(this);
                m_nState = IN_PACKAGE_MENU;
                break;
            }
        }
    }
}
