package com.tornedex.superbitdash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game with Robolectric as its host: launches the manifest's launcher activity, takes it
 * through its life and prints what reached the game and the ad SDK. Not a test; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperBitDashLauncher
{
	@Test
	public void launch() throws Exception
	{
		// Set before the activity is built, so Log lines from start-up are printed to standard
		// output too.
		ShadowLog.stream = System.out;
		// Limiting the intent to this app's package makes resolveActivity find only its own
		// launcher activity.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0).activityInfo;
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(info.name).asSubclass(Activity.class), launcher);
		controller.setup().windowFocusChanged(true);
		// Runs main-looper tasks posted up to 500 ms ahead, such as the delayed dimming.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		controller.pause().stop().destroy();
	}
}
