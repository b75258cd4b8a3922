/*
 * Loads, publishes and releases the game's textures, sounds, music, font, string bundle and level
 * through one libGDX AssetManager, in three groups: permanent assets queued at construction,
 * home-screen assets and in-game assets. Each load method queues file paths and records a state.
 * The caller then polls update(), which advances the manager and, once everything queued has
 * finished, copies the results into public static fields, cuts TextureRegions out of atlas
 * textures and sets filters. Finishing the permanent group queues the home-screen group straight
 * away, so the first true from update() after construction comes only when both are ready.
 * onUnload() releases whichever group the last completed load left in place, and dispose() frees
 * all three groups at shutdown.
 */
package com.galtatix.frozenpath.AssetLoader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader.I18NBundleParameter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.I18NBundle;
import com.galtatix.frozenpath.SnowballGame;
import com.galtatix.frozenpath.TextBox;

import java.util.Locale;

/**
 * Owns the shared AssetManager and publishes loaded assets as static fields. Work is phased: queue
 * a group with a load method, then poll update() until it reports that group ready.
 */
public class GameAssetsManager
	{
	/**
	 * Construction starts loading at once: it creates the manager, registers the Level loader and
	 * queues the permanent group, so update() has to be polled from the first frame on.
	 */
	public GameAssetsManager()
		{
		super();
		m_resourceManager = new AssetManager();
		// Registering the manager with Texture lets libGDX reload the textures that manager owns
		// through it when the graphics context is lost.
		Texture.setAssetManager( m_resourceManager );
		// Level assets are read through LevelLoader, which resolves names as internal files.
		// Without this registration, the loads of getCurrentLevel() as Level.class would have no
		// loader.
		m_resourceManager.setLoader( Level.class, new LevelLoader( new InternalFileHandleResolver() ) );
		// The constructor writes this state and loadPermanentAssets() overwrites it right away
		// with STATE_LOADING_PERMANENT.
		m_nState = STATE_NO_DATA;
		loadPermanentAssets();
		}

	/**
	 * Shared through a static field, so it holds whichever manager was constructed last. Every
	 * load, unload and get call in this class goes through it.
	 */
	public static AssetManager	m_resourceManager;

	/**
	 * These values are matched in update() and onUnload(). States 0, 3 and 6 have no case, so
	 * update() returns false in them.
	 */
	private final int			STATE_NO_DATA				= 0;
	private final int			STATE_LOADING_PERMANENT		= 1;
	private final int			STATE_LOADING_GAME			= 2;
	private final int			STATE_UNLOADING_GAME		= 3;
	private final int			STATE_LOADED_GAME			= 4;
	private final int			STATE_LOADED_MM				= 5;
	private final int			STATE_UNLOADING_MM			= 6;
	private final int			STATE_LOADING_MM			= 7;
	private final int			STATE_LOADING_LVL			= 8;
	/**
	 * Records which group was last queued or finished. update() reads it to decide what to fetch,
	 * and onUnload() reads it to decide what to release. From construction the usual path is 1,
	 * then 7 (set by loadMMAssets() inside update()), then 5 once the home-screen fields are
	 * filled.
	 */
	private int					m_nState					= STATE_NO_DATA;

	public static final String	FROST_STAR_TEXTURE			= "Textures/Frost/frostStar.png";

	/**
	 * Atlas read from BUTTONS_TEXTURE. Many regions are cut from it in the permanent case,
	 * including the home-page icons, the thermostat pieces and the in-game button faces.
	 */
	public static Texture		s_buttonsTexture;

	public static Texture		s_starOffTexture;
	public static Texture		s_starOnTexture;

	public static Texture		s_frostStar;
	public static BitmapFont	s_font;
	public static final String	GAME_FONT								= "Fonts/DINEngdchrift.fnt";
	/**
	 * Captured from Locale.getDefault() on each permanent load. It selects both the string-bundle
	 * locale and the value of LEVEL_TEXT_FONT.
	 */
	public static Locale		s_currentLocale;
	public static final int		GAME_FONT_IMPORT_SIZE					= 32;
	/**
	 * Base name of the I18N bundle. The loader adds the suffix for the locale passed in the bundle
	 * parameter.
	 */
	public static final String	GAME_STRINGS							= "i18n/ISStrings";
	public static I18NBundle	s_bundle;

	/**
	 * These are mutable, and loadPermanentAssets() resets them. Any value written elsewhere is
	 * overwritten on the next permanent load.
	 */
	public static int			SHOP_PRICE_FONT							= 60;
	public static int			PACKAGE_STARS_FONT						= 50;
	public static int			LEVEL_TEXT_FONT							= 40;
	
	
	

	public static Texture		s_gems;
	/**
	 * s_gemsSmall comes from MM_GEM_SMALL, which is queued with the permanent group and not the
	 * home-screen group, so unloadMMAssets() leaves it loaded.
	 */
	public static Texture		s_gemsSmall;
	public static Texture		s_gemsPlus;
	public static final String	GEMS_TEXTURE							= "Textures/gemIcon.png";
	public static final String	GEMS_PLUS								= "Textures/gemsPlus.png";
	
	public static final String	FROST_MASK_TEXTURE						= "Textures/Frost/frostMask.png";

	public static final String	STAR_OFF_TEXTURE						= "Textures/star_off.png";
	public static final String	STAR_ON_TEXTURE							= "Textures/star_on.png";

	public static final String	BKG_TEXT_TEXTURE						= "Textures/bonusLine.png";


	public static Texture		s_bkgTextTexture;

	public static Texture		s_backButton;
	public static Texture		s_closeButton;
	public static Texture		s_unlockAll;

	public static Texture		s_endInfoBkg;
	public static Texture		s_endBar;

	public static Texture		s_endWonBanner;
	public static Texture		s_endFailBanner;
	public static Texture		s_endVIPTag;
	public static Texture		s_endBolt;
	public static Texture		s_endHint;
	public static Texture		s_endSnow;
	public static Texture		s_endGem;
	public static Texture		s_endVIPBox;

	/**
	 * Cut from s_packagesAtlas in the home-screen case, so these regions draw from the home-screen
	 * group and depend on it staying loaded.
	 */
	public static TextureRegion	s_lockIcon;
	public static TextureRegion	s_unlockIcon;

	public static Texture		s_buttonGreen;
	public static Texture		s_buttonOrange;
	public static Texture		s_buttonBlue;
	public static Texture		s_buttonGrey;

	public static Texture		s_windowCenter;
	public static Texture		s_windowBorderOn;

	public static Texture		s_textSupport;
	public static Texture		s_vipBanner;

	public static Texture		s_smallButtonYellow;
	public static Texture		s_smallButtonBlue;
	public static Texture		s_smallButtonGreen;

	public static final String	BUTTONS_TEXTURE							= "Textures/buttonsAtlas.png";
	
	public static final String	MM_BACKGROUND							= "Textures/windowBorder.png";
	public static final String	MM_TEXT_SUPPORT							= "Textures/textSupport.png";
	public static final String	MM_CENTER								= "Textures/windowCenter.png";
	
	public static final String	CLOSE_ON_TEXTURE						= "Textures/buttonX.png";
	public static final String	BACK_ON_TEXTURE							= "Textures/buttonBack.png";
	public static final String	END_SCORE_INFO_BKG						= "Textures/endBoxSmall.png";
	public static final String	END_SCORE_BAR							= "Textures/endPole.png";
	public static final String	END_SCORE_WON_BANNER					= "Textures/endBannerWon.png";
	public static final String	END_SCORE_VIP_TAG						= "Textures/endVipTag.png";
	public static final String	END_SCORE_END_BOLT						= "Textures/endBolt.png";
	public static final String	END_SCORE_END_HINT						= "Textures/endHint.png";
	public static final String	END_SCORE_END_SNOW						= "Textures/endSnow.png";
	public static final String	END_SCORE_GEM_ICON						= "Textures/endGem.png";
	public static final String	END_SCORE_VIPBOX 						= "Textures/Game/endVipbox.png";
	
	public static final String	BUTTON_GENERIC_BLUE						= "Textures/buttonBlue.png";
	public static final String	BUTTON_GENERIC_GREEN					= "Textures/buttonGreen.png";
	public static final String	BUTTON_GENERIC_ORANGE					= "Textures/buttonOrange.png";
	public static final String	BUTTON_GENERIC_GREY						= "Textures/buttonGrey.png";
	public static final String	BONUS_UNLOCK							= "Textures/bonusUnlock.png";
	public static final String	VIP_BANNER_TEXTURE						= "Textures/vipBanner.png";
	
	
	public static final String	BUTTON_SMALL_GENERIC_YELLOW				= "Textures/smallButtonYellow.png";
	public static final String	BUTTON_SMALL_GENERIC_BLUE				= "Textures/smallButtonBlue.png";
	public static final String	BUTTON_SMALL_GENERIC_GREEN				= "Textures/smallButtonGreen.png";

	/**
	 * Loaded and unloaded with the home-screen group. disposeMMAssets() frees it only when it is
	 * non-null.
	 */
	public static Texture		s_packagesAtlas;
	public static final String	MM_PACKAGE_ATLAS						= "Textures/Packages/packageAtlas.png";
	/**
	 * Despite their placement next to the package atlas, these home-page regions are cut from
	 * s_buttonsTexture in the permanent case.
	 */
	public static TextureRegion	s_hpIconVIP;
	public static TextureRegion	s_hpIconShop;
	public static TextureRegion	s_hpIconLDR;
	public static TextureRegion	s_hpIconAch;
	public static TextureRegion	s_hpPlayOff;
	public static TextureRegion	s_hpPkg;
	
	/**
	 * Paths loaded as Sound are decoded into memory, while those loaded as Music, such as
	 * MUSIC_PERMANENT, stream. The class passed to load() decides which.
	 */
	public static final String	FIRE_SOUNDS								= "Sounds/fire.mp3";
	public static final String	SNOW_SOUNDS								= "Sounds/snow.mp3";
	public static final String	MELT_SOUNDS								= "Sounds/melt.mp3";
	public static final String	TORNADO_SOUNDS							= "Sounds/wind.mp3";
	public static final String	ROLL_IN_SOUNDS							= "Sounds/rollin.mp3";
	public static final String	FROST_SOUNDS							= "Sounds/frost.mp3";
	public static final String	ROLL_LOOP_SOUNDS						= "Sounds/rollingloop.mp3";
	public static final String	ROLL_OUT_SOUNDS							= "Sounds/rollout.mp3";
	public static final String	ALARM_SOUNDS							= "Sounds/alarm.mp3";
	public static final String	SCORE_DOWN_SOUNDS						= "Sounds/scoreDown.mp3";
	public static final String	STARS_SOUNDS							= "Sounds/star.mp3";
	public static final String	HINT_SOUNDS								= "Sounds/hint.mp3";
	public static final String	LIGHTNING_SOUNDS						= "Sounds/lightning.mp3";
	public static final String	LIGHTNING_FX_TEXTURE					= "Textures/FX/lightningTex.png";
	public static final String	DEFAULT_BUTTON_SOUNDS					= "Sounds/defaultbutton.mp3";
	public static final String	DEFAULT_BUTTON_ERR_SOUNDS				= "Sounds/buttonError.mp3";
	public static final String	MUSIC_PERMANENT							= "Music/music.mp3";
	public static final String	MUSIC_FAIL								= "Music/fail.mp3";
	public static final String	MUSIC_WIN								= "Music/win.mp3";
	public static final String	SLIDE_SOUNDS							= "Sounds/slide.mp3";

	public static final String	GAME_BACKGROUND_TEXTURE					= "Textures/Game/background.png";
	public static Texture		s_gameBackgroundTexture;

	public static final String	FROST_TEXTURE							= "Textures/Frost/frost.png";
	public static Texture		s_frostTexture;
	public static Texture		s_frostMsk;

	public static Texture		s_tableTexture;
	/**
	 * Regions of s_tableTexture. The game case of update() builds new TextureRegion objects for
	 * them on every game load.
	 */
	public static TextureRegion	s_tileTexture;
	public static TextureRegion	s_tornadoTileTexture;
	public static TextureRegion	s_snowTileTexture;
	public static TextureRegion	s_fireTileTexture;
	public static TextureRegion	s_fireOffTileTexture;
	public static TextureRegion	s_boltTileTexture;
	public static TextureRegion	s_endTileTexture;
	/**
	 * Two-element array that is rebuilt on each game load.
	 */
	public static TextureRegion[]	s_brokenTileTexture;
	public static TextureRegion	s_verticalCreaseTexture;
	public static TextureRegion	s_tornadoVerticalCreaseTexture;
	public static TextureRegion	s_freezeVerticalCreaseTexture;
	public static TextureRegion	s_verticalFireOnCreaseTexture;
	public static TextureRegion	s_verticalFireOffCreaseTexture;
	public static TextureRegion	s_lockedVerticalCreaseTexture;
	public static TextureRegion	s_endCreaseTexture;
	public static TextureRegion	s_endArrowTexture;
	public static TextureRegion	s_startArrowTexture;
	public static TextureRegion	s_hintArrowOn;
	public static TextureRegion	s_hintArrowOff;
	public static TextureRegion	s_curvedCreaseTexture;
	public static TextureRegion	s_curvedTornadoTexture;
	public static TextureRegion	s_curvedFreezeTexture;
	public static TextureRegion	s_curvedFireOnCreaseTexture;
	public static TextureRegion	s_curvedFireOffTexture;
	public static TextureRegion	s_curvedLockedTexture;
	public static Texture		s_lightning;

	public static Sound			s_meltingSound;
	public static Sound			s_tornadoSound;
	public static Sound			s_snowSound;
	public static Sound			s_fireSound;
	public static Sound			s_rollinSound;
	public static Sound			s_frostSound;
	public static Sound			s_rollLoopSound;
	public static Sound			s_rolloutSound;
	public static Sound			s_alarmSound;
	public static Sound			s_scoreDownSound;
	public static Sound			s_starsSound;
	public static Sound			s_hintSound;
	public static Sound			s_lightningSound;
	public static Music			s_failMusic;
	public static Music			s_music;
	public static Music			s_winMusic;
	public static Sound			s_defaultButtonSound;
	public static Sound			s_defaultErrorSound;
	public static Sound			s_slideSound;

	/**
	 * Set by both the game case and the level case of update(), from the name getCurrentLevel()
	 * returns at that moment.
	 */
	public static Level			s_level;

	/**
	 * Once assigned, this field is never set back to null anywhere in this class.
	 */
	public static Texture		s_endGameTexture;
	public static final String	END_GAME_TEXTURE			= "Textures/Game/endGameAtlas.png";
	

	public static final String	END_SCORE_FAIL_BANNER		= "Textures/Game/endBannerLost.png";

	public static final String	MOVES_FLAG_TEXTURE			= "Textures/Game/movesAtlas.png";

	/**
	 * Source of s_movesFlagTexture and s_goalFlagTexture.
	 */
	public static Texture		s_gameMovesFlagTexture;

	public static TextureRegion	s_puddleTexture;
	public static TextureRegion	s_snowBallShadowTexture;
	public static TextureRegion	s_snowballMelt;
	public static TextureRegion	s_snowBallTrail;
	public static final String	SNOWBALL_TEXTURE			= "Textures/Game/snowballAtlas.png";
	public static Texture		s_snowballTexture;
	/**
	 * Four frames cut from the snowball atlas in the game case.
	 */
	public static TextureRegion[]	s_snowBallTextures;
	public static TextureRegion	s_movesFlagTexture;
	public static TextureRegion	s_goalFlagTexture;
	public static TextureRegion	s_buttonSlotTexture;
	public static TextureRegion	s_buttonBackgroundTexture;
	public static TextureRegion	s_buttonBackTexture;
	public static TextureRegion	s_buttonLevelsTexture;
	public static TextureRegion	s_buttonSoundOffTexture;
	public static TextureRegion	s_buttonSoundOnTexture;
	public static TextureRegion	s_buttonReplayTexture;
	public static TextureRegion	s_buttonUndoTexture;
	public static TextureRegion	s_lightOff;
	public static TextureRegion	s_lightOn;
	public static TextureRegion	s_hintOff;
	public static TextureRegion	s_hintOn;
	public static TextureRegion	s_lightBkg;
	public static TextureRegion	s_hintBkg;
	
	public static final String	ONBOARDING_MASK				= "Textures/Game/onboardingMask.png";
	public static final String	ONBOARDING_ARROW			= "Textures/Game/onboardingArrow.png";
	public static final String	ONBOARDING_BOX				= "Textures/Game/onboardingBox.png";

	public static TextureRegion	s_endIcyBkg;
	public static TextureRegion	s_endFailFrame;
	public static TextureRegion	s_endFailOut;
	public static TextureRegion	s_endFailMelt;
	public static TextureRegion	s_endFailTemp;
	/**
	 * Three regions of the end-game atlas, rebuilt on every game load.
	 */
	public static TextureRegion[]	s_endCrack;

	public static final String	TABLE_TEXTURE				= "Textures/Game/tableAtlas.png";
	
	/**
	 * Filled in the home-screen case and released by unloadMMAssets().
	 */
	public static Texture		s_levelsTray;
	public static Texture		s_levelsSlot;
	public static Texture		s_levelsSlotLocked;
	
	public static final String	MM_LEVELS_TRAY				= "Textures/Levels/menuTray.png";
	public static final String	MM_LEVELS_TRAY_SLOT	 		= "Textures/Levels/menuTrayslot.png";
	public static final String	MM_LEVELS_SLOT_LOCKED		= "Textures/Levels/menuTraycube.png";
	
	public static final String	MM_GEMS_1					= "Textures/DailyReward/gems1.png";
	public static final String	MM_GEMS_2					= "Textures/DailyReward/gems2.png";
	public static final String	MM_GEMS_3					= "Textures/DailyReward/gems3.png";
	public static final String	MM_GEMS_4					= "Textures/DailyReward/gems4.png";
	public static final String	MM_GEMS_5					= "Textures/DailyReward/gems5.png";
	public static final String	MM_CLAIM					= "Textures/DailyReward/claimSupport.png";
	public static final String	MM_GEM_SMALL				= "Textures/gemSmall.png";
	public static final String	MM_DR_GEM					= "Textures/DailyReward/gemOff.png";
	public static final String	MM_DR_BOLT					= "Textures/DailyReward/boltOff.png";
	public static final String	MM_DR_HINT					= "Textures/DailyReward/bulbOff.png";
	public static final String	MM_DR_BOLT_ON				= "Textures/DailyReward/bolt.png";
	public static final String	MM_DR_HINT_ON				= "Textures/DailyReward/bulb.png";
	public static final String	MM_CHECK					= "Textures/DailyReward/check.png";
	public static final String	MM_FRIDGE_FRAME				= "Textures/DailyReward/fridgedoor.png";
	public static final String	MM_FRIDGE_SHELFS			= "Textures/DailyReward/fridgeShelfs.png";
	public static final String	MM_ICE_BLOCK				= "Textures/DailyReward/iceblock.png";

	/**
	 * Cut from s_buttonsTexture in the permanent case, so these regions stay valid for as long as
	 * the permanent group does.
	 */
	public static TextureRegion	s_termostat;
	public static TextureRegion	s_termostatBkg;
	public static TextureRegion	s_termostatNeedle;
	public static TextureRegion	s_termostatFail;
	public static TextureRegion	s_termostatOn;
	public static TextureRegion	s_termostatTempTexture;

	public static Texture		s_homePageBkg;
	public static final String	HOME_PAGE_BKG				= "Textures/Homepage/background.png";
	public static final String	HOME_PAGE_LOGOS				= "Textures/Homepage/logoLetters.png";
	public static TextureRegion	s_hpBkgButtons;
	public static Texture		s_hpLogo;
	
	/**
	 * Assigned only when shouldShowDailyReward() is true during the home-screen case. Otherwise
	 * they keep their previous value, which starts as null, so disposeMMAssets() checks each one.
	 */
	public static Texture		s_drGems1;
	public static Texture		s_drGems2;
	public static Texture		s_drGems3;
	public static Texture		s_drGems4;
	public static Texture		s_drGems5;
	public static Texture		s_drClaimSupport;
	public static Texture		s_drCheck;
	public static Texture		s_fridgeFrame;
	public static Texture		s_fridgeShelfs;
	public static Texture		s_drGemOff;
	public static Texture		s_drBolt;
	public static Texture		s_drBulb;
	public static Texture		s_drBoltOff;
	public static Texture		s_drBulbOff;
	public static Texture		s_drIceBlock;
	
	/**
	 * Part of the permanent group, despite the onboarding paths sitting among the game constants.
	 */
	public static Texture		s_tutorialMask;
	public static Texture		s_tutorialArrow;
	public static Texture		s_tooltipBox;

	/**
	 * Set at the end of the permanent case and cleared by disposePermanent(), so a second
	 * dispose() skips the permanent group.
	 */
	private boolean	m_bPermanentLoaded;

	/**
	 * Releases only the level asset, under the name getCurrentLevel() returns now. It must run
	 * before the current level changes, or a different name is unloaded. It leaves m_nState as it
	 * is.
	 */
	public void unloadCurrentLevel()
		{
		m_resourceManager.unload( SnowballGame.s_gameRules.getCurrentLevel() );
		}

	/**
	 * Queues only the level. The matching case in update() stores it in s_level and fetches
	 * nothing else, so the game-texture fields keep whatever the last game load assigned.
	 */
	public void loadLevel()
		{
		m_nState = STATE_LOADING_LVL;
		m_resourceManager.load( SnowballGame.s_gameRules.getCurrentLevel(), Level.class );
		}

	/**
	 * Unloads each path loadMMAssets() can queue. It is reached only through onUnload() when the
	 * home-screen group is the last one completed.
	 */
	private void unloadMMAssets()
		{
		m_nState = STATE_UNLOADING_MM;
		m_resourceManager.unload( HOME_PAGE_BKG );
		m_resourceManager.unload( HOME_PAGE_LOGOS );
		m_resourceManager.unload( MM_PACKAGE_ATLAS );
		// Testing isLoaded on the first daily texture, rather than asking shouldShowDailyReward()
		// again, ties the unload to what was actually queued. The daily group is loaded only on
		// some visits.
		if( m_resourceManager.isLoaded(MM_GEMS_1) )
			unloadMMDaily();
		m_resourceManager.unload( MM_LEVELS_SLOT_LOCKED );
		m_resourceManager.unload( MM_LEVELS_TRAY );
		m_resourceManager.unload( MM_LEVELS_TRAY_SLOT );
		}

	/**
	 * Frees the three groups by disposing the fields directly, in the order home-screen,
	 * permanent, game. Each helper has its own guard: null checks, a flag, or the s_endGameTexture
	 * marker.
	 */
	public void dispose()
		{
		disposeMMAssets();
		disposePermanent();
		disposeGameAssets();
		}

	/**
	 * TextureRegions cut from the atlases are not disposed separately, because a TextureRegion
	 * holds no GPU memory of its own. Disposing the source texture covers them.
	 */
	private void disposePermanent()
		{
		if( m_bPermanentLoaded )
			{

			s_buttonsTexture.dispose();

			s_frostStar.dispose();
			s_starOffTexture.dispose();
			s_starOnTexture.dispose();
			s_bkgTextTexture.dispose();
			s_font.dispose();
			s_gems.dispose();
			s_gemsSmall.dispose();
			s_gemsPlus.dispose();

			s_backButton.dispose();
			s_closeButton.dispose();



			s_defaultButtonSound.dispose();
			s_defaultErrorSound.dispose();
			s_music.dispose();
			s_winMusic.dispose();
			s_slideSound.dispose();
			s_windowBorderOn.dispose();
			s_windowCenter.dispose();
			s_endInfoBkg.dispose();
			s_endBar.dispose();

			s_endWonBanner.dispose();
			s_endVIPTag.dispose();
			s_endBolt.dispose();
			s_endHint.dispose();
			s_endSnow.dispose();
			s_endGem.dispose();
			s_endVIPBox.dispose();
			
			s_buttonGreen.dispose();
			s_buttonBlue.dispose();
			s_buttonOrange.dispose();
			s_buttonGrey.dispose();

			s_unlockAll.dispose();

			s_textSupport.dispose();
			s_vipBanner.dispose();
			
			s_smallButtonBlue.dispose();
			s_smallButtonGreen.dispose();
			s_smallButtonYellow.dispose();
			
			s_gameBackgroundTexture.dispose();
			

			s_frostMsk.dispose();
			s_frostTexture.dispose();
			
			s_lightning.dispose();

			s_tutorialArrow.dispose();
			s_tutorialMask.dispose();
			s_tooltipBox.dispose();


			s_meltingSound.dispose();
			s_tornadoSound.dispose();
			s_snowSound.dispose();
			s_fireSound.dispose();
			s_rollinSound.dispose();
			s_frostSound.dispose();
			s_rollLoopSound.dispose();
			s_rolloutSound.dispose();
			s_alarmSound.dispose();
			s_scoreDownSound.dispose();
			s_starsSound.dispose();
			s_hintSound.dispose();
			s_lightningSound.dispose();
			s_failMusic.dispose();
			// Clearing the flag last makes a repeated call do nothing.
			m_bPermanentLoaded = false;
			}
		}

	/**
	 * Every field is checked for null because the home-screen group may never have loaded, and the
	 * daily-reward textures load only when a reward is shown.
	 */
	private void disposeMMAssets()
		{
		if( s_homePageBkg != null )
			s_homePageBkg.dispose();

		if( s_hpLogo != null )
			s_hpLogo.dispose();
		if( s_packagesAtlas != null )
			s_packagesAtlas.dispose();
		
		if( s_drGems1 != null )
			s_drGems1.dispose();
		if( s_drGems2 != null )
			s_drGems2.dispose();
		if( s_drGems3 != null )
			s_drGems3.dispose();
		if( s_drGems4 != null )
			s_drGems4.dispose();
		if( s_drGems5 != null )
			s_drGems5.dispose();
		if( s_drClaimSupport != null )
			s_drClaimSupport.dispose();
		if( s_drCheck != null )
			s_drCheck.dispose();
		
		if( s_fridgeFrame != null )
			s_fridgeFrame.dispose();
		if( s_fridgeShelfs != null )
			s_fridgeShelfs.dispose();
		
		if( s_drGemOff != null )
			s_drGemOff.dispose();
		if( s_drBolt != null )
			s_drBolt.dispose();
		if( s_drBulb != null )
			s_drBulb.dispose();
		if( s_drBoltOff != null )
			s_drBoltOff.dispose();
		if( s_drBulbOff != null )
			s_drBulbOff.dispose();
		
		if( s_drIceBlock != null )
			s_drIceBlock.dispose();

		if( s_levelsTray != null )
			s_levelsTray.dispose();
		if( s_levelsSlotLocked != null )
			s_levelsSlotLocked.dispose();
		if( s_levelsSlot != null )
			s_levelsSlot.dispose();
		}

	private void disposeGameAssets()
		{
		// s_endGameTexture acts as the marker for the whole game group. The others are
		// assumed assigned together with it in update() state 2.
		if( s_endGameTexture != null )
			{
			s_endGameTexture.dispose();
			s_gameMovesFlagTexture.dispose();
			s_snowballTexture.dispose();
			s_endFailBanner.dispose();
			s_tableTexture.dispose();
			}
		}

	/**
	 * Releases the paths loadGameAssets() queued, including the level under the current
	 * getCurrentLevel() name. The static fields are left holding their references until a later
	 * game load reassigns them.
	 */
	private void unloadGameAssets()
		{
		m_nState = STATE_UNLOADING_GAME;

		m_resourceManager.unload( MOVES_FLAG_TEXTURE );
		m_resourceManager.unload( END_GAME_TEXTURE );
		m_resourceManager.unload( SNOWBALL_TEXTURE );
		m_resourceManager.unload( TABLE_TEXTURE );
		m_resourceManager.unload( END_SCORE_FAIL_BANNER );
		
		m_resourceManager.unload( SnowballGame.s_gameRules.getCurrentLevel() );
		}

	/**
	 * Queues every asset kept for the app's lifetime, and resets the locale and font-size statics.
	 * In the shown code it is called only from the constructor.
	 */
	private void loadPermanentAssets()
		{
		m_nState = STATE_LOADING_PERMANENT;

		m_resourceManager.load( BUTTONS_TEXTURE, Texture.class );
		// Mipmaps with MipMapLinearLinear minification keep the font smooth when it is drawn
		// smaller than its source glyphs. Magnification only needs Linear.
		BitmapFontParameter param = new BitmapFontParameter();
		param.minFilter = TextureFilter.MipMapLinearLinear;
		param.magFilter = TextureFilter.Linear;
		param.genMipMaps = true;
		// The locale is read once here, so a system locale change takes effect only on the next
		// permanent load.
		s_currentLocale = Locale.getDefault();
		// Malay strings are longer, so level text uses a smaller font
		if (s_currentLocale.getLanguage().equals("ms"))
			LEVEL_TEXT_FONT = 36;
		else
			LEVEL_TEXT_FONT = 40;
		// Resetting these two on each load means any value another class wrote is replaced by the
		// defaults.
		SHOP_PRICE_FONT = 60;
		PACKAGE_STARS_FONT = 50;
		m_resourceManager.load( GAME_FONT, BitmapFont.class, param );
		// The bundle is read as UTF-8 for the captured locale.
		m_resourceManager.load( GAME_STRINGS, I18NBundle.class, new I18NBundleParameter(s_currentLocale,"UTF-8") );
		
		m_resourceManager.load( FROST_STAR_TEXTURE, Texture.class );

		m_resourceManager.load( STAR_OFF_TEXTURE, Texture.class );
		m_resourceManager.load( STAR_ON_TEXTURE, Texture.class );
		
		m_resourceManager.load( BKG_TEXT_TEXTURE, Texture.class );
		
		m_resourceManager.load( GEMS_TEXTURE, Texture.class );
		m_resourceManager.load( GEMS_PLUS, Texture.class );
		// MM_GEM_SMALL is queued here, in the permanent group, so it stays loaded across
		// home-screen unloads.
		m_resourceManager.load( MM_GEM_SMALL, Texture.class );

		m_resourceManager.load( CLOSE_ON_TEXTURE, Texture.class );
		m_resourceManager.load( BACK_ON_TEXTURE, Texture.class );



		m_resourceManager.load( END_SCORE_INFO_BKG, Texture.class );
		m_resourceManager.load( END_SCORE_BAR, Texture.class );
		m_resourceManager.load( END_SCORE_WON_BANNER, Texture.class );
		m_resourceManager.load( END_SCORE_VIP_TAG, Texture.class );
		m_resourceManager.load( END_SCORE_END_BOLT, Texture.class );
		m_resourceManager.load( END_SCORE_GEM_ICON, Texture.class );
		m_resourceManager.load( END_SCORE_END_HINT, Texture.class );
		m_resourceManager.load( END_SCORE_END_SNOW, Texture.class );
		m_resourceManager.load( END_SCORE_VIPBOX, Texture.class );
		
		
		m_resourceManager.load( BUTTON_GENERIC_BLUE, Texture.class );
		m_resourceManager.load( BUTTON_GENERIC_GREEN, Texture.class );
		m_resourceManager.load( BUTTON_GENERIC_ORANGE, Texture.class );
		m_resourceManager.load( BUTTON_GENERIC_GREY, Texture.class );
		m_resourceManager.load( BONUS_UNLOCK, Texture.class );

		m_resourceManager.load( MM_CENTER, Texture.class );
		m_resourceManager.load( MM_BACKGROUND, Texture.class );
		
		m_resourceManager.load( MM_TEXT_SUPPORT, Texture.class );
		
		m_resourceManager.load( VIP_BANNER_TEXTURE, Texture.class );
		
		m_resourceManager.load( BUTTON_SMALL_GENERIC_BLUE, Texture.class );
		m_resourceManager.load( BUTTON_SMALL_GENERIC_GREEN, Texture.class );
		m_resourceManager.load( BUTTON_SMALL_GENERIC_YELLOW, Texture.class );
		


		// Music and Sound share the same queue. The permanent case fetches each of them with the
		// same path constant used here.
		m_resourceManager.load( MUSIC_PERMANENT, Music.class );
		m_resourceManager.load( DEFAULT_BUTTON_ERR_SOUNDS, Sound.class );
		m_resourceManager.load( DEFAULT_BUTTON_SOUNDS, Sound.class );
		m_resourceManager.load( MUSIC_WIN, Music.class );
		m_resourceManager.load( SLIDE_SOUNDS, Sound.class );
		
		m_resourceManager.load( GAME_BACKGROUND_TEXTURE, Texture.class );
		
		m_resourceManager.load( FROST_TEXTURE, Texture.class );
		m_resourceManager.load( FROST_MASK_TEXTURE, Texture.class );

		m_resourceManager.load( LIGHTNING_FX_TEXTURE, Texture.class );
		
		m_resourceManager.load( ONBOARDING_ARROW, Texture.class );
		m_resourceManager.load( ONBOARDING_BOX, Texture.class );
		m_resourceManager.load( ONBOARDING_MASK, Texture.class );

		m_resourceManager.load( MELT_SOUNDS, Sound.class );
		m_resourceManager.load( SNOW_SOUNDS, Sound.class );
		m_resourceManager.load( TORNADO_SOUNDS, Sound.class );
		m_resourceManager.load( FIRE_SOUNDS, Sound.class );
		m_resourceManager.load( ROLL_IN_SOUNDS, Sound.class );
		m_resourceManager.load( FROST_SOUNDS, Sound.class );
		m_resourceManager.load( ROLL_LOOP_SOUNDS, Sound.class );
		m_resourceManager.load( ROLL_OUT_SOUNDS, Sound.class );
		m_resourceManager.load( ALARM_SOUNDS, Sound.class );
		m_resourceManager.load( SCORE_DOWN_SOUNDS, Sound.class );
		m_resourceManager.load( STARS_SOUNDS, Sound.class );
		m_resourceManager.load( HINT_SOUNDS, Sound.class );
		m_resourceManager.load( LIGHTNING_SOUNDS, Sound.class );
		m_resourceManager.load( MUSIC_FAIL, Music.class );
		}

	/**
	 * Called only when shouldShowDailyReward() is true. The home-screen case of update() fetches
	 * these same paths under the same test, so both calls must give the same answer.
	 */
	private void loadMMDailyAssets()
		{
		m_resourceManager.load( MM_GEMS_1, Texture.class );
		m_resourceManager.load( MM_GEMS_2, Texture.class );
		m_resourceManager.load( MM_GEMS_3, Texture.class );
		m_resourceManager.load( MM_GEMS_4, Texture.class );
		m_resourceManager.load( MM_GEMS_5, Texture.class );
		m_resourceManager.load( MM_CLAIM, Texture.class );
		m_resourceManager.load( MM_DR_GEM, Texture.class );
		m_resourceManager.load( MM_DR_BOLT, Texture.class );
		m_resourceManager.load( MM_DR_HINT, Texture.class );
		m_resourceManager.load( MM_DR_BOLT_ON, Texture.class );
		m_resourceManager.load( MM_DR_HINT_ON, Texture.class );
		m_resourceManager.load( MM_CHECK, Texture.class );
		m_resourceManager.load( MM_FRIDGE_FRAME, Texture.class );
		m_resourceManager.load( MM_FRIDGE_SHELFS, Texture.class );
		m_resourceManager.load( MM_ICE_BLOCK, Texture.class );
		}
	
	/**
	 * Mirrors loadMMDailyAssets() path for path. unloadMMAssets() calls it only when MM_GEMS_1 is
	 * loaded.
	 */
	private void unloadMMDaily()
	{
		m_resourceManager.unload( MM_GEMS_1 );
		m_resourceManager.unload( MM_GEMS_2 );
		m_resourceManager.unload( MM_GEMS_3 );
		m_resourceManager.unload( MM_GEMS_4 );
		m_resourceManager.unload( MM_GEMS_5 );
		m_resourceManager.unload( MM_CLAIM );
		m_resourceManager.unload( MM_DR_GEM );
		m_resourceManager.unload( MM_DR_BOLT );
		m_resourceManager.unload( MM_DR_HINT );
		m_resourceManager.unload( MM_DR_BOLT_ON );
		m_resourceManager.unload( MM_DR_HINT_ON );
		m_resourceManager.unload( MM_CHECK );
		m_resourceManager.unload( MM_FRIDGE_FRAME );
		m_resourceManager.unload( MM_FRIDGE_SHELFS );
		m_resourceManager.unload( MM_ICE_BLOCK );
	}
	/**
	 * Public, and also called from update() at the end of the permanent case. Callers can queue
	 * the group again after onUnload() has released it.
	 */
	public void loadMMAssets()
		{
		m_nState = STATE_LOADING_MM;

		m_resourceManager.load( HOME_PAGE_BKG, Texture.class );
		m_resourceManager.load( HOME_PAGE_LOGOS, Texture.class );
		m_resourceManager.load( MM_PACKAGE_ATLAS, Texture.class );

		// Decides whether the fifteen daily-reward textures join the queue. The same test in
		// update() decides whether they are fetched.
		if(SnowballGame.s_gameRules.shouldShowDailyReward()) 
			loadMMDailyAssets();
		
		m_resourceManager.load( MM_LEVELS_SLOT_LOCKED, Texture.class );
		m_resourceManager.load( MM_LEVELS_TRAY, Texture.class );
		m_resourceManager.load( MM_LEVELS_TRAY_SLOT, Texture.class );		
		
		

		}

	/**
	 * Queues the in-game atlases, the fail banner and the current level. The level name is read
	 * here and read again in the game case of update(), so the current level must not change while
	 * the group loads.
	 */
	public void loadGameAssets()
		{
		m_nState = STATE_LOADING_GAME;

		m_resourceManager.load( END_GAME_TEXTURE, Texture.class );
		m_resourceManager.load( MOVES_FLAG_TEXTURE, Texture.class );
		m_resourceManager.load( SNOWBALL_TEXTURE, Texture.class );
		m_resourceManager.load( TABLE_TEXTURE, Texture.class );
		m_resourceManager.load( SnowballGame.s_gameRules.getCurrentLevel(), Level.class );
		m_resourceManager.load( END_SCORE_FAIL_BANNER, Texture.class );

		}

	/**
	 * Call once per frame while loading. It returns true only on the call that finishes the game,
	 * level or home-screen group. It returns false while the manager is still working, on the call
	 * that finishes the permanent group, and in every state with no case, including the loaded
	 * states 4 and 5. A caller that keeps polling after the true therefore sees false.
	 */
	public boolean update()
		{
		// AssetManager.update() loads a slice of the queue and returns true only when nothing is
		// left queued. So the fields below are fetched only after every requested asset exists.
		if( m_resourceManager.update() )
			{
			switch( m_nState )
				{

				// get() takes just the path, and its generic return type is inferred from the
				// field it is assigned to. Each path must match one that loadPermanentAssets()
				// queued.
				case STATE_LOADING_PERMANENT:


					s_buttonsTexture = m_resourceManager.get( BUTTONS_TEXTURE );
					// Setting the filter on the atlas covers every region cut from it below, since
					// the regions share the texture.
					s_buttonsTexture.setFilter( TextureFilter.Linear, TextureFilter.Linear );

					// TextureRegion arguments are x, y, width and height in texture pixels. For
					// example, s_lightOff covers x 2 to 237 and y 173 to 408 of the buttons atlas.
					s_lightOff = new TextureRegion(s_buttonsTexture, 2, 173,236,236);
					s_hintOff= new TextureRegion(s_buttonsTexture, 240, 173,236,236);
					s_hintOn = new TextureRegion(s_buttonsTexture, 240, 412,236,236);
					s_lightOn = new TextureRegion(s_buttonsTexture, 2, 412,236,236);
					
					
					s_hintBkg = new TextureRegion(s_buttonsTexture, 2187,530,252,362);
					s_lightBkg = new TextureRegion(s_buttonsTexture, 2448, 530,252,362);

					s_termostatBkg= new TextureRegion(s_buttonsTexture,2203,19,458,499);
					s_termostatNeedle= new TextureRegion(s_buttonsTexture,478,200,444,444);
					s_termostat= new TextureRegion(s_buttonsTexture,402,645,400,400);
					
					s_termostatTempTexture = new TextureRegion(s_buttonsTexture, 924,6,436,278);
					
					s_termostatOn = new TextureRegion(s_buttonsTexture, 2,645,400,400);
					s_termostatFail = new TextureRegion(s_buttonsTexture,804,645,400,400);
					
					s_hpPlayOff = new TextureRegion(s_buttonsTexture,1250,560,450,450);
					s_hpPkg = new TextureRegion(s_buttonsTexture,1385,208,309,309);
					
					s_buttonSlotTexture = new TextureRegion( s_buttonsTexture, 3, 3, 167, 167 );
					s_buttonBackgroundTexture = new TextureRegion( s_buttonsTexture, 170, 3, 167, 167 );
					// The 113-pixel square icons sit in a grid of columns at x 923, 1038, 1149 and
					// 1267 and rows at y 290, 403 and 516. The home-page icons further down use
					// the same grid.
					s_buttonBackTexture = new TextureRegion( s_buttonsTexture, 923, 403, 113, 113 );
					s_buttonReplayTexture = new TextureRegion( s_buttonsTexture, 1267, 290, 113, 113 );
					s_buttonUndoTexture = new TextureRegion( s_buttonsTexture, 1267, 403, 113, 113 );
					s_buttonLevelsTexture = new TextureRegion( s_buttonsTexture, 1038, 403, 113, 113 );
					s_buttonSoundOnTexture = new TextureRegion( s_buttonsTexture, 1149, 403, 113, 113 );
					s_buttonSoundOffTexture = new TextureRegion( s_buttonsTexture, 1149, 290, 113, 113 );
					
					s_hpIconAch = new TextureRegion( s_buttonsTexture, 1038, 516, 113, 113 );
					s_hpIconLDR = new TextureRegion( s_buttonsTexture, 923, 290, 113, 113 );
					s_hpIconShop = new TextureRegion( s_buttonsTexture, 1038, 290, 113, 113 );
					s_hpIconVIP = new TextureRegion( s_buttonsTexture, 923, 516, 113, 113 );
					
					s_hpBkgButtons = new TextureRegion( s_buttonsTexture, 1702, 22, 485, 810 );

					s_frostStar = m_resourceManager.get( FROST_STAR_TEXTURE );
					// The font comes back already built with the mipmap parameters given at queue
					// time. Only the textures fetched here get an explicit setFilter call.
					s_font = m_resourceManager.get( GAME_FONT );
					s_bundle = m_resourceManager.get( GAME_STRINGS );

					s_gems = m_resourceManager.get( GEMS_TEXTURE );
					s_gemsSmall = m_resourceManager.get( MM_GEM_SMALL );
					s_gemsPlus = m_resourceManager.get(GEMS_PLUS);

					s_frostStar.setFilter( TextureFilter.Linear, TextureFilter.Linear );

					s_gemsSmall.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_gemsPlus.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_gems.setFilter( TextureFilter.Linear, TextureFilter.Linear );

					s_starOffTexture = m_resourceManager.get( STAR_OFF_TEXTURE );
					s_starOnTexture = m_resourceManager.get( STAR_ON_TEXTURE );
					s_bkgTextTexture = m_resourceManager.get( BKG_TEXT_TEXTURE );
					s_starOffTexture.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_starOnTexture.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_bkgTextTexture.setFilter( TextureFilter.Linear, TextureFilter.Linear );

					s_backButton = m_resourceManager.get( BACK_ON_TEXTURE );
					s_closeButton = m_resourceManager.get( CLOSE_ON_TEXTURE );
					s_backButton.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_closeButton.setFilter( TextureFilter.Linear, TextureFilter.Linear );

					s_endInfoBkg = m_resourceManager.get( END_SCORE_INFO_BKG );
					s_endBar = m_resourceManager.get( END_SCORE_BAR );
					s_endWonBanner = m_resourceManager.get( END_SCORE_WON_BANNER );
					s_endVIPTag = m_resourceManager.get( END_SCORE_VIP_TAG );
					s_endBolt = m_resourceManager.get( END_SCORE_END_BOLT );
					s_endHint = m_resourceManager.get( END_SCORE_END_HINT );
					s_endGem= m_resourceManager.get( END_SCORE_GEM_ICON );
					s_endSnow = m_resourceManager.get( END_SCORE_END_SNOW );
					s_endVIPBox = m_resourceManager.get( END_SCORE_VIPBOX );
					
					s_buttonGreen = m_resourceManager.get( BUTTON_GENERIC_GREEN );
					s_buttonOrange = m_resourceManager.get( BUTTON_GENERIC_ORANGE );
					s_buttonGrey = m_resourceManager.get( BUTTON_GENERIC_GREY );
					
					s_unlockAll = m_resourceManager.get( BONUS_UNLOCK );
					
					s_buttonBlue = m_resourceManager.get( BUTTON_GENERIC_BLUE );
					
					s_textSupport = m_resourceManager.get( MM_TEXT_SUPPORT );
					
					s_vipBanner = m_resourceManager.get( VIP_BANNER_TEXTURE );
					
					s_smallButtonYellow = m_resourceManager.get( BUTTON_SMALL_GENERIC_YELLOW );
					s_smallButtonBlue = m_resourceManager.get( BUTTON_SMALL_GENERIC_BLUE );
					s_smallButtonGreen = m_resourceManager.get( BUTTON_SMALL_GENERIC_GREEN );
					

					s_endInfoBkg.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_endBar.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_endWonBanner.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_endVIPTag.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_endBolt.setFilter( TextureFilter.Linear, TextureFilter.Linear );	
					s_endHint.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_endSnow.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_endGem.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_endVIPBox.setFilter( TextureFilter.Linear, TextureFilter.Linear );
									
					
					s_buttonBlue.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_buttonGreen.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_buttonOrange.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_buttonGrey.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					
					s_unlockAll.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_textSupport.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_vipBanner.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_smallButtonGreen.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					s_smallButtonBlue.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					s_smallButtonYellow.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					
					s_windowBorderOn = m_resourceManager.get( MM_BACKGROUND );
					s_windowCenter = m_resourceManager.get( MM_CENTER );
				
					s_windowBorderOn.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_windowCenter.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					
					

					s_defaultButtonSound = m_resourceManager.get( DEFAULT_BUTTON_SOUNDS );
					s_defaultErrorSound = m_resourceManager.get( DEFAULT_BUTTON_ERR_SOUNDS );
					s_music = m_resourceManager.get( MUSIC_PERMANENT );
					s_winMusic = m_resourceManager.get( MUSIC_WIN );
					s_slideSound = m_resourceManager.get( SLIDE_SOUNDS );
					
					
					
					s_gameBackgroundTexture = m_resourceManager.get( GAME_BACKGROUND_TEXTURE );
					
					
					s_frostTexture = m_resourceManager.get( FROST_TEXTURE );
					s_frostMsk = m_resourceManager.get( FROST_MASK_TEXTURE );
					
					s_lightning = m_resourceManager.get( LIGHTNING_FX_TEXTURE );
					
					s_tutorialMask = m_resourceManager.get(ONBOARDING_MASK);
					s_tutorialArrow = m_resourceManager.get(ONBOARDING_ARROW);
					s_tooltipBox = m_resourceManager.get(ONBOARDING_BOX);
					
					s_tutorialMask.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_tutorialArrow.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_tooltipBox.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					
					s_lightning.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_gameBackgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					s_frostTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

					s_meltingSound = m_resourceManager.get( MELT_SOUNDS );
					s_tornadoSound = m_resourceManager.get( TORNADO_SOUNDS );
					s_snowSound = m_resourceManager.get( SNOW_SOUNDS );
					s_fireSound = m_resourceManager.get( FIRE_SOUNDS );
					s_rollinSound = m_resourceManager.get( ROLL_IN_SOUNDS );
					s_frostSound = m_resourceManager.get( FROST_SOUNDS );
					s_rollLoopSound = m_resourceManager.get( ROLL_LOOP_SOUNDS );
					s_rolloutSound = m_resourceManager.get( ROLL_OUT_SOUNDS );
					s_alarmSound = m_resourceManager.get( ALARM_SOUNDS );
					s_scoreDownSound = m_resourceManager.get( SCORE_DOWN_SOUNDS );
					s_starsSound = m_resourceManager.get( STARS_SOUNDS );
					s_hintSound = m_resourceManager.get(HINT_SOUNDS);
					s_lightningSound = m_resourceManager.get(LIGHTNING_SOUNDS);
					s_failMusic = m_resourceManager.get(MUSIC_FAIL);
					
					

					// The flag is raised only after every permanent field has been assigned, so
					// disposePermanent() runs only against a fully filled group.
					m_bPermanentLoaded = true;

					// Called after all permanent fields above are assigned.
					TextBox.onStaticInit();
					// Queuing the home-screen group and then breaking makes this call return
					// false. Later update() calls keep loading until the home-screen case returns
					// true.
					loadMMAssets();
					break;

				// Only the level is fetched here. The state moves to 4, the same as after a full
				// game load, so a following onUnload() releases the whole game group.
				case STATE_LOADING_LVL:
					s_level = m_resourceManager.get( SnowballGame.s_gameRules.getCurrentLevel() );
					m_nState = STATE_LOADED_GAME;
					return true;
				// Fetches the end-game, moves-flag, snowball and table atlases, cuts their
				// regions, fetches the level and fail banner, and then moves to state 4.
				case STATE_LOADING_GAME:

					s_gameMovesFlagTexture = m_resourceManager.get( MOVES_FLAG_TEXTURE );
					s_endGameTexture = m_resourceManager.get( END_GAME_TEXTURE );
					s_endGameTexture.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_gameMovesFlagTexture.setFilter( TextureFilter.Linear, TextureFilter.Linear );

					s_endIcyBkg = new TextureRegion( s_endGameTexture, 0, 0, 1205, 1005 );
					s_endFailFrame = new TextureRegion( s_endGameTexture, 0, 1006, 998, 580 );
					s_endFailOut = new TextureRegion( s_endGameTexture, 1206, 834, 930, 414 );
					s_endFailMelt = new TextureRegion( s_endGameTexture, 1206, 418, 930, 414 );
					s_endFailTemp = new TextureRegion( s_endGameTexture, 1206, 2, 930, 414 );
					// Three crack regions are stacked down x 2138 at y 0, 474 and 937, each 473 by
					// 461 pixels.
					s_endCrack = new TextureRegion[3];
					s_endCrack[0] = new TextureRegion( s_endGameTexture, 2138, 0, 473, 461 );

					s_endCrack[1] = new TextureRegion( s_endGameTexture, 2138, 474, 473, 461 );

					s_endCrack[2] = new TextureRegion( s_endGameTexture, 2138, 937, 473, 461 );

					s_movesFlagTexture = new TextureRegion( s_gameMovesFlagTexture, 2, 2, 204, 268 );
					s_goalFlagTexture = new TextureRegion( s_gameMovesFlagTexture, 208, 2, 112, 198 );

					s_snowballTexture = m_resourceManager.get( SNOWBALL_TEXTURE );
					s_snowballTexture.setFilter( TextureFilter.Linear, TextureFilter.Linear );

					// The frames at x 383, 572 and 757 sit along y 3. Index 3 sits at x 1134, past
					// the shadow region cut at x 946.
					s_snowBallTextures = new TextureRegion[4];
					s_snowBallTextures[0] = new TextureRegion( s_snowballTexture, 383, 3, 186, 186 );
					s_snowBallTextures[1] = new TextureRegion( s_snowballTexture, 572, 3, 186, 186 );
					s_snowBallTextures[2] = new TextureRegion( s_snowballTexture, 757, 3, 186, 186 );
					s_snowBallTextures[3] = new TextureRegion( s_snowballTexture, 1134, 3, 186, 186 );

					s_snowBallShadowTexture = new TextureRegion( s_snowballTexture, 946, 3, 186, 186 );

					s_snowballMelt = new TextureRegion( s_snowballTexture, 1069, 189, 102, 102 );
					s_snowBallTrail = new TextureRegion( s_snowballTexture, 376, 189, 372, 140 );
					s_puddleTexture = new TextureRegion( s_snowballTexture, 0, 2, 379, 421 );

					// The level name is read again here. It matches the queued one only if
					// getCurrentLevel() has not changed since loadGameAssets().
					s_level = m_resourceManager.get( SnowballGame.s_gameRules.getCurrentLevel() );

					s_endFailBanner = m_resourceManager.get( END_SCORE_FAIL_BANNER );
					s_endFailBanner.setFilter( TextureFilter.Linear, TextureFilter.Linear );

					s_tableTexture = m_resourceManager.get( TABLE_TEXTURE );

					// Table regions lie in rows: y 2 for plain and special tiles, y 294 for curved
					// creases, y 586 for vertical creases, and around y 880 for the bolt, broken,
					// end-crease and arrow pieces.
					s_tileTexture = new TextureRegion( s_tableTexture, 2, 2, 290, 290 );
					s_tornadoTileTexture = new TextureRegion( s_tableTexture, 294, 2, 290, 290 );
					s_snowTileTexture = new TextureRegion( s_tableTexture, 588, 2, 290, 290 );
					s_fireTileTexture = new TextureRegion( s_tableTexture, 879, 2, 290, 290 );
					s_fireOffTileTexture = new TextureRegion( s_tableTexture, 1170, 2, 290, 290 );
					s_endTileTexture = new TextureRegion( s_tableTexture, 1462, 2, 290, 290 );
					s_boltTileTexture = new TextureRegion( s_tableTexture, 3, 880, 310, 310 );

					s_verticalCreaseTexture = new TextureRegion( s_tableTexture, 2, 586, 290, 290 );
					s_tornadoVerticalCreaseTexture = new TextureRegion( s_tableTexture, 294, 586, 290, 290 );
					s_freezeVerticalCreaseTexture = new TextureRegion( s_tableTexture, 586, 586, 290, 290 );
					s_verticalFireOnCreaseTexture = new TextureRegion( s_tableTexture, 878, 586, 290, 290 );
					s_verticalFireOffCreaseTexture = new TextureRegion( s_tableTexture, 1170, 586, 290, 290 );
					s_lockedVerticalCreaseTexture = new TextureRegion( s_tableTexture, 1462, 586, 290, 290 );

					s_curvedCreaseTexture = new TextureRegion( s_tableTexture, 2, 294, 290, 290 );
					s_curvedTornadoTexture = new TextureRegion( s_tableTexture, 294, 294, 290, 290 );
					s_curvedFreezeTexture = new TextureRegion( s_tableTexture, 586, 294, 290, 290 );
					s_curvedFireOnCreaseTexture = new TextureRegion( s_tableTexture, 878, 294, 290, 290 );
					s_curvedFireOffTexture = new TextureRegion( s_tableTexture, 1170, 294, 290, 290 );
					s_curvedLockedTexture = new TextureRegion( s_tableTexture, 1462, 294, 290, 290 );

					s_endCreaseTexture = new TextureRegion( s_tableTexture, 1462, 880, 290, 290 );

					s_endArrowTexture = new TextureRegion( s_tableTexture, 1755, 2, 290, 290 );
					s_startArrowTexture = new TextureRegion( s_tableTexture, 1233, 880, 126, 90 );
					
					s_hintArrowOn = new TextureRegion( s_tableTexture, 1381, 960, 78, 78 );
					s_hintArrowOff = new TextureRegion( s_tableTexture, 1381, 880, 78, 78 );
					
					s_brokenTileTexture = new TextureRegion[2];
					s_brokenTileTexture[0] = new TextureRegion( s_tableTexture, 628, 878, 300, 300 );
					s_brokenTileTexture[1] = new TextureRegion( s_tableTexture, 930, 877, 300, 300 );


					// State 4 makes onUnload() release this group, and update() returns false from
					// here on until another load is queued.
					m_nState = STATE_LOADED_GAME;

					return true;


				// The state moves to 5 first. The remaining steps assign fields and then notify
				// the game rules, so onResourcesLoaded() runs with every home-screen field set.
				case STATE_LOADING_MM:
					m_nState = STATE_LOADED_MM;

					s_homePageBkg = m_resourceManager.get( HOME_PAGE_BKG );
					s_hpLogo = m_resourceManager.get( HOME_PAGE_LOGOS );

					s_hpLogo.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_homePageBkg.setFilter( TextureFilter.Linear, TextureFilter.Linear );

					s_levelsTray = m_resourceManager.get( MM_LEVELS_TRAY );
					s_levelsSlot = m_resourceManager.get( MM_LEVELS_TRAY_SLOT );
					s_levelsSlotLocked = m_resourceManager.get( MM_LEVELS_SLOT_LOCKED );
					
					s_packagesAtlas = m_resourceManager.get( MM_PACKAGE_ATLAS );
					
					// Both icons lie on y 1204 of the package atlas, with 303-pixel height and
					// different widths (330 and 230).
					s_unlockIcon = new TextureRegion(s_packagesAtlas,1465,1204,330,303);
					s_lockIcon = new TextureRegion(s_packagesAtlas,1199,1204,230,303);

					s_levelsTray.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_levelsSlot.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_levelsSlotLocked.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					s_packagesAtlas.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					
					// The daily-reward test is repeated here. It must give the same answer as in
					// loadMMAssets(), since AssetManager.get() fails for a path that was never
					// loaded.
					if(SnowballGame.s_gameRules.shouldShowDailyReward()) 					
					{
						s_drGems1 = m_resourceManager.get( MM_GEMS_1 );
						s_drGems2 = m_resourceManager.get( MM_GEMS_2 );
						s_drGems3 = m_resourceManager.get( MM_GEMS_3 );
						s_drGems4 = m_resourceManager.get( MM_GEMS_4 );
						s_drGems5 = m_resourceManager.get( MM_GEMS_5 );
						s_drClaimSupport = m_resourceManager.get( MM_CLAIM );
						s_drCheck = m_resourceManager.get( MM_CHECK );
						
						s_fridgeFrame = m_resourceManager.get( MM_FRIDGE_FRAME );
						s_fridgeShelfs = m_resourceManager.get( MM_FRIDGE_SHELFS );
						
						s_drGemOff = m_resourceManager.get( MM_DR_GEM );
						// The _ON paths feed s_drBolt and s_drBulb, while MM_DR_BOLT and
						// MM_DR_HINT feed the Off fields.
						s_drBolt = m_resourceManager.get( MM_DR_BOLT_ON );
						s_drBulb = m_resourceManager.get( MM_DR_HINT_ON );
						s_drBoltOff = m_resourceManager.get( MM_DR_BOLT );
						s_drBulbOff = m_resourceManager.get( MM_DR_HINT );
						
						s_drIceBlock = m_resourceManager.get( MM_ICE_BLOCK );
						

						s_drGems1.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_drGems2.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_drGems3.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_drGems4.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_drGems5.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_drClaimSupport.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_drCheck.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						
						s_fridgeFrame.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_fridgeShelfs.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						
						
						s_drGemOff.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_drBolt.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_drBulb.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_drBoltOff.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						s_drBulbOff.setFilter( TextureFilter.Linear, TextureFilter.Linear );
						
						s_drIceBlock.setFilter( TextureFilter.Linear, TextureFilter.Linear );
					}
					
					// Called on the same pass that returns true, after all home-screen fields are
					// assigned.
					SnowballGame.s_gameRules.onResourcesLoaded();
					
					return true;
				}
			}
		// Reached while the queue is still loading, after the permanent case breaks, and in any
		// state without a case.
		return false;
		}

	/**
	 * Releases the group left by the last completed load: state 4 (after a game or level load)
	 * unloads the game group and state 5 the home-screen group. Any other state, including one
	 * still loading, does nothing, and the permanent group is never unloaded here.
	 */
	public void onUnload()
		{
		switch( m_nState )
			{
			case STATE_LOADED_GAME:
				unloadGameAssets();
				break;
			case STATE_LOADED_MM:
				unloadMMAssets();
				break;
			}
		}

	}
