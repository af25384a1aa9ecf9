package com.gamemenu.engine;

import android.util.Log;

/**
 * Stand-in for the ad SDK. It shows no ad, and logs each call's name under the tag "SDK".
 */
public class SDK
{
	public static void onShowInteristitial()
	{
		Log.i("SDK", "onShowInteristitial");
	}

	public static void onExit()
	{
		Log.i("SDK", "onExit");
	}

	public static void onShowMore()
	{
		Log.i("SDK", "onShowMore");
	}
}
