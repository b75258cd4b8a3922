/*
 * Android activity that boots the game. onCreate builds the service managers, hands them and
 * itself to SnowballGame, starts the libGDX app, and then sets up analytics and attribution. The
 * game calls back through the two interfaces the activity implements. registerOpListner matters
 * most, because it supplies the listener that the install-status poll in onResume waits for before
 * acting. Lifecycle callbacks are forwarded to the managers. Activity results go to the purchase
 * manager first and reach game services only when purchases did not consume them.
 */
package com.galtatix.frozenpath;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.localytics.android.Localytics;
import com.mobilexpression.sdk.InstallStatus;
import com.mobilexpression.sdk.MeterSDK;
import com.galtatix.frozenpath.Firebase.RemoteConfigManager;
import com.galtatix.frozenpath.Notification.NotificationHelper;
import com.galtatix.frozenpath.PlayGamesServices.GameServicesManager;
import com.galtatix.frozenpath.PlayGamesServices.IAPManager;
import com.galtatix.frozenpath.TrackingEvents.TrackingManager;

import java.util.List;

public class AndroidLauncher extends AndroidApplication implements NotificationRewardInterface,MobileXpressionInterface{

	private static final String c_preferenceFile = "frozenPathGeneral";
	private static final String AF_DEV_KEY = "APPSFLYER_DEV_KEY_PLACEHOLDER";
	private static final String SHOW_VIP = "frozenVIPShow";
	private IGameOperationListner m_opListner;
	private GameServicesManager m_gmsManager;
	private IAPManager m_iapManager;
	private RemoteConfigManager m_firebaseMgr;
	private NotificationHelper m_notificationHelper;
	private TrackingManager m_trackingEventsMgr;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useImmersiveMode = true;
		config.numSamples = 2;
		
		// The managers must exist before initialize, since the game receives them in its
		// constructor. The activity itself is passed twice, once as the notification reward source
		// and once as the MobileXpression bridge.
		m_gmsManager = new GameServicesManager(this);
		m_iapManager = new IAPManager(this);
		m_firebaseMgr = new RemoteConfigManager(this);
		m_trackingEventsMgr = new TrackingManager();
		initialize(new SnowballGame(m_gmsManager,m_iapManager,m_firebaseMgr,m_trackingEventsMgr,this,this), config);

		// AutoIntegrate localytics tag.
		Application app = getApplication();
		Localytics.autoIntegrate(app);
		m_notificationHelper = new NotificationHelper(this);
		// Attribution starts only after initialize, and the customer user id is set to the id the
		// attribution library generated for this install.
		AppsFlyerLib.getInstance().init(AF_DEV_KEY, null, getApplicationContext());
		AppsFlyerLib.getInstance().startTracking(app);
		AppsFlyerLib.getInstance().setCustomerUserId(AppsFlyerLib.getInstance().getAppsFlyerUID(this));
	}
	
	public static void launch(Context from)
	{
		Intent i = new Intent(from, AndroidLauncher.class);
		from.startActivity(i);
	}
	
	/**
	 * Logs the install event only when a game listener is registered and it answers true;
	 * onRegisteredVPN is called on every entry, so two calls ask the listener twice.
	 */
	protected void onVPNInstallCompleted() {
    	if(m_opListner != null && m_opListner.onRegisteredVPN())
    	{
    		AppsFlyerLib.getInstance().trackEvent(getContext(), "VPNInstalled" , null);
    	}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
    	// To extract the deep links from the intent
		Localytics.onNewIntent(this, intent);
	}
	
	public boolean isSignedIn() {
		return m_gmsManager.isSignedIn();
	}

	public void signIn() {
		m_gmsManager.signIn();
	}

    @Override
    protected void onResume() {
        super.onResume();
        
        // Polls the install status until the game has registered its listener
        Runnable runnable = new Runnable() {
            @Override
            public void run() { 
                List<InstallStatus> statuses = MeterSDK.getStatuses(AndroidLauncher.this);
                if(m_opListner == null)
                {
                    handler.postDelayed(this, 1000);
                    return;
                }

                // SUCCESSFUL wins over every other status, and NOT_REGISTERED alone leads to no
                // action. Missing event access, missing permissions or a stopped VPN reopens
                // SDKActivity so setup can be finished. Any other status set tells the game the
                // user left the program.
                if (statuses.contains(InstallStatus.SUCCESSFUL)) {
                	onVPNInstallCompleted();
                }
                else if(!statuses.contains(InstallStatus.NOT_REGISTERED))
                {
                	if(statuses.contains(InstallStatus.EVENT_ACCESS_NOT_GRANTED) || statuses.contains(InstallStatus.VPN_NOT_RUNNING) ||
                			statuses.contains(InstallStatus.PERMISSIONS_NOT_GRANTED))
                	{
                		SDKActivity.launch(AndroidLauncher.this);
                	}else
                		m_opListner.onExitVPNProgram();
                }
                // Drops any pending post of this runnable so an earlier reschedule cannot fire
                // again after it has acted.
                handler.removeCallbacks(this);
            }
        };
         
        // The first check runs at once on the UI thread rather than after a delay.
        runnable.run();
    }
	
	@Override
	public void onStart() {
		super.onStart();
		
		m_firebaseMgr.onStart();
		m_gmsManager.onStart();
		m_notificationHelper.onStart();
		m_trackingEventsMgr.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		m_gmsManager.onStop();
		m_notificationHelper.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_iapManager != null) {
			m_iapManager.onDestroy();
		}
	}

	/**
	 * Purchases get the first look, and only results they do not handle reach the superclass and
	 * game services. When m_iapManager is null the result is not forwarded anywhere.
	 */
	@Override
	public void onActivityResult(int request, int response, Intent data) {
		if (m_iapManager != null) {
			if (!m_iapManager.handleActivityResult(request, response, data)) {
				super.onActivityResult(request, response, data);
				if (m_gmsManager != null) {
					m_gmsManager.handleActivityResult(request, response, data);
				}
			}
			else {
				Gdx.app.log("ANDROID_IAP","onActivityResult handled by IABUtil.");
			}
		}
	}
	@Override
	public eRewardsType getRewardType() {
		// A launch from a remote notification carries a Byte under the key not1: 1 gives a hint, 2
		// a lightning bolt and 3 a double daily reward. A missing extra, a value of another type
		// or any other number gives eNone.
		if(getIntent().getExtras() != null) // if we were started by a Remote Notification
		{
			Object messageType = getIntent().getExtras().get("not1");
			if(messageType instanceof Byte) {
				byte msgType = (Byte)messageType;
				switch (msgType) 
				{
				case 1:
					return eRewardsType.eHint;
				case 2:
					return eRewardsType.eLightning;
				case 3:
					return eRewardsType.eDoubleDailyReward;
				}
			}
		}
		return eRewardsType.eNone;
	}

	@Override
	public void startMobileExp() {
		SDKActivity.launch(this);
	}

	@Override
	public void getMeToFAQ() {
		// The FAQ address comes from remote config and opens in whatever app handles ACTION_VIEW
		// for it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_firebaseMgr.getVIPFAQLink()));
		startActivity(browserIntent);
	}

	@Override
	public void onPlayPressed() {
		AppsFlyerLib.getInstance().trackEvent(getContext(), "PlayPressed" , null);
	}

	@Override
	public void registerOpListner(IGameOperationListner listner) {
		m_opListner = listner;
	}
}
