/*
 * Middle stage of the reminder cycle, scheduled by the day-one receiver 48 hours after that
 * receiver fires. Only the hooks change. It posts the free-lightning message under
 * NOTIFICATION_ID_3_DAY, tags its extras with stage marker 2, and calls
 * NotificationHelper.setAlarmDay5 to schedule the five-day receiver another 48 hours on. If the
 * day-one alarm fires at hour 24 after the player leaves, this stage lands near hour 72.
 */
package com.galtatix.frozenpath.Notification;

import android.content.Context;
import android.os.Bundle;

import java.util.Locale;

public class AlarmReceiverThreeDay extends AlarmReceiver
{
	private final String c_not2 = "Break the ice for today with a game of Frozen Path. 1 Free Lightning awaits you!";
	private final String c_not2_zh = "用一局冰冻之路为今天驱散寒意。1个免费闪电正等着您！";
	private final String c_not2_de = "Brich' das Eis mit einem Spiel Gefrorener Weg. Auf dich wartet ein kostenloser Blitz!";
	private final String c_not2_fr = "Brisez la glace aujourd’hui avec une partie de Circuit Glacé. 1 Foudre gratuite vous attend!";
	private final String c_not2_es = "Rompe el hielo hoy con un juego deCamino Congelado. ¡Te espera 1 relámpago gratis!";
	private final String c_not2_it = "Rompi il ghiaccio per oggi con una partita a Percorso ghiacciato. 1 fulmine gratuito ti aspetta!";
	private final String c_not2_no = "Bryt isen i dag ved å spille Frossen sti. 1 gratis lyn venter på deg!";
	private final String c_not2_in = "Pecahkan batunya hari ini dengan permainan Jalur Beku. 1 Petir Gratis menanti Anda!";
	private final String c_not2_ms = "Pecahkan ais hari ini dengan permainan Laluan Beku. 1 PetirPercuma menanti anda!";

	public AlarmReceiverThreeDay() {
		super();
	}

	@Override
	protected void onSetNextAlarm(Context context)
	{
		// Advances to the last stage. setAlarmDay5 uses its own request code, so the alarm it sets
		// sits beside any day-one alarm instead of replacing it.
		NotificationHelper.setAlarmDay5(context);
	}

	@Override
	protected int getNotificationID()
	{
		// Keeping it distinct lets this notification sit beside the others.
		return NotificationHelper.NOTIFICATION_ID_3_DAY;
	}
	
	/**
	 * Language matching mirrors the base class; only the message set differs, with c_not2 as the
	 * fallback.
	 */
	@Override
	protected String getNotificationText()
	{
		String notificationString;
		// Get the notification text
		if (Locale.CHINESE.getLanguage().equals(c_locale.getLanguage()))
        	notificationString = c_not2_zh;
        else if (Locale.GERMAN.getLanguage().equals(c_locale.getLanguage()))
        	notificationString = c_not2_de;
        else if (Locale.FRANCE.getLanguage().equals(c_locale.getLanguage()))
        	notificationString = c_not2_fr;
        else if ("es".equals(c_locale.getLanguage()))
        	notificationString = c_not2_es;
        else if ("it".equals(c_locale.getLanguage()))
        	notificationString = c_not2_it;
        else if ("nb".equals(c_locale.getLanguage()))
        	notificationString = c_not2_no;
        else if ("in".equals(c_locale.getLanguage()))
        	notificationString = c_not2_in;
        else if ("ms".equals(c_locale.getLanguage()))
        	notificationString = c_not2_ms;
        else
        	notificationString = c_not2;
		return notificationString;
	}
	
	@Override
	protected Bundle getBundle()
	{
		Bundle bundle = new Bundle();
		// Marker 2 falls between the day-one marker (1) and the five-day marker (3), all stored
		// under the same NOTIFICATION_BUNDLE key.
		bundle.putByte(NotificationHelper.NOTIFICATION_BUNDLE, (byte) 2);
		return bundle;
	}
}
