/*
 * Tracks tutorial progress as a bit mask stored in one integer preference, and decides which
 * tooltip appears on each level of package 0. Loading a level enables features, and HUD
 * initialisation shows the tooltip of any stage not yet completed. Completing a path marks most
 * stages done and hides the tooltip. Power-up activations received through the PUListner callbacks
 * complete the frost, hint and bolt stages. Call load() before the others so finished stages stay
 * hidden; save() writes the mask back.
 */
package com.galtatix.frozenpath.Game.Tutorial;

import com.badlogic.gdx.Preferences;
import com.galtatix.frozenpath.Game.GameScreen;
import com.galtatix.frozenpath.Game.HUDManager;
import com.galtatix.frozenpath.Game.PUListner;
import com.galtatix.frozenpath.Game.Tutorial.TutorialHUD.eTutorialHUDState;
import com.galtatix.frozenpath.SnowballGame;

public class TutorialManager implements PUListner{
	
	/**
	 * Each constant is a distinct single bit, so several can be combined with OR into one int.
	 */
	public static final int FROST_ENABLED = 2;
	public static final int PU_ENABLED = 4;
	public static final int GEMS_ENABLED = 16;
	public static final int BASIC_GAMEPLAY_COMPLETED = 32;
	public static final int FIRE_COMPLETED = 64;
	public static final int SNOW_COMPLETED = 128;
	public static final int TERMOSTAT_COMPLETED = 256;
	public static final int FROST_COMPLETED = 512;
	public static final int HINT_COMPLETED = 1024;
	public static final int BOLT_COMPLETED = 2048;
	public static final int CYCLONE_COMPLETED = 4096;
	public static final int TERMOSTAT_ENABLED = 8192;
	public static final int VIP_ENABLED = 16384;
	public static final int NEXT_ONB = 32768;
	
	public static final String c_tutorialFlag = "c_tutorialState";
	
	private int m_flags;
	
	private void setFlag(int flag){
		m_flags |= flag;
	}
	
	private void clearFlag(int flag){
		m_flags &= ~flag;
	}
	
	/**
	 * When flag holds several bits, this returns true only if all of them are set.
	 */
	private boolean isFlagSet(int flag){
		return (m_flags & flag) == flag;
	}
	
	/**
	 * Only levels 4 and 5 of package 0 enable anything here. The flags are only set, never
	 * cleared, so they stay on for later levels.
	 */
	public void onLevelLoaded() {
		int nPackage = SnowballGame.s_gameRules.getPackageId();
		int nLevel = SnowballGame.s_gameRules.getLvlNo();
		
		if (nPackage == 0) {
			switch (nLevel) {
			case 4: {
				setFlag(TERMOSTAT_ENABLED);
			}
				break;
				
			case 5: {
				setFlag(FROST_ENABLED);
			}
				break;
			}
		}
	}

	public void onHudInitialized(HUDManager hudManager) {
		int nPackage = SnowballGame.s_gameRules.getPackageId();
		int nLevel = SnowballGame.s_gameRules.getLvlNo();
		
		if (nPackage == 0) {
			switch (nLevel) {
			
			case 0:{
				if(!isFlagSet(BASIC_GAMEPLAY_COMPLETED)){
				hudManager.showTutorial(eTutorialHUDState.eSHOWTOOLTIP_BASIC);
				}
				break;
			}
			
			case 1:{
				if(!isFlagSet(FIRE_COMPLETED)){
					hudManager.showTutorial(eTutorialHUDState.eSHOWTOOLTIP_FIRE);
				}
				break;
			}
			
			case 2:{
				if(!isFlagSet(SNOW_COMPLETED)){
					hudManager.showTutorial(eTutorialHUDState.eSHOWTOOLTIP_SNOW);
				}
				break;
			}
			
			case 4:{
				if(!isFlagSet(TERMOSTAT_COMPLETED)){
					hudManager.showTutorial(eTutorialHUDState.eSHOWTOOLTIP_TERMOSTAT);
				}
				break;
			}
			
			// The frost stage blocks table input until the frost power-up is activated, at which
			// point onActivated re-enables it. Completing a path does not end this stage.
			case 5:{
				if(!isFlagSet(FROST_COMPLETED)){
					GameScreen.s_table.disableTableInput();
					hudManager.showTutorial(eTutorialHUDState.eSHOWTOOLTIP_FROST);
				}
				break;
			}
			
			case 11:{
				if(!isFlagSet(CYCLONE_COMPLETED)){
					hudManager.showTutorial(eTutorialHUDState.eSHOWTOOLTIP_CYCLONE);
				}
				break;
			}
			}
		}
		
		// Because the mask combines three bits, the manager registers with the table unless hint,
		// bolt and frost are all completed. For example, with hint and bolt done but frost
		// pending, it still registers.
		if(!isFlagSet(HINT_COMPLETED | BOLT_COMPLETED | FROST_COMPLETED)){
			GameScreen.s_table.registerListner(this);
		}
	}
	
	public void onPathCompleted() {
		int nPackage = SnowballGame.s_gameRules.getPackageId();
		int nLevel = SnowballGame.s_gameRules.getLvlNo();
		
		if (nPackage == 0) {
			switch (nLevel) {
			
			case 0:{
				if(!isFlagSet(BASIC_GAMEPLAY_COMPLETED)){
					setFlag(BASIC_GAMEPLAY_COMPLETED);
					GameScreen.s_hudManager.hideTutorial();
				}
				break;
			}
			
			case 1:{
				if(!isFlagSet(FIRE_COMPLETED)){
					setFlag(FIRE_COMPLETED);
					GameScreen.s_hudManager.hideTutorial();
				}
				break;
			}
			
			case 2:{
				if(!isFlagSet(SNOW_COMPLETED)){
					setFlag(SNOW_COMPLETED);
					GameScreen.s_hudManager.hideTutorial();
				}
				break;
			}
			
			case 4:{
				if(!isFlagSet(TERMOSTAT_COMPLETED)){
					setFlag(TERMOSTAT_COMPLETED);
					GameScreen.s_hudManager.hideTutorial();
				}
				break;
			}
			
			// Level 6 sets NEXT_ONB on every completion and has no tooltip to hide.
			case 6:{
				setFlag(NEXT_ONB);
				break;
			}
			
			case 11:{
				if(!isFlagSet(CYCLONE_COMPLETED)){
					setFlag(CYCLONE_COMPLETED);
					GameScreen.s_hudManager.hideTutorial();
				}
				break;
			}
			}
		}
	}
	
	public void load(Preferences pref){
		// Preferences.getInteger returns 0 when the key is absent, so a first run starts with no
		// flags set.
		m_flags = pref.getInteger(c_tutorialFlag);
	}
	
	public void save(Preferences pref){
		pref.putInteger(c_tutorialFlag, m_flags);
	}
	
	/**
	 * This reads the same GEMS_ENABLED bit as isGemsEnabled().
	 */
	public boolean isDailyRewardEnabled(){
		return isFlagSet(GEMS_ENABLED);
	}
	
	public boolean isPUEnabled(){
		return isFlagSet(PU_ENABLED);
	}
	
	public boolean isHintCompleted(){
		return isFlagSet(HINT_COMPLETED);
	}
	
	public boolean isBoltCompleted(){
		return isFlagSet(BOLT_COMPLETED);
	}
	
	public boolean isFrostEnabled(){
		return isFlagSet(FROST_ENABLED);
	}
	
	public boolean isTermostatEnabled(){
		return isFlagSet(TERMOSTAT_ENABLED);
	}
	
	/**
	 * True only after level 4 has enabled the thermostat and before its stage is completed.
	 */
	public boolean isTermostatOn(){
		return isFlagSet(TERMOSTAT_ENABLED) && !isFlagSet(TERMOSTAT_COMPLETED);
	}
	
	public boolean isFrostTutorialOn(){
		return isFlagSet(FROST_ENABLED) && !isFlagSet(FROST_COMPLETED);
	}
	
	public boolean isGemsEnabled(){
		return isFlagSet(GEMS_ENABLED);
	}
	
	public boolean isVIPEnabled(){
		return isFlagSet(VIP_ENABLED);
	}
	
	public boolean isNextOnb(){
		return isFlagSet(NEXT_ONB);
	}
	
	@Override
	public void onActivated(ePUType type) {
		switch(type){
		// Finishing the frost stage also unlocks gems, power-ups and VIP. It re-enables the table
		// input that onHudInitialized disabled for level 5.
		case ePUFrost:{
			if(!isFlagSet(FROST_COMPLETED)){
				setFlag(FROST_COMPLETED);
				setFlag(GEMS_ENABLED);
				setFlag(PU_ENABLED);
				setFlag(VIP_ENABLED);
				GameScreen.s_hudManager.hideTutorial();
				GameScreen.s_table.enableTableInput();
			}
			break;
		}
		case ePUHint:{
			if(!isFlagSet(HINT_COMPLETED)){
				setFlag(HINT_COMPLETED);
			}
			break;
		}
		case ePULighting:{
			if(!isFlagSet(BOLT_COMPLETED)){
				setFlag(BOLT_COMPLETED);
			}
			break;
		}
		}
	}

	@Override
	public void onDeactivated(ePUType type) {
		
	}
}
