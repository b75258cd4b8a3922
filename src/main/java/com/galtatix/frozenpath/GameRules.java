/*
 * Holds the player's saved progress: the level reached, stars per level and package, power-up and
 * gem stocks, sound settings, rating state, and the shopper and panelist flags. load() must run
 * first. It builds the helper managers, opens the shared Preferences, and either reads the stored
 * values or writes the defaults. Nearly every state change then calls save(), which writes
 * everything, including the nested Packages and LevelProperties entries, under keys in that one
 * Preferences file. Game events arrive through the PUListner and IGameOperationListner callbacks.
 * Level position is one global index, split into a package and a level by dividing by 25.
 */
package com.galtatix.frozenpath;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.TimeUtils;
import com.galtatix.frozenpath.Achivements.AchivementManager;
import com.galtatix.frozenpath.AssetLoader.GameAssetsManager;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.Game.PUListner;
import com.galtatix.frozenpath.Game.Score.ScoreVIPRewards.eRewardType;
import com.galtatix.frozenpath.Game.Tutorial.TutorialManager;
import com.galtatix.frozenpath.MainMenu.DailyReward.DailyRewardManager;

import java.util.ArrayList;

public class GameRules  implements PUListner,IGameOperationListner
  {
	
      public  static final byte 					PACKAGES_NO=4;
	  /**
	   * Stored under c_version; when the stored number differs, load() skips reading and
	   * overwrites the file with the current defaults.
	   */
	  private static final int 						m_version=6;
	  public static DailyRewardManager				s_dailyRewardMgr;
	  public AchivementManager			m_achievementManager;
	  //**persistance
	  private final String c_version="version";
	  private final String c_preferenceFile="comScoreSnowball";
	  private	final String c_ratedGame="ratedGame";
	  private final String c_ratedDelay="ratedDelay";
	  private final String c_hintsAvailable="hintsAvailable";
	  private final String c_boltsAvailable="boltsAvailable";
	  private final String c_freezeAvailable="snowAvailable";
	  private final String c_gemsAvailable="gemsAvailable";
	  private final String c_soundOn="soundEnabled";
	  private final String c_musicOn="musicEnabled";
	  private final String c_isShopper="shopperFlag";
	  private final String c_isPanelist="panelistFlag";
	  private final String c_lastLevelPlayed="lastLevelPlayed";
	  
	  private Preferences								m_preferences;
	  private ArrayList<GemsModifiedListner>			m_gemsListner;
	  
	  private IAPServiceInterface.ProductItem[]			m_shopProducts={new IAPServiceInterface.ProductItem(0,"$0.99",40),
			  													new IAPServiceInterface.ProductItem(1,"$4.99",250),
			  													new IAPServiceInterface.ProductItem(2,"$9.99",600),
			  													new IAPServiceInterface.ProductItem(3,"$20.99",1400)};
	  
	  /**
	   * Each entry is id, texture Y, stars needed to unlock, maximum stars, and gem price. Package
	   * 0 needs 0 stars, so it starts unlocked. The maximum of 75 is 25 levels times 3 stars.
	   */
	  private final Packages[]							m_packages={new Packages(0,1169,0,75,0),
			  														new Packages(1,780,60,75,100),
			  														new Packages(2,390,140,75,100),
			  														new Packages(3,0,225,75,100)
			  														};
	  private boolean									m_bRated=false;
	  private long										m_nRateDelay=0;
	  private int										m_nSelectedPkgId=0;
	  /**
	   * Global level index over all packages, not the level inside one package.
	   */
	  private int										m_nLastPlayedLVL=0;
	  private long 										m_nAvailableHints=1;
	  private long 										m_nAvailableBolt=1;
	  private long 										m_nAvailableGems=25;
	  private long 										m_nAvailableFreeze=1;
	  /**
	   * 24 h × 3600 s × 1000 ms = 86400000, the wait before the rating prompt reappears.
	   */
	  private final long								DAYS_TO_MILISECONDS=86400000;
	  private int										m_nCurrentStarsEarned;
	  private eFailType									m_eFailType;
	  
	  private boolean									m_soundOn=true;
	  private boolean 									m_musicOn=true;
	  
	  public TutorialManager							m_tutorialManager;
	  public RewardsManager								m_rewardManager;
	  private boolean									m_isShopper=false;
	  private boolean									m_isPanelist=false;
	  /**
	   * Rebuilt on each load as the sum of every package's m_nStarsEarned; it stays 0 when the
	   * stored version did not match.
	   */
	  private int 										m_nTotalStarsEarned;
	  private boolean 									m_bRateNow;
	  public GameRules()
	  {
		 
		  
	  }
	  
	  public void load()
	  {  
		
		  	s_dailyRewardMgr=new DailyRewardManager();
		  	m_tutorialManager=new TutorialManager();
		  	m_rewardManager=new RewardsManager();
		  	m_gemsListner=new ArrayList<GemsModifiedListner>();
		  	// This reset must come before the packages load, because Packages.load() adds into
		  	// this total.
		  	m_nTotalStarsEarned=0;
		  	
		    m_preferences=Gdx.app.getPreferences(c_preferenceFile);
		    m_achievementManager=new AchivementManager(m_preferences);
	    	// An empty file returns 0 here, so a first run also takes the save branch and writes
	    	// the field defaults, such as 25 gems and one of each power-up.
	    	if( m_preferences.getInteger(c_version)!=m_version)
		    {
	    		save();
		    }
	    	else
	    	{
		    	m_bRated=m_preferences.getBoolean(c_ratedGame);
		    	m_nRateDelay=m_preferences.getLong(c_ratedDelay);
		    	m_nAvailableBolt=m_preferences.getLong(c_boltsAvailable);
		    	m_nAvailableGems=m_preferences.getLong(c_gemsAvailable);
		    	m_nAvailableHints=m_preferences.getLong(c_hintsAvailable);
		    	m_nAvailableFreeze=m_preferences.getLong(c_freezeAvailable);
		    	for(int i=0;i<m_packages.length;i++)
		    		m_packages[i].load();
		    	m_tutorialManager.load(m_preferences);
		    	s_dailyRewardMgr.load(m_preferences);
		    	m_achievementManager.load();
		    	m_musicOn=m_preferences.getBoolean(c_musicOn);
		    	m_soundOn=m_preferences.getBoolean(c_soundOn);
		    	m_isPanelist=m_preferences.getBoolean(c_isPanelist);
		    	m_isShopper=m_preferences.getBoolean(c_isShopper);
		    	m_nLastPlayedLVL=m_preferences.getInteger(c_lastLevelPlayed);
		    	
	    	}
	    	// The reward is delivered after the stored game is read, so its save keeps that progress.
	    	m_rewardManager.deliverReward();
	    	
	    	// The prompt comes back only once a day has passed since m_nRateDelay was set by the
	    	// level-7 trigger or by rateLater(). A zero delay means it was never triggered, so
	    	// nothing happens.
	    	if(!m_bRated)
	    		if(m_nRateDelay!=0)
	    			if(TimeUtils.timeSinceMillis(m_nRateDelay)>=DAYS_TO_MILISECONDS)
	    			{
	    				m_bRateNow=true;
	    			}
	    	// Registers for purchase, inventory and VPN callbacks only after the state is loaded.
	    	SnowballGame.s_sdkMgr.registerOpListner(this);
	  }

	  /**
	   * Writes every field, then lets each package and manager add its own keys. Nothing is
	   * persisted until the flush at the end.
	   */
	  public void save()
	  {
	    m_preferences.putInteger(c_version,m_version);
	    m_preferences.putLong(c_boltsAvailable, m_nAvailableBolt);
	    m_preferences.putLong(c_gemsAvailable, m_nAvailableGems);
	    m_preferences.putLong(c_hintsAvailable, m_nAvailableHints);
	    m_preferences.putLong(c_freezeAvailable, m_nAvailableFreeze);
	
	    m_preferences.putBoolean(c_ratedGame, m_bRated);
	    m_preferences.putLong(c_ratedDelay,m_nRateDelay);
	    //////////////////////////////
	    m_preferences.putBoolean(c_musicOn, m_musicOn);
	    m_preferences.putBoolean(c_soundOn, m_soundOn);
	    m_preferences.putBoolean(c_isPanelist, m_isPanelist);
	    m_preferences.putBoolean(c_isShopper, m_isShopper);
	    m_preferences.putInteger(c_lastLevelPlayed, m_nLastPlayedLVL);
	    
	    for(int i=0;i<m_packages.length;i++)
    		m_packages[i].save();
	    
	    s_dailyRewardMgr.save(m_preferences);
	    m_tutorialManager.save(m_preferences);
	    m_achievementManager.save();
	   
	    m_preferences.flush();
	  }
	  
	  //**MANAGER
	  public void  onLevelLoaded()
	  {
		  GameScreen.s_table.registerListner(this);
		 
	  }
	  /**
	   * Duplicates are ignored, so a listener is notified at most once per change.
	   */
	  public void registerGemsListner(GemsModifiedListner listner)
	  {
		  if(!m_gemsListner.contains(listner))
			  m_gemsListner.add(listner);
	  }
	  public void unregisterGemsListner(GemsModifiedListner listner)
	  {
		  m_gemsListner.remove(listner);
	  }
	  
	  /**
	   * Sends the new total, not the difference, to every registered listener.
	   */
	  private void onGemsModified()
	  {
		  for(GemsModifiedListner listner:m_gemsListner)
		  {
			  listner.onGemsModified(m_nAvailableGems);
		  }
	  }
	  
	  public void onResourcesLoaded()
	  {   
		  for(Packages pkg:m_packages)
		  {
			  pkg.onResourcesLoaded();
		  }
	  }
	  
	  //** select level current level
	  
	  public void onPackageSelected(int nPackage)
	  {
		  m_nSelectedPkgId=nPackage;
	  }
	  
	  public void onLevelSelected(int nLevel)
	  {
		  // The global level index is package * 25 + level; package 2, level 4 gives 54.
		  // GetLastPackage and GetLastLevel split it back: 54 / 25 = 2 and 54 % 25 = 4.
		  m_nLastPlayedLVL=m_nSelectedPkgId*Packages.c_noOfLevels+nLevel;
	  }
	  
	  public int getPackageId()
	  {
		  return GetLastPackage();
	  }

	  public int getSelectedPackageId()
	  {
		  return  m_nSelectedPkgId;
	  }
	  
	  public final Packages getSelectedPackage()
	  {
		  return m_packages[m_nSelectedPkgId];
	  }
	  
	  public int getNoOfLevelsInCurrentPackage()
	  {
		  return m_packages[m_nSelectedPkgId].getNoOfLevels();
	  }
	  public Packages getPackageWithID(int id)
	  {
		  return m_packages[id];
	  }
	  
	  /**
	   * Level within the package, for example 54 % 25 = 4.
	   */
	  private  int GetLastLevel()
	  {
		  return m_nLastPlayedLVL%Packages.c_noOfLevels;
	  }
	  
	  private int GetLastPackage()
	  {
		  return m_nLastPlayedLVL/Packages.c_noOfLevels;
	  }
	  
	  /**
	   * Only the first level end with an unset delay that lands on in-package level 7 starts the
	   * rating timer. Any package's level 7 counts.
	   */
	  private void onEndLevel()
	  {
		  //check if it is necesary to rate game
		  if(m_nRateDelay==0)
			  if(GetLastLevel()==7)
			  {
				  m_nRateDelay=TimeUtils.millis();
				  m_bRateNow=true;
				  save();
			  }
	  }
	  
	  /**
	   * Saves nothing itself unless onEndLevel() starts the rating timer.
	   */
	  public void onGameEndedFail(eFailType fail)
	  {
		  m_eFailType=fail;
		  //track level_failed_lvl
		  SnowballGame.s_trackingMgr.onLevelFailed(m_nLastPlayedLVL);
		  onEndLevel();
	  }
	  
	  /**
	   * Starts at index 1; each remaining package unlocks once the global star total reaches its
	   * threshold.
	   */
	  public void checkUnlockPacks()
	  {
		  for(int i=1;i<m_packages.length;i++)
		  {
			  m_packages[i].checkUnlock();
		  }
	  }
	  
	  
	  public void onGameEndedSuccess()
	  {
		  // With a goal of 20 moves: 20 or fewer gives 3 stars, 21 to 22 give 2, and 23 or more
		  // gives 1 (23 - 20 = 3 > 2).
		  int nStars=2;
		  int nGoalMoves=GameScreen.s_movesManager.getGoalMoves();
		  int nCurrentMoves=GameScreen.s_movesManager.getCurrentMoves();
		  if(nCurrentMoves<=nGoalMoves)
			  nStars=3;
		  else if(nCurrentMoves-nGoalMoves>2)
			  nStars=1;
		  m_nCurrentStarsEarned=nStars;
	      	  
		  // The package stores only an improvement, so a replay with fewer stars changes nothing.
		  // The call must come before checkUnlockPacks() so the new total is counted.
		  m_packages[GetLastPackage()].onGameEnded(m_nCurrentStarsEarned);
		  //check for unlock packs
		  checkUnlockPacks();
		  m_achievementManager.onEndGame(m_nCurrentStarsEarned);
		  //tracking
		  SnowballGame.s_trackingMgr.onLevelEnded(GetLastLevel(), m_nCurrentStarsEarned);
		  onEndLevel();
		  // Syncs the menu selection with the package just played, then persists it all.
		  m_nSelectedPkgId=GetLastPackage();
		  save();
	  }
	  
	  public String getCurrentLevel()
	  {
		  return m_packages[GetLastPackage()].m_levels[GetLastLevel()].m_file;
	  }
	  
	  /**
	   * Advances the global index only when the next level is open; otherwise the same level is
	   * replayed.
	   */
	  public void goToPlay()
	  {
		  if(isNextLevelUnlocked())
			  m_nLastPlayedLVL++;
		  m_nSelectedPkgId=GetLastPackage();
	  }
	  //check unlock and sets the next level
	  public int goToNextLevel()
	  {
		  // The package answers -1 for a cleared last level, -2 for a stop, or the next level's
		  // index.
		  int nLastPkg=GetLastPackage();
		  int nLevelId=m_packages[nLastPkg].getNextLevel();
		  switch(nLevelId)
		  {
		  	case -1:
		  		// Index 24 of package 0 is global 24; adding 1 gives 25, which is level 0 of
		  		// package 1. The last package has no next package, so its index stays.
		  		if(nLastPkg<3)
			  			m_nLastPlayedLVL++;
		  		break;
		  	case -2:
		  		//return to main menu
		  		break;
		  	default:
		  		m_nLastPlayedLVL++;
		  		break;
		  			
		  }
		  save();
		  return m_nLastPlayedLVL;
	  }
	  
	  public int getLvlNo()
	  {
		  return GetLastLevel();
	  }
	  
	  public int getLvlStars()
	  {
		  return m_packages[GetLastPackage()].m_levels[GetLastLevel()].m_nEarnedStars;
	  }
	  
	  public int getStarsEarned()
	  {
		  return m_nCurrentStarsEarned;
	  }
	  
	  public eFailType getFailType()
	  {
		  return m_eFailType;
	  }
	  
	  public String getLvlDisplay()
	  {
		  return String.valueOf(m_nLastPlayedLVL+1);
	  }
	  
	  ////**** daily reward
	  public  boolean shouldShowDailyReward()
	  {
		  return s_dailyRewardMgr.shouldShowReward();  
	  }
	  /////FUNCs
	  
	  private void addFreeze(long nFreezeNo)
	  {
		  m_nAvailableFreeze+=nFreezeNo;
		  save();
	  }
	  
	  public void addHints(long nHintNo)
	  {
		  m_nAvailableHints+=nHintNo;
		  save();
	  }
	  
	  public void addBoltNo(long nBoltNo)
	  {
		  m_nAvailableBolt+=nBoltNo;
		  save();
	  }
	  
	  public  void addGems(long nGemsNo)
	  {
		  m_nAvailableGems+=nGemsNo;
		  onGemsModified();
		  save();
	  }
	  
	  /**
	   * Only bolt and hint map to power-ups; any other reward type answers false.
	   */
	  public  boolean canUsePU(eRewardType type)
	  {
		  boolean bCanUse=false;
		  switch(type)
		  {
		  	case eRewardBolt:
		  		bCanUse=canUsePU(ePUType.ePULighting);
		  		break;
		  	case eRewardHint:
		  		bCanUse=canUsePU(ePUType.ePUHint);
		  		break;
		  	default:
		  		break;
		  }
		  return bCanUse;
	  }
	  
	  /**
	   * A power-up is usable when one is in stock or the gems cover its price. With no bolts and
	   * 10 gems, a bolt is allowed because its price is 10.
	   */
	  public boolean canUsePU(ePUType type)
	  {
		  switch(type)
		  {
		  	case ePULighting:
		  		if(m_nAvailableBolt>0)
		  			return true;
		  		else
		  			if(getPUPrice(eRewardType.eRewardBolt)<=m_nAvailableGems)
		  				return true;
		  		break;
		  	case ePUHint:
		  		if(m_nAvailableHints>0)
		  			return true;
		  		else
		  			if(getPUPrice(eRewardType.eRewardHint)<=m_nAvailableGems)
		  				return true;
		  		break;	
		  	case ePUFrost:
		  		if(m_nAvailableFreeze>0)
		  			return true;
		  		else
		  			if(getPUPrice(eRewardType.eRewardSnow)<=m_nAvailableGems)
		  				return true;
		  		break;		 
		  	default:
		  		break;
		  }
		  return false;
	  }
	  
	  /**
	   * Types without a case answer 0.
	   */
	  public  long getPUNo(eRewardType type)
	  {
		  long nAvailable=0;
		  switch(type)
		  {
		  	case eRewardBolt:
		  		nAvailable=m_nAvailableBolt;
		  		break;
		  	case eRewardHint:
		  		nAvailable=m_nAvailableHints;
		  		break;
		  	case eRewardGems:
		  		nAvailable=m_nAvailableGems;
		  		break;
		  	case eRewardSnow:
		  		nAvailable=m_nAvailableFreeze;
		  		break;
		  }
		  return nAvailable;
	  }
	  //**** REWARDS MANAGEMENT
	  
	  public int getPUPrice(eRewardType type)
	  {
		  // Unlisted types cost 0.
		  int price=0;
		  switch(type)
		  {
		  	case eRewardBolt:
		  		price=10;
		  		break;
		  	case eRewardHint:
		  		price=10;
		  		break;
		  	case eRewardGems:
		  		price=10;
		  		break;
		  	case eRewardSnow:
		  		price=35;
		  		break;
		  }
		  return price;
	  }
	  
	  public void onGetReward()
	  {
		  // Tracked only for a player with no gems who has neither bought nor joined the panel.
		  // The check runs before the daily reward manager grants anything.
		  if(m_nAvailableGems==0&&!m_isPanelist&&!m_isShopper)
			 SnowballGame.s_trackingMgr.onDailyRewardReceived();
		  s_dailyRewardMgr.onGetReward(m_isPanelist);
		  save();
	  }
	  
	  /**
	   * Mirrors goToNextLevel(): -1 counts as open except in package 3, and -2 never does.
	   */
	  public boolean isNextLevelUnlocked()
	  {
		  boolean res=true;
		  int nPkgID=GetLastPackage();
		  int nLevelId=m_packages[nPkgID].getNextLevel();
		  switch(nLevelId)
		  {
		  	case -1:
		  		if(nPkgID>=3)
			  			res=false;
		  		break;
		  	case -2:
		  		res=false;
		  		//return to main menu
		  		break;  			
		  }
		  return res;
	  }
	  
	  /**
	   * Stock is used first, and gems pay only when the stock is 0. When neither covers the cost,
	   * nothing is deducted, so callers should check canUsePU() first. The achievement is counted
	   * either way.
	   */
	  @Override
	public void  onActivated(ePUType type)
		{
			//track
			  m_achievementManager.onActivatePU(type);
			  switch(type)
			  {
			  	case ePULighting:
			  		if(m_nAvailableBolt>0)
			  		{
			  			m_nAvailableBolt--;
			  			save();
			  		}
			  		else
			  		{
			  			// addGems with a negative amount both notifies the gem listeners and
			  			// saves.
			  			int nGems=getPUPrice(eRewardType.eRewardBolt);
			  			if(nGems<=m_nAvailableGems)
			  				addGems(-nGems);
			  		}
			  		break;
			  	case ePUHint:
			  		if(m_nAvailableHints>0)
			  		{
			  			m_nAvailableHints--;
			  			save();
			  		}
			  		else
			  		{
			  			int nGems=getPUPrice(eRewardType.eRewardHint);
			  			if(nGems<=m_nAvailableGems)
			  				addGems(-nGems);
			  		}
			  		break;	
			  	case ePUFrost:
			  		if(m_nAvailableFreeze>0)
			  		{
			  			m_nAvailableFreeze--;
			  			save();
			  		}
			  		else
			  		{
			  			int nGems=getPUPrice(eRewardType.eRewardSnow);
			  			if(nGems<=m_nAvailableGems)
			  				addGems(-nGems);
			  		}
			  		break;		 
			  	default:
			  		break;
			  }
		}
	  
	  @Override
	public void  onDeactivated(ePUType type)
		{
			  switch(type)
			  {
			  	case ePULighting:
			  		break;
			  	case ePUHint:
			  		break;
			  	case ePUFrost:
			  		break;
			  	default:
			  		break;
			  }
		}
	  
	  ////**PACKAGES
	  

	  public void unlockPackage(int nPackage)
	  {
		  m_packages[nPackage].unlockPackage();
	  }
	  
	  public int  getUnlockPackageGems(int nPackage)
	  {
		  return  m_packages[nPackage].getUnlockPrice();
	  }
	  
	  /**
	   * Unlocks first, then deducts. A false return changes nothing.
	   */
	  public boolean buyPackage(int nPackage)
	  {
		  int nCost=getUnlockPackageGems(nPackage);
		  if(nCost<=m_nAvailableGems)
		  {
			  unlockPackage(nPackage);
			  addGems(-nCost);
			  return true;
		  }
		  else
			  return false;
		  
	  }
	  ////**RATE GAME
	  
	  public boolean getShouldShowRate()
	  {
		  // A completed rating suppresses the prompt even when m_bRateNow is set.
		  return !m_bRated&&m_bRateNow;
	  }
	  
	  /**
	   * Resets the timestamp so the prompt returns on the first load a day or more later.
	   */
	  public void rateLater()
	  {
		  m_bRateNow=false;
		  m_nRateDelay=TimeUtils.millis();
		  save();
	  }
	  
	  public void setRated()
	  {
		  m_bRateNow=false;
		  m_bRated=true;
		  save();
	  }
	  //*****INTERSTILLS
	  public boolean getShouldShowInterstitialOffer()
	  {
		  // Never shown to panelists. When shown, the package records the slot, so the same level
		  // does not offer it again.
		  return (canShowMobileExpressionOffer()&& m_tutorialManager.isVIPEnabled()) ?m_packages[GetLastPackage()].shouldShowVIPOffer():false;
	  }
	  
	  public long getVIPGemOffer()
	  {
		  return SnowballGame.s_rewardMgr.getVIPGemsReward();
	  }
	  public long getVIPFreezeOffer()
	  {
		  return SnowballGame.s_rewardMgr.getVIPFreezeReward();
	  }
	  public long getVIPBoltOffer()
	  {
		  return SnowballGame.s_rewardMgr.getVIPBoltReward();
	  }
	  public long getVIPHintOffer()
	  {
		  return SnowballGame.s_rewardMgr.getVIPHintReward();
	  }
	  
	  
	//**** sdk Implementations
	@Override
	public boolean onPurchaseFinished(int id)
	{
		// -1 marks an unavailable item. An id matching no product returns false and grants
		// nothing.
		if(id!=-1)
		{
			for(int i=0;i<m_shopProducts.length;i++)
				if(m_shopProducts[i].m_id==id)
				{
					setIsShopper();
					addGems(m_shopProducts[i].m_gems);
					return true;
				}
		}
		else
		{   
			Gdx.app.log("IAP", "PURCHASED UNAVALIABLE  ITEM");
		}
		return false;
	}
	/**
	 * Copies entries by position, so prop[i] replaces the default product at index i.
	 */
	@Override
	public void onInventoryLoaded(IAPServiceInterface.ProductItem[] prop)
	{
		if(prop!=null)
			for(int i=0;i<prop.length;i++)
			{
				m_shopProducts[i].copy(prop[i]);
			}
	}
	/**
	 * Refreshes each product's gem amount from the reward manager by slot index.
	 */
	@Override
	public void onGemsUpdated()
	{
		for(int i=0;i<m_shopProducts.length;i++)
		{
			m_shopProducts[i].m_gems=SnowballGame.s_rewardMgr.getShopGems(i);
		}
	}
	/**
	 * The grant happens only on the first registration. It adds the VIP rewards, each add saving
	 * in turn, and unlocks every package. The final save() persists those unlocks, which
	 * unlockPackage() does not save.
	 */
	@Override
	public boolean onRegisteredVPN()
	{
		if(! m_isPanelist)
		{
			m_isPanelist=true;
			addGems(getVIPGemOffer());
		  	addBoltNo(getVIPBoltOffer());
		  	addHints(getVIPHintOffer());
		  	addFreeze(getVIPFreezeOffer());
			 for(Packages pkg: m_packages)
			  {
				 pkg.unlockPackage();
			  }
			 save();
			 return true;
		}
		else
			return false;
			
	}
	
	@Override
	public boolean isRegisteredVPN()
	{
		
		return m_isPanelist;
	}
	/**
	 * Clears the flag but keeps the rewards and unlocked packages.
	 */
	@Override
	public void onExitVPNProgram()
	{
		if(m_isPanelist)
		{
			m_isPanelist=false;
			save();
		}
	}
	public  boolean canShowMobileExpressionOffer()
	{
		return !m_isPanelist;
	}
	
	public int getNoOfShopElements()
	{
		return m_shopProducts.length;
	}
	
	public IAPServiceInterface.ProductItem  getShopElement(int id)
	{
		return m_shopProducts[id];
	}
	

	//**************************SOUNDS*************************
	
	public boolean  isSoundOn()
	{
		return m_soundOn;
	}
	
	public boolean isMusicOn()
	{
		return m_musicOn;
	}
	
	/**
	 * Toggles the setting and saves it before SoundManager reacts to the change.
	 */
	public void setSound()
	{
		m_soundOn=!m_soundOn;
		save();
		SoundManager.onSoundStateChanged();
	}
	
	public void setMusic()
	{
		m_musicOn=!m_musicOn;
		save();
		SoundManager.onSoundStateChanged();
	}

	
	////**********
	
	public void setIsShopper()
	{
		m_isShopper=true;
		save();
	}
	
	//***********EXTNERB CLASSES
	public class Packages
	  {
		  /**
		   * 25 is the divisor behind the global index, for example 54 → package 2, level 4.
		   */
		  public static final int				c_noOfLevels=25;
		  public static final String			c_levelPrefix="Levels/level";
		  public static final String			c_levelSufix=".txt";
		  public static final String			c_locked="packageLocked";
		  public static final String			c_starsEarned="packageStarsEarned";
		  public static final String			c_vipOfferFlag="vipOfferFlag";
		  public final int m_nPackageId;
		  public final  int						m_nTextureY;
		  public final  int 						m_nStarsToUnlock;
		  public final int						m_nMaxStars;
		  public final LevelProperties[]			m_levels;
		  public boolean m_bIsUnlocked;
		  public int 	m_nStarsEarned;
		  public int	m_nGemPrice;
		  public long	m_vipOfferFlag;
		  
		  public TextureRegion					m_displayImage;
		  public TextureRegion					m_displayImageOff;
		 
		  /**
		   * Level 0 is always unlocked. A package needing 0 stars starts unlocked, and the others
		   * are locked until load() or checkUnlock() changes that.
		   */
		  public Packages(int packageId,int yTexture,int nStarsToUnlock,int nMaxStars,int nGemPrice)
		  {
			 m_nGemPrice=nGemPrice;
			 m_nPackageId=packageId;
			 m_levels=new LevelProperties[c_noOfLevels];
			   for(int i=0;i<c_noOfLevels;i++)
			   {
				   // File numbers are 1-based and global: package 1, level 0 gives
				   // Levels/level26.txt.
				   LevelProperties level=new LevelProperties(c_levelPrefix+(packageId*c_noOfLevels+i+1)+c_levelSufix);
				   m_levels[i]=level;
			   }
			   m_levels[0].m_bIsUnlocked=true;		   
			   m_nTextureY=yTexture;
			   m_nStarsToUnlock=nStarsToUnlock;
			   if(m_nStarsToUnlock==0)
				   m_bIsUnlocked=true;
			   m_nMaxStars=nMaxStars;
		  }
		  
		  public void load()
		  {
			  // Keys take the package id as a suffix, for example vipOfferFlag2.
			  m_vipOfferFlag=m_preferences.getLong(c_vipOfferFlag+m_nPackageId);
			  m_nStarsEarned=m_preferences.getInteger(c_starsEarned+m_nPackageId);
			  // The key named c_locked holds the unlocked flag. Its stored value replaces the
			  // constructor's default.
			  m_bIsUnlocked=m_preferences.getBoolean(c_locked+m_nPackageId);
			  m_nTotalStarsEarned+=m_nStarsEarned;
			  if(m_levels!=null)
				  for(LevelProperties level:m_levels)
					  level.load();
		  }
		  
		  public void save()
		  {
			  m_preferences.putLong(c_vipOfferFlag+m_nPackageId, m_vipOfferFlag);
			  m_preferences.putInteger(c_starsEarned+m_nPackageId, m_nStarsEarned);
			  m_preferences.putBoolean(c_locked+m_nPackageId, m_bIsUnlocked);
			  if(m_levels!=null)
				  for(LevelProperties level:m_levels)
					  level.save();
		  }
		  
		  public void onResourcesLoaded()
		  {
			  // The unlocked image is taken at x 0 and the locked one at x 1180, both 1178 × 389.
			  // Only packages that need stars get the locked image.
			  m_displayImage=new TextureRegion(GameAssetsManager.s_packagesAtlas,0,m_nTextureY,1178,389);
			  if(m_nStarsToUnlock>0)
				  m_displayImageOff=new TextureRegion(GameAssetsManager.s_packagesAtlas,1180,m_nTextureY,1178,389);
			 
		  }
		  
		  public int getNoOfLevels()
		  {
			  return m_levels.length;
		  }
		  
		  public int onGameEnded(int nStarsEarned)
		  {
			  int nLevelID=GetLastLevel();
			  // Counts only an improvement: a level that had 1 star and now earns 3 adds 2 to both
			  // totals. A result of 0 or less leaves the level unchanged.
			  int addStars=nStarsEarned-m_levels[nLevelID].m_nEarnedStars;
			  if(addStars>0)
			  {
				  m_levels[nLevelID].m_nEarnedStars=nStarsEarned;
				  ///check last leve1
				  boolean bUnlockNextPack=false;
				  // The last level has no next level to unlock, so this only guards the index.
				  if(nLevelID+1>=m_levels.length)
					  bUnlockNextPack=true;
				  
				  if(!bUnlockNextPack)
				  {
				 	  m_levels[nLevelID+1].m_bIsUnlocked=true;//unlock the next level
				  }
				  m_nStarsEarned+=addStars;
				  m_nTotalStarsEarned+=addStars;
				 //!!!!!!!!!!!!!!SUBMIT STARRS
				 SnowballGame.s_playGames.submitStars(m_nTotalStarsEarned);
			  }
			  return addStars;
		  }
		  
		  public void checkUnlock()
		  {
			  if(!m_bIsUnlocked)
				  if(m_nTotalStarsEarned>=m_nStarsToUnlock)
					  m_bIsUnlocked=true;
		  }
		  
		  public int getNextLevel()
		  {
			  // Stays -2 when the current level has no stars yet or the next level is still
			  // locked.
			  int nNextLevel=-2;
			  int nLevelID=GetLastLevel();
			  
			  if(m_levels[nLevelID].m_nEarnedStars>0)
			  {
				  if(nLevelID+1<m_levels.length)
				  {
					  if(m_levels[nLevelID+1].m_bIsUnlocked)
						  nNextLevel=nLevelID+1;
				  }
				  else
					  nNextLevel=-1;
			  }

			  return  nNextLevel;
		  }
		  
		  // each offer slot is shown once, tracked as a bit in m_vipOfferFlag
		  public boolean shouldShowVIPOffer()
		  {
			  int nLevelID=GetLastLevel();
			  // Offer slots fall on in-package levels 3, 6, 9 … 24.
			  if(nLevelID>=3 && (nLevelID-3)%3==0)
			  {
				  // Level 9 gives (9 - 3) / 3 = 2, the mask 0b100. Level 24 uses bit 7.
				  int nFlag=0x1<<((nLevelID-3)/3);
				  if((m_vipOfferFlag&nFlag)==0)
				  {
					  m_vipOfferFlag=m_vipOfferFlag| nFlag;
					  save();
					  return true;
				  }
			  }
			  return false;
		  }

		public void unlockPackage()
		{
			m_bIsUnlocked=true;
			
		}
		
		public int getUnlockPrice()
		{
			return m_nGemPrice;
		}
	  }
	  
	  /**
	   * Persists each level under keys that start with its file path. m_file doubles as the asset
	   * path that getCurrentLevel() returns.
	   */
	  public class LevelProperties
	  {
		  	public static final String			c_starsEarned="Earned";///level stars
			public static final String			c_locked="Locked";
			public final String 				m_file;
			public int						m_nEarnedStars;	
			public boolean					m_bIsUnlocked;
		  public LevelProperties(String file)
		  {
			  m_file=file;
			  m_nEarnedStars=0;
		  }
		  
		  public void load()
		  {
			  m_nEarnedStars=m_preferences.getInteger(m_file+c_starsEarned);
			  // A level that is already unlocked, such as level 0, stays unlocked even when the
			  // stored flag is false.
			  if(!m_bIsUnlocked)
				  m_bIsUnlocked=m_preferences.getBoolean(m_file+c_locked);
		  }
		  
		  public void save()
		  {
			  m_preferences.putInteger(m_file+c_starsEarned, m_nEarnedStars);
			  m_preferences.putBoolean(m_file+c_locked,m_bIsUnlocked);
		  }
	  
	  }

	/**
	 * Stored by onGameEndedFail() and read back through getFailType().
	 */
	public enum eFailType
	{
		eNone,
		eFailMelted,
		eFailTime,
		eFailOut	
	}
}
