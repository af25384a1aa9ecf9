/*
 * Drives the game's activity under Robolectric through its lifecycle and static entry points, then
 * checks what was logged under the tags "game", "SDK" and "TapjoyError". Most tests start from
 * launched(), which clears the start-up log so each assertion sees only the calls made by that
 * test. Calls that are posted to the main thread are drained with idle() before the log is read.
 * Calls expected to land at once are read without idling.
 */
package com.tornedex.superbitdash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SuperBitDashTest
{
	/** The activity created, started and resumed, with the log of its start-up cleared. */
	private static ActivityController<SuperBitDash> launched()
	{
		// setup() takes the activity through create, start, postCreate, resume and visible, so the
		// layout exists before the log is cleared.
		ActivityController<SuperBitDash> controller = Robolectric.buildActivity(SuperBitDash.class).setup();
		ShadowLog.clear();
		return controller;
	}

	private static List<String> logged(String tag)
	{
		// Keeps only each message's text, in the order it was logged, so whole call sequences can
		// be compared with one list.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static void idle()
	{
		// Runs the main-looper tasks that are already due without advancing the clock; tasks
		// delayed into the future stay queued.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchPassesSystemValuesStoresScreenSizeAndDimsLater()
	{
		// The fields are static and keep values from earlier tests, so they are zeroed first; a
		// nonzero width after launch then shows this launch set them.
		Cocos2dxActivity.screenWidth = 0;
		Cocos2dxActivity.screenHeight = 0;
		SuperBitDash activity = Robolectric.buildActivity(SuperBitDash.class).setup().get();

		// The first "game" message is split on spaces into the call name, density, model and a
		// flag, with the flag expected to be "false".
		String[] values = logged("game").get(0).split(" ");
		assertEquals("setSystemValues", values[0]);
		assertEquals(activity.getResources().getDisplayMetrics().density, Float.parseFloat(values[1]), 0);
		assertEquals(Build.MODEL, values[2]);
		assertEquals("false", values[3]);

		View glView = activity.findViewById(R.id.game_gl_surfaceview);
		assertNotEquals(0, glView.getWidth());
		assertEquals(glView.getWidth(), Cocos2dxActivity.screenWidth);
		assertEquals(glView.getHeight(), Cocos2dxActivity.screenHeight);

		View content = activity.findViewById(android.R.id.content);
		// Low-profile is expected off right after setup and on once 500 ms of main-looper time
		// pass, so the dimming is scheduled rather than done at launch.
		assertEquals(0, content.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, content.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	@Test
	public void focusResumeAndLowMemoryReachTheGame()
	{
		ActivityController<SuperBitDash> controller = launched();
		// Each focus change is expected to reach the game as "changeFocus" followed by the new
		// value.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(Arrays.asList("changeFocus false", "changeFocus true"), logged("game"));

		ShadowLog.clear();
		// Pause then resume logs only "changeFocus true": resume is expected to report focus, and
		// pause to report nothing.
		controller.pause().resume();
		assertEquals(Arrays.asList("changeFocus true"), logged("game"));

		ShadowLog.clear();
		controller.get().onLowMemory();
		assertEquals(Arrays.asList("onLowMemoryWarning"), logged("game"));
	}

	@Test
	public void backIsConsumedAndOtherKeysGoToTheGlView()
	{
		SuperBitDash activity = launched().get();
		// Back is expected to be consumed (true), while A is expected to return false.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void messageBoxShowsButtonsInTheirSlotsAndReportsClicks()
	{
		launched();
		// The three labels fill the negative, positive and neutral slots in order, and a click
		// reports the message id and the label's index: "Yes" gives 1 and "Later" gives 2.
		SuperBitDash.showMessageBox(7, "Title", "Message", new String[] { "No", "Yes", "Later" });
		idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", Shadows.shadowOf(dialog).getTitle().toString());
		assertEquals("Message", Shadows.shadowOf(dialog).getMessage().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(Arrays.asList("onMessageBoxClick 7 1", "onMessageBoxClick 7 2"), logged("game"));
	}

	@Test
	public void exitMessageShowsNoDialogAndExitsTheSdk()
	{
		launched();
		SuperBitDash.showMessageBox(8, "Quit", "Do you want to exit?", new String[] { "No", "Yes" });
		idle();
		// No dialog appears for this exit prompt; the only expected effect is one SDK onExit call.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("onExit"), logged("SDK"));
	}

	@Test
	public void openUrlShowsMoreOnTheMainThread()
	{
		launched();
		SuperBitDash.openUrl("http://localhost/more");
		// Nothing is logged before idle(), because the SDK call is posted to the main thread.
		assertTrue(logged("SDK").isEmpty());
		idle();
		assertEquals(Arrays.asList("onShowMore"), logged("SDK"));
	}

	@Test
	public void interstitialReachesTheSdk()
	{
		launched();
		SuperBitDash.showInterstitial("level_end");
		// There is no idle() here, so the interstitial is expected to reach the SDK synchronously.
		assertEquals(Arrays.asList("onShowInteristitial"), logged("SDK"));
	}

	@Test
	public void inAppResultsReachTheGameAsSuccessCancelOrFailure()
	{
		SuperBitDash activity = launched().get();
		// Codes map as 4 to 0, 1 to 1 and 3 to 2, while 9 logs nothing, so only three results are
		// expected.
		activity.onInAppTransactionComplete("gem", 4);
		activity.onInAppTransactionComplete("gem", 1);
		activity.onInAppTransactionComplete("gem", 3);
		activity.onInAppTransactionComplete("gem", 9);
		idle();
		assertEquals(Arrays.asList("onTransactionComplete gem 0", "onTransactionComplete gem 1",
				"onTransactionComplete gem 2"), logged("game"));
	}

	@Test
	public void purchaseRequestIsAnsweredAsFailed()
	{
		launched();
		SuperBitDash.addInAppBuyRequest("gem");
		idle();
		// A buy request is expected to be answered with result 2, the same value code 3 produces
		// above.
		assertEquals(Arrays.asList("onTransactionComplete gem 2"), logged("game"));
	}

	@Test
	public void exitApplicationFinishesTheActivity()
	{
		SuperBitDash activity = launched().get();
		SuperBitDash.exitApplication();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void installLocationAndExitPlacement()
	{
		SuperBitDash activity = launched().get();
		assertFalse(SuperBitDash.isInstalledOnSdCard(activity));
		// Sets the external-storage flag on the package info Robolectric holds, so the next call
		// sees the app as installed on the SD card.
		Shadows.shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
		assertTrue(SuperBitDash.isInstalledOnSdCard(activity));

		// Null and empty names are expected to be false, and "level_exit" to be true.
		assertFalse(SuperBitDash.isExit(null));
		assertFalse(SuperBitDash.isExit(""));
		assertTrue(SuperBitDash.isExit("level_exit"));
	}

	@Test
	public void tapjoyFailureIsLogged()
	{
		launched().get().getUpdatePointsFailed("boom");
		// The failure text is expected to pass unchanged to the "TapjoyError" tag.
		assertEquals(Arrays.asList("boom"), logged("TapjoyError"));
	}
}
