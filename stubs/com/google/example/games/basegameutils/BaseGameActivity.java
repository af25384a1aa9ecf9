package com.google.example.games.basegameutils;

import android.app.Activity;

/**
 * Stand-in for Google's BaseGameUtils BaseGameActivity (Play Games sign-in). It signs nobody in.
 */
public abstract class BaseGameActivity extends Activity
{
	public void setPackageName(String packageName)
	{
	}
}
