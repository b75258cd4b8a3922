/*
 * Runs the app as a libGDX Game that moves between main menu, level loading and play through a
 * state machine held in m_nState. goToGame, goToMM, goToNextLevel and restartGame act only in set
 * states and hand a target state to LoadingManager. render ticks that manager only in the in-game
 * and menu states; when its delay runs out it switches to the loading screen, queues assets and
 * sets the loading state. Each loading branch of render then polls m_gameAssets.update() until it
 * reports done before showing the target screen.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.MainMenu.MainMenuScreen;
import com.galtatix.frozenpath.Shop.ShopPage;
import com.galtatix.frozenpath.mobileXpression.VIPMorePage;
import com.galtatix.frozenpath.mobileXpression.VIPOfferPage;

public class SnowballGame extends Game {
    /**
     * Defers a requested transition by PRE_LOADING_TIME seconds of frame time before any asset
     * work starts; at 60 fps that is about 18 frames.
     */
    public class LoadingManager {
        private static final float PRE_LOADING_TIME = 0.30f;
        private boolean m_bActive;
        private float m_fWaitLoad;
        private int m_nextState;
        /**
         * A second call before the delay ends replaces the target and restarts the timer.
         */
        public void startLoading(int nextState) {
            m_bActive = true;
            m_fWaitLoad = PRE_LOADING_TIME;
            m_nextState = nextState;
        }

        public void update(float fDt) {
            if(m_bActive)
            {
                m_fWaitLoad -= fDt;
                if(m_fWaitLoad<=0) {
                    switch(m_nextState)
                    {
                        // Everything is unloaded before game assets are queued; render's
                        // STATE_LOADING_GAME branch then waits for them.
                        case STATE_LOADING_GAME:
                            m_gameAssets.onUnload();
                            screen = m_loadingScreen;
                            m_gameAssets.loadGameAssets();


                            break;
                        case STATE_LOADING_MM:
                            m_gameAssets.onUnload();
                            m_gameAssets.loadMMAssets();
                            screen = m_loadingScreen;

                            break;
                        // Only the level is queued here, with no full unload, so assets already
                        // held stay loaded.
                        case STATE_LOADING_NEXT_LVL:
                            screen = m_loadingScreen;
                            m_gameAssets.loadLevel();
                            break;
                    }

                    // After this, render stops ticking the manager, because m_nState is now a
                    // loading state and only the stable states call update.
                    m_bActive = false;
                    m_nState = m_nextState;
                }
            }
        }

        boolean IsActive() {
            return m_bActive;
        }
    }

    private static SnowballGame s_snowBall;

    public static MobileXpressionInterface s_sdkMgr;
    public static TrackingEventInterface s_trackingMgr;
    public static NotificationRewardInterface s_notificationMgr;
    public static PlayGamesServicesInterface s_playGames;
    public static IAPServiceInterface       s_iapMgr;
    public static RemoteConfigInterface s_rewardMgr;
    public static SoundManager              s_soundManager;
    public static GameRules                  s_gameRules;

    public final int STATE_NOT_INITIALIZED  = -1;
    public final int STATE_LOADING_GAME     = 0;
    public final int STATE_IN_GAME          = 1;
    public final int STATE_IN_MAIN_MENU     = 2;
    public final int STATE_LOADING_MM       = 3;
    public final int STATE_LOADING_NEXT_LVL = 4;

    private int m_nState;

    public GameAssetsManager m_gameAssets;
    GameScreen m_gameScreen;
    MainMenuScreen m_mainMenuScreen;
    LoadingScreen m_loadingScreen;
    private LoadingManager m_loadingMgr;

    /**
     * Only stores the services; create calls methods on s_iapMgr and s_rewardMgr, so the
     * constructor must run first with both set.
     */
    public SnowballGame(PlayGamesServicesInterface gamesInt, IAPServiceInterface iapMgr, RemoteConfigInterface vipMgr, TrackingEventInterface trackingMgr, NotificationRewardInterface notific, MobileXpressionInterface sdkMgr) {
        s_playGames = gamesInt;
        s_iapMgr    = iapMgr;
        s_notificationMgr = notific;
        s_rewardMgr = vipMgr;
        s_trackingMgr = trackingMgr;
        s_sdkMgr = sdkMgr;

        s_snowBall = this;
    }

    public static SnowballGame getInstance(){
        return s_snowBall;
    }

    /**
     * Rules are loaded first because IAP setup and the remote config listener both take them.
     * State starts at STATE_LOADING_MM with nothing queued here, so render's loading branch polls
     * m_gameAssets.update() until it reports done and then shows the menu.
     */
    @Override
	public void create () {
        s_gameRules = new GameRules();
        s_gameRules.load();
        s_iapMgr.initializeIAP(s_gameRules);
        s_rewardMgr.setOPListner(s_gameRules);
        VIPOfferPage.destroy();
        VIPMorePage.destroy();

        ShopPage.destroy();
        m_gameAssets = new GameAssetsManager();
        m_gameScreen = new GameScreen();
        m_mainMenuScreen = new MainMenuScreen();
        m_loadingScreen = new LoadingScreen();
        s_soundManager = new SoundManager();
        m_loadingMgr = new LoadingManager();
        m_nState = STATE_LOADING_MM;

        screen = m_mainMenuScreen;

        Gdx.app.log("SNOWBALL ","CREATE!!!");
    }

    /**
     * Ignored unless the menu is fully shown, so a call during loading does nothing.
     */
    public void goToGame()
    {
        switch(m_nState) {
            case STATE_IN_MAIN_MENU:
                m_mainMenuScreen.onExit(null);
                m_loadingMgr.startLoading(STATE_LOADING_GAME);
                break;
        }
    }


    public void goToNextLevel() {
        // Skipped while a transition is pending, so repeated calls don't unload twice. Tracking is
        // sent before the rules advance, so it reports the level just finished; a -1 from
        // goToNextLevel sends the player to the menu instead.
        if(!m_loadingMgr.IsActive()) {

            s_trackingMgr.onGoToNextLevel(s_gameRules.getLvlNo());

            m_gameAssets.unloadCurrentLevel();

            if (s_gameRules.goToNextLevel() != -1) {
                m_loadingMgr.startLoading(STATE_LOADING_NEXT_LVL);
            } else {
                goToMM();
            }



        }
    }

    public void goToMM() {
        switch(m_nState) {
            case STATE_IN_GAME:
                m_loadingMgr.startLoading(STATE_LOADING_MM);
                break;
        }
    }


    /**
     * Reloads the current level through the next-level path without advancing the level number.
     */
    public void restartGame() {
        switch(m_nState){
            case STATE_IN_GAME:

                s_trackingMgr.onReplayPressed(s_gameRules.getLvlNo());
                m_loadingMgr.startLoading(STATE_LOADING_NEXT_LVL);
                break;
        }
    }

    @Override
	public void render () {

        switch(m_nState) {
            case STATE_LOADING_GAME:
                if(m_gameAssets.update()) {
                    screen = m_gameScreen;
                    m_gameScreen.show();
                    m_nState = STATE_IN_GAME;
                    SoundManager.onGoToGame();

                    // Flattens package and level into one index, e.g. package 2 and level 5 give
                    // 2*c_noOfLevels+5.
                    s_trackingMgr.onStartedLevel(s_gameRules.getPackageId() * GameRules.Packages.c_noOfLevels + s_gameRules.getLvlNo());
                }
                // The current screen is rendered every frame while loading, so the loading screen
                // set by LoadingManager is what shows.
                super.render();
                break;
            case STATE_LOADING_NEXT_LVL:
                if(m_gameAssets.update()){
                    screen = m_gameScreen;
                    m_gameScreen.restart();
                    m_nState = STATE_IN_GAME;

                    s_trackingMgr.onStartedLevel(s_gameRules.getPackageId() * GameRules.Packages.c_noOfLevels + s_gameRules.getLvlNo());
                }

                super.render();
                break;
            case STATE_LOADING_MM:
                if(m_gameAssets.update()) {
                    screen = m_mainMenuScreen;
                    m_mainMenuScreen.show();
                    m_nState = STATE_IN_MAIN_MENU;
                    SoundManager.onGoToMM();
                }
                super.render();
                break;
            case STATE_IN_GAME:
            case STATE_IN_MAIN_MENU:
                m_loadingMgr.update(Gdx.graphics.getDeltaTime());
                super.render();
                break;
        }
	}

    /**
     * Releases the screens and assets and clears the static pages, as create also does on startup.
     */
    @Override
    public void dispose() {
        Gdx.app.log("SNOWBALL ", "DISPOSE!!!");
        m_gameScreen.dispose();
        m_mainMenuScreen.dispose();
        m_loadingScreen.dispose();
        m_gameAssets.dispose();
        VIPOfferPage.destroy();
        VIPMorePage.destroy();
        ShopPage.destroy();

    }

    public boolean isInGame(){
        return m_nState == STATE_IN_GAME;
    }
    public boolean isInMM(){
        return m_nState == STATE_IN_MAIN_MENU;
    }
}
