/*
 * Acts as a pass-through activity. launch starts it from any context, and onCreate registers with
 * the meter SDK, starts the game activity and finishes at once.
 */
package com.galtatix.frozenpath;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobilexpression.sdk.MeterSDK;

/**
 * Signs the player up to the meter panel, then hands back to the game, whose onResume reads the
 * panel's statuses.
 */
public class SDKActivity extends Activity
{
	public static void launch(Context from)
	{
		Intent i = new Intent(from, SDKActivity.class);
		from.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MeterSDK.register(this);
		AndroidLauncher.launch(this);
		// Finishing right away takes it off the back stack, so leaving the game does not return to
		// this activity.
		finish();
	}
}
