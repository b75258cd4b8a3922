/*
 * Posts a localized reminder notification when an alarm fires, then schedules the next reminder,
 * forming one stage of a repeating cycle. onReceive gets the stage-specific parts from four
 * overridable hooks: getNotificationText, getBundle, getNotificationID and onSetNextAlarm.
 * Subclasses change only those hooks. This default stage shows the first message, tags its extras
 * and launch intent with marker 1, uses the one-day notification ID and hands off to
 * NotificationHelper.setAlarmDay3. Tapping the notification opens AndroidLauncher through a task
 * stack built from its declared parents.
 */
package com.galtatix.frozenpath.Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.galtatix.frozenpath.AndroidLauncher;
import com.galtatix.frozenpath.R;

import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * Channel ID given to NotificationCompat.Builder; all three stages post on this same channel
	 * because they share onReceive.
	 */
	private final String CHANNEL_ID = "frozen_path";
	
	// Posts the notification
	private NotificationManager m_notificationMgr;
	
	// Local notifications the game will use to ping players to come back
	private final String c_not1 = "Guess how long has passed since you last played Frozen Path? I'll give you a hint. No, literally, I'll give you 1 Free Hint if you come back.";
	private final String c_not1_zh = "猜猜距离您上一次玩“冰冻之路”已经过了多长时间？我会给您一个提示。不，真的，如果您回来，我会给您一个免费的提示。";
	private final String c_not1_de = "Was glaubst du, wie lange ist es her, dass du Gefrorener Weg gespielt hast? Ich geb dir einen Tipp. Nein, wirklich. Ich gebe dir einen kostenlosen Tipp, wenn du wieder kommst.";
	private final String c_not1_fr = "Devinez combien de temps cela fait depuis la dernière fois que vous avez jouéau Circuit Glacé?Je vous donne une piste. Non mais, je vous donne littéralement 1 Piste gratuite si vous revenez.";
	private final String c_not1_es = "¿Adivina cuánto tiempo ha pasado desde la última vez que jugaste Camino Congelado? Te daré una pista. No, literalmente, te daré 1 Pista Gratis si regresas.";
	private final String c_not1_it = "È ora di rilassarsi e ricevere la ricompensa giornaliera doppia in Percorso ghiacciato!";
	private final String c_not1_no = "Gjett hvor lenge det er siden du spilte Frossen sti sist? Jeg skal gi deg et hint. Bokstavelig talt, du får 1 gratis hint om du kommer tilbake.";
	private final String c_not1_in = "Coba tebaksudah berapa lama Anda tidak memainkan Jalur Beku? Aku akan memberi Anda petunjuk. Tidak, tepatnya, aku akan memberi Anda 1 Petunjuk Gratis jika Anda kembali.";
	private final String c_not1_ms = "Cuba teka sudah berapa lama anda tidak bermain Laluan Beku? Biar saya beri anda petunjuk. Tidak, sebenarnya, saya akan beri 1 Pentunjuk Percuma sekiranya anda kembali.";
	
	/**
	 * The device default locale, read once when the receiver object is built rather than on each
	 * text lookup. Only its language code is compared, so regional variants such as zh_CN and
	 * zh_TW get the same text.
	 */
	protected final Locale c_locale;

	public AlarmReceiver()
	{
		c_locale = Locale.getDefault();
	}
	
	/**
	 * The notification is posted first and the next alarm is set afterwards, on every delivery.
	 * The cycle therefore keeps going until NotificationHelper.onStart cancels the alarms.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
    	// Show the notification on the status bar
		String notificationString = getNotificationText();
		NotificationCompat.Builder alertBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.fp_notico)
                .setContentTitle("Frozen Path")
                .setExtras(getBundle())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notificationString))
                .setAutoCancel(true)
        		.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        		.setVibrate(new long[] {1, 1, 1}) // delay, vibrate, pause (ms)
                .setContentText(notificationString);

		// Every stage builds this same launcher intent with request code 0, so all three share one
		// PendingIntent. FLAG_UPDATE_CURRENT refreshes that PendingIntent rather than creating
		// another, and with it the stage marker the game reads as its reward.
		Intent resultIntent = new Intent(context, AndroidLauncher.class);
		// getBundle builds a new Bundle on each call, so this copy of the stage marker is
		// independent of the one placed in the notification's own extras.
		resultIntent.putExtras(getBundle());
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// addParentStack adds the parent chain declared for AndroidLauncher, so Back from the
		// opened activity follows that chain.
		stackBuilder.addParentStack(AndroidLauncher.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = 
		        stackBuilder.getPendingIntent(
		            0,
		            PendingIntent.FLAG_UPDATE_CURRENT
		        );
		
		alertBuilder.setContentIntent(resultPendingIntent);
		// Fetched on each delivery from the Context that comes with that broadcast; the field only
		// ever holds the latest manager.
		m_notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    	// Each stage has its own ID, so a repeat of the same stage replaces its earlier
    	// notification instead of stacking a duplicate.
    	m_notificationMgr.notify(getNotificationID(), alertBuilder.build());
    	
    	// Schedule the next notification
    	onSetNextAlarm(context);
	}
	
	/**
	 * Hook for the notification ID; the default stage returns NOTIFICATION_ID_1_DAY (121).
	 */
	protected int getNotificationID()
	{
		return NotificationHelper.NOTIFICATION_ID_1_DAY;
	}
	
	/**
	 * Hook that picks the next stage. The chain runs day one, then three-day, then five-day, then
	 * back to day one.
	 */
	protected void onSetNextAlarm(Context context)
	{
		NotificationHelper.setAlarmDay3(context);
	}
	
	/**
	 * Compares language codes in a fixed order and falls back to the English text for any language
	 * not listed. Norwegian is matched only by the code "nb".
	 */
	protected String getNotificationText()
	{
		String notificationString;
		// Get the notification text
		if (Locale.CHINESE.getLanguage().equals(c_locale.getLanguage()))
        	notificationString = c_not1_zh;
        else if (Locale.GERMAN.getLanguage().equals(c_locale.getLanguage()))
        	notificationString = c_not1_de;
        else if (Locale.FRANCE.getLanguage().equals(c_locale.getLanguage()))
        	notificationString = c_not1_fr;
        else if ("es".equals(c_locale.getLanguage()))
        	notificationString = c_not1_es;
        else if ("it".equals(c_locale.getLanguage()))
        	notificationString = c_not1_it;
        else if ("nb".equals(c_locale.getLanguage()))
        	notificationString = c_not1_no;
        else if ("in".equals(c_locale.getLanguage()))
        	notificationString = c_not1_in;
        else if ("ms".equals(c_locale.getLanguage()))
        	notificationString = c_not1_ms;
        else
        	notificationString = c_not1;
		return notificationString;
	}
	
	protected Bundle getBundle()
	{
		Bundle bundle = new Bundle();
		// Marker 1 goes under the shared key NOTIFICATION_BUNDLE; the three-day and five-day
		// receivers put 2 and 3 under the same key.
		bundle.putByte(NotificationHelper.NOTIFICATION_BUNDLE, (byte) 1);
		return bundle;
	}
}
