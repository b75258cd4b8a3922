/*
 * Last stage of the reminder cycle: it reuses AlarmReceiver.onReceive and overrides only its
 * hooks. It posts the double-daily-reward message under NOTIFICATION_ID_5_DAY with stage marker 3.
 * Then, instead of advancing, it calls NotificationHelper.setAlarmDay1 to restart the cycle. With
 * the helper's delays of 24, 48 and 48 hours, a player who left at hour 0 sees this near hour 120,
 * and the next day-one reminder near hour 144.
 */
package com.galtatix.frozenpath.Notification;

import android.content.Context;
import android.os.Bundle;

import java.util.Locale;

public class AlarmReceiverFiveDay extends AlarmReceiver
{
	// Local notifications the game will use to ping players to come back
	private final String c_not3 = "Time to chill and collect the Double Daily Reward in Frozen Path!";
	private final String c_not3_zh = "是时候放松一下，来收取冰冻之路的双倍每日报酬吧！";
	private final String c_not3_de = "Zeit zum Chillen und sich die Doppelten Täglichen Belohnungen bei Gefrorener Weg abzuholen!";
	private final String c_not3_fr = "Il est temps de vous mettre au frais et collecter la Double récompense quotidienne au Circuit Glacé!";
	private final String c_not3_es = "Tiempo derelajarse¡yrecoger el Premio Doble Diario de Camino Congelado!";
	private final String c_not3_it = "È ora di rilassarsi e ricevere la ricompensa giornaliera doppia in Percorso ghiacciato!";
	private final String c_not3_no = "På tide å slappe av og samle dagens doble belønning i Frossen sti!";
	private final String c_not3_in = "Waktunyaberdingin ria dan mengumpulkan Hadiah Harian Ganda di Jalur Beku!";
	private final String c_not3_ms = "Masa untuk berehat dan memungut Imbuhan Harian Berganda di dalamLaluan Beku!";

	public AlarmReceiverFiveDay() {
		super();
	}

	@Override
	protected int getNotificationID()
	{
		return NotificationHelper.NOTIFICATION_ID_5_DAY;
	}
	
	@Override
	protected void onSetNextAlarm(Context context)
	{
		// Loops back rather than ending: the day-one alarm fires 24 hours later and the chain
		// repeats until NotificationHelper.onStart cancels it.
		NotificationHelper.setAlarmDay1(context);
	}
	
	/**
	 * Uses the same language table and order as the base class, but over this stage's strings;
	 * unlisted languages get the English c_not3.
	 */
	@Override
	protected String getNotificationText()
	{
		String notificationString;
		// Get the notification text
		if (Locale.CHINESE.getLanguage().equals(c_locale.getLanguage()))
        	notificationString = c_not3_zh;
        else if (Locale.GERMAN.getLanguage().equals(c_locale.getLanguage()))
        	notificationString = c_not3_de;
        else if (Locale.FRANCE.getLanguage().equals(c_locale.getLanguage()))
        	notificationString = c_not3_fr;
        else if ("es".equals(c_locale.getLanguage()))
        	notificationString = c_not3_es;
        else if ("it".equals(c_locale.getLanguage()))
        	notificationString = c_not3_it;
        else if ("nb".equals(c_locale.getLanguage()))
        	notificationString = c_not3_no;
        else if ("in".equals(c_locale.getLanguage()))
        	notificationString = c_not3_in;
        else if ("ms".equals(c_locale.getLanguage()))
        	notificationString = c_not3_ms;
        else
        	notificationString = c_not3;
		return notificationString;
	}
	
	@Override
	protected Bundle getBundle()
	{
		Bundle bundle = new Bundle();
		// Marker 3 identifies this stage. It replaces the earlier stage's marker in the shared
		// launch PendingIntent, because that intent is built with FLAG_UPDATE_CURRENT.
		bundle.putByte(NotificationHelper.NOTIFICATION_BUNDLE, (byte) 3);
		return bundle;
	}

}
