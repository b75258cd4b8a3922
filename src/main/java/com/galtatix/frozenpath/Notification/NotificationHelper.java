/*
 * Schedules and cancels the three chained reminder alarms. onStop arms the day-one alarm, and
 * onStart cancels all three stages. The static setAlarm methods take a Context rather than the
 * stored launcher, because the receivers also call them to pass control from one stage to the
 * next. Each stage's PendingIntent is keyed by its receiver class and by its notification ID used
 * as the request code, and cancelAlarm rebuilds exactly those keys.
 */
package com.galtatix.frozenpath.Notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.galtatix.frozenpath.AndroidLauncher;

public class NotificationHelper
{
	// Alarms
	private AlarmManager m_alarmManager;
	/**
	 * Extras key under which each receiver stores its stage marker byte (1, 2 or 3).
	 */
	public static final String NOTIFICATION_BUNDLE = "not1";
	/**
	 * Each ID also serves as the PendingIntent request code for its stage's alarm. cancelAlarm
	 * reuses the same codes, so a change here applies to scheduling and cancelling together.
	 */
	public final static int NOTIFICATION_ID_1_DAY = 121;
	public final static int NOTIFICATION_ID_3_DAY = 122;
	public final static int NOTIFICATION_ID_5_DAY = 123;
	private AndroidLauncher m_androidApp;
	
	/**
	 * Besides caching the AlarmManager, the constructor sets FLAG_KEEP_SCREEN_ON on the launcher's
	 * window, so the screen stays on while that window is shown.
	 */
	public NotificationHelper(AndroidLauncher app)
	{
		// Save the android application
		m_androidApp = app;
		
		// Obtain the Alarm Manager
		m_alarmManager = (AlarmManager) m_androidApp.getSystemService(Context.ALARM_SERVICE);
		
		// Keep the screen on
		m_androidApp.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * Cancels all three stages, not just day one, because the chain may have moved on to the
	 * three-day or five-day alarm.
	 */
	public void onStart()
	{
		 // Cancel any pending alarms
    	cancelAlarm();
    }
	
	public void onStop()
	{
		// AlarmManager replaces an alarm that uses the same PendingIntent, so each stop moves the
		// pending day-one alarm to 24 hours from now.
		setAlarmDay1(m_androidApp);
	}
	
	public static void setAlarmDay1(Context context)
	{
		// Enable Notifications
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();
        
        // DONT_KILL_APP keeps the running process alive while the receiver's enabled state
        // changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        // Create Alarm
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
        		NOTIFICATION_ID_1_DAY, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, well within int range. set is inexact from API 19,
        // so delivery can come later than this.
        AlarmManager alMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Set to be a one day notification
        alMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (24 * 60 * 60 * 1000), pendingIntent);
	}
	
	public static void setAlarmDay3(Context context)
	{
		// Create Alarm
		ComponentName receiver = new ComponentName(context, AlarmReceiverThreeDay.class);
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(context, AlarmReceiverThreeDay.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
        		NOTIFICATION_ID_3_DAY, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 48 * 60 * 60 * 1000 = 172,800,000 ms, still below Integer.MAX_VALUE (about 2.15
        // billion). Called from the day-one receiver, so it fires about 72 hours after onStop.
        AlarmManager alMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Set notification to go off two days from now
        alMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (48 * 60 * 60 * 1000), pendingIntent);
	}
	
	public static void setAlarmDay5(Context context)
	{
		// Create Alarm
				ComponentName receiver = new ComponentName(context, AlarmReceiverFiveDay.class);
		        PackageManager pm = context.getPackageManager();
		        Intent intent = new Intent(context, AlarmReceiverFiveDay.class);
		        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
		        		NOTIFICATION_ID_5_DAY, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		        // The same 48-hour delay, counted from the three-day receiver, puts this alarm
		        // about 120 hours after onStop.
		        AlarmManager alMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		        // Set notification to go off two days from now
		        alMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (48 * 60 * 60 * 1000), pendingIntent);
	}
    
    /**
     * Alarms are matched by request code and by Intent equality, which compares the component but
     * ignores extras. These freshly built intents therefore cancel the alarms set by the setAlarm
     * methods.
     */
    private void cancelAlarm()
    {
        Intent myIntent = new Intent(m_androidApp.getApplicationContext(), AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(m_androidApp.getApplicationContext(),
        		NOTIFICATION_ID_1_DAY, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        m_alarmManager.cancel(pendingIntent);
        
        myIntent = new Intent(m_androidApp.getApplicationContext(), AlarmReceiverThreeDay.class);
        pendingIntent = PendingIntent.getBroadcast(m_androidApp.getApplicationContext(),
        		NOTIFICATION_ID_3_DAY, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        m_alarmManager.cancel(pendingIntent);
        
        myIntent = new Intent(m_androidApp.getApplicationContext(), AlarmReceiverFiveDay.class);
        pendingIntent = PendingIntent.getBroadcast(m_androidApp.getApplicationContext(),
        		NOTIFICATION_ID_5_DAY, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        m_alarmManager.cancel(pendingIntent);
    }
}
