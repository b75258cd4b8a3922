/*
 * Holds VIP reward amounts, gem-shop pack sizes, an FAQ link and a localized overview text, all
 * backed by remote config. onStart must run first: it registers in-code defaults, reads them into
 * the fields at once and starts a fetch. When that fetch succeeds, the fetched values are
 * activated, the fields are read again, and the listener, if one was set, is told that gems
 * changed. The getters only return the cached fields, so they reflect whichever read ran last.
 */
package com.galtatix.frozenpath.Firebase;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.galtatix.frozenpath.AndroidLauncher;
import com.galtatix.frozenpath.IGameOperationListner;
import com.galtatix.frozenpath.RemoteConfigInterface;

import java.util.HashMap;
import java.util.Locale;

public class RemoteConfigManager implements RemoteConfigInterface {

	private AndroidLauncher m_androidLauncher;
	private IGameOperationListner m_operationListener;
	
	private FirebaseRemoteConfig m_firebaseRemoteConfig;
	
	private String m_overviewText = "";
	private String m_faqLink = "https://www.puzzle-help.example";
	private long m_vipGems = 1000;
	private long m_vipBolt = 2;
	private long m_vipHint = 2;
	private long m_vipFreeze = 2;
	
	private final String VIP_OVERVIEW_TEXT_EN = "more_overview_text";
	private final String VIP_OVERVIEW_TEXT_DE = "more_overview_text_de";
	private final String VIP_OVERVIEW_TEXT_ES = "more_overview_text_es";
	private final String VIP_OVERVIEW_TEXT_FR = "more_overview_text_fr";
	private final String VIP_OVERVIEW_TEXT_IT = "more_overview_text_it";
	private final String VIP_OVERVIEW_TEXT_IN = "more_overview_text_in";
	private final String VIP_OVERVIEW_TEXT_MS = "more_overview_text_ms";
	private final String VIP_OVERVIEW_TEXT_NB = "more_overview_text_nb";
	private final String VIP_OVERVIEW_TEXT_ZH = "more_overview_text_zh";
	
	private final String VIP_FAQ_LINK = "faq_link";
	private final String VIP_REWARD_GEMS = "gems_rewarded";
	private final String VIP_REWARD_BOLT = "bolt_rewarded";
	private final String VIP_REWARD_HINT = "hint_rewarded";
	private final String VIP_REWARD_FREEZE = "freeze_rewarded";
	private final String SHOP_EL = "gemsShop";
	
	/**
	 * Gem amounts for shop packs one to four; entry i maps to key gemsShop(i+1), so index 0 is
	 * read from gemsShop1.
	 */
	private long[] m_gemsShop = { 40, 250, 600, 1400 };
	
	public  RemoteConfigManager (AndroidLauncher app) {
		
		m_androidLauncher = app;
	}
	
	@Override
	public void setOPListner( IGameOperationListner opList )	{
		// May be set before or after onStart; it is only read inside the fetch callback, so a null
		// listener just skips the notification.
		m_operationListener = opList;
	}

	public void onStart()	{
		
		m_firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setDeveloperModeEnabled(false)
				.build();
		
		m_firebaseRemoteConfig.setConfigSettings(configSettings);
		
		// Defaults cover the rewards, FAQ link and shop packs but none of the overview text keys,
		// so until a fetch supplies them, the overview text is whatever remote config returns for
		// a missing key.
		HashMap<String, Object> remoteConfigDefaults = new HashMap();
		
		remoteConfigDefaults.put( VIP_REWARD_GEMS, m_vipGems );
		remoteConfigDefaults.put( VIP_REWARD_BOLT, m_vipBolt );
		remoteConfigDefaults.put( VIP_REWARD_HINT, m_vipHint );
		remoteConfigDefaults.put( VIP_REWARD_FREEZE, m_vipFreeze );
		remoteConfigDefaults.put( VIP_FAQ_LINK, m_faqLink );
		
		for (  int i=0; i<m_gemsShop.length; ++i )	{
			remoteConfigDefaults.put( SHOP_EL + (i+1), m_gemsShop[i] );
		}
		
		m_firebaseRemoteConfig.setDefaults( remoteConfigDefaults );
		
		fetchVariables();
	}
	
	private void getVariables()	{
		
		// Only the language part of the default locale is checked, so regional variants share one
		// text; unlisted languages fall back to the English key.
		if ( Locale.getDefault().getLanguage().equals("de") )	{
			m_overviewText =  m_firebaseRemoteConfig.getString(VIP_OVERVIEW_TEXT_DE);
		} else 	if ( Locale.getDefault().getLanguage().equals("es") )	{
			m_overviewText =  m_firebaseRemoteConfig.getString(VIP_OVERVIEW_TEXT_ES);
		} else 	if ( Locale.getDefault().getLanguage().equals("fr") )	{
			m_overviewText =  m_firebaseRemoteConfig.getString(VIP_OVERVIEW_TEXT_FR);
		} else 	if ( Locale.getDefault().getLanguage().equals("it") )	{
			m_overviewText =  m_firebaseRemoteConfig.getString(VIP_OVERVIEW_TEXT_IT);
		} else if ( Locale.getDefault().getLanguage().equals("in") )	{
			m_overviewText =  m_firebaseRemoteConfig.getString(VIP_OVERVIEW_TEXT_IN);
		} else if ( Locale.getDefault().getLanguage().equals("ms") )	{
			m_overviewText =  m_firebaseRemoteConfig.getString(VIP_OVERVIEW_TEXT_MS);
		} else if ( Locale.getDefault().getLanguage().equals("nb") )	{
			m_overviewText =  m_firebaseRemoteConfig.getString(VIP_OVERVIEW_TEXT_NB);
		} else if ( Locale.getDefault().getLanguage().equals("zh") )	{
			m_overviewText =  m_firebaseRemoteConfig.getString(VIP_OVERVIEW_TEXT_ZH);
		} else	{
			m_overviewText =  m_firebaseRemoteConfig.getString(VIP_OVERVIEW_TEXT_EN);
		}
		
		// Turn literal "\n" sequences from the remote text into real line breaks
		int idx = m_overviewText.indexOf("\\n");
		String overallString = "";
		
		// For a remote value made of A, backslash, n, B: idx is 1, so A and a newline are
		// appended, the rest becomes B, no further match is found, and B is appended, giving two
		// lines. The cut at idx+2 skips both escape characters.
		if ( idx != -1 )	{
			while ( idx != -1 )	{
				
				overallString += m_overviewText.substring( 0, idx );
				overallString += "\n";
				m_overviewText = m_overviewText.substring( idx+2, m_overviewText.length() );
				idx = m_overviewText.indexOf("\\n");
			}
			overallString += m_overviewText;
			m_overviewText = overallString;
		}
		
		m_faqLink = m_firebaseRemoteConfig.getString(VIP_FAQ_LINK);
		
		m_vipGems = m_firebaseRemoteConfig.getLong(VIP_REWARD_GEMS);
		m_vipBolt = m_firebaseRemoteConfig.getLong(VIP_REWARD_BOLT);
		m_vipHint = m_firebaseRemoteConfig.getLong(VIP_REWARD_HINT);
		m_vipFreeze = m_firebaseRemoteConfig.getLong(VIP_REWARD_FREEZE);
		
		// Overwrites each entry in place, so the array stays four long whatever the remote data
		// holds.
		for (  int i=0; i<m_gemsShop.length; ++i )	{
			m_gemsShop[i] = m_firebaseRemoteConfig.getLong( SHOP_EL + (i+1) );
		}
		
	}
	
	private void fetchVariables()	{
		
		// Reading before the fetch makes the defaults, or values activated earlier, available
		// straight away in place of the field initialisers.
		getVariables();
		
		// One day in seconds (86400); with the settings from onStart the developer flag is false,
		// so this expiry is kept and a cached result younger than a day is reused.
		long cacheExpiration = 3600*24;
		
		if ( m_firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() )	{
			cacheExpiration = 0;
		}
		
		m_firebaseRemoteConfig.fetch(cacheExpiration)
				.addOnCompleteListener(m_androidLauncher, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						if (task.isSuccessful()) {
		
							// Fetched values stay inactive until this call, so the following read
							// sees them; a failed fetch leaves the fields as they were.
							m_firebaseRemoteConfig.activateFetched();

							getVariables();
		
							if ( m_operationListener != null )	{
								m_operationListener.onGemsUpdated();
							}
						}
					}
				});
	}
	
	
	@Override
	public String getVIPOverviewText()	{
		return m_overviewText;
	}
	
	
	@Override
	public long getVIPBoltReward()	{
		return m_vipBolt;
	}
	
	
	@Override
	public long getVIPGemsReward()	{
		return m_vipGems;
	}
	
	
	@Override
	public long getVIPFreezeReward()	{
		return m_vipFreeze;
	}
	
	
	@Override
	public long getVIPHintReward()	{
		return m_vipHint;
	}
	
	
	@Override
	public long getShopGems( int id )	{
		// id is zero-based from 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
		return m_gemsShop[ id ];
	}
	
	
	@Override
	public String getVIPFAQLink()	{
		return m_faqLink;
	}
}
