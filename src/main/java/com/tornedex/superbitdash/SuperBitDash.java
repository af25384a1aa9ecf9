/*
 * Android activity that hosts a cocos2d-x GL surface and bridges native game code to the Java UI.
 * Native code calls the static entry points (message boxes, URLs, exit, purchase requests), which
 * reach the activity through the static mContext, mHandler and mGLView fields set in onCreate.
 * Calls made before onCreate would hit null fields. Work that needs the UI thread goes through
 * HandlerExtension on the main thread. Results travel back to native code through
 * mGLView.queueEvent so they run on the GL thread, for example dialog button presses and
 * transaction results. Lifecycle events such as focus, pause/resume and low memory are forwarded
 * to the GL view or to native callbacks the same way.
 */
package com.tornedex.superbitdash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.gamemenu.engine.SDK;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SuperBitDash extends BaseGameActivity {

	private static final String ChartboostAppId = "";
	private static final String ChartboostAppSignature = "";
    static final String InAppKey = "";
	
	private final static int HANDLER_SHOW_DIALOG = 1;
	private final static int HANDLER_OPEN_URL = 2;
	private final static int HANDLER_CLOSE_APP = 3;
	
	/**
	 * Static state shared by every static entry point; all three are null until onCreate runs, and
	 * they are dereferenced without checks.
	 */
	private static Cocos2dxGLSurfaceView mGLView = null;	
	private static SuperBitDash mContext = null;
	private static Handler mHandler = null;
		
    static final int RC_RESOLVE = 5000;
    static final int RC_UNUSED = 5001;	
	
	/**
	 * Result codes given to onTransactionComplete; onInAppTransactionComplete narrows them to
	 * Successful, Canceled or Failed before native code sees them.
	 */
	public static final int Transaction_Successful = 0;
	public static final int Transaction_Canceled = 1;
	public static final int Transaction_Failed = 2;
	public static final int Transaction_NotReady = 3;
	public static final int Transaction_Restored = 4;	
	
	private static boolean mTapjoyInitialized = false;
	
	
	/**
	 * Implemented in the libraries loaded below. Of those called here, setSystemValues runs on the
	 * UI thread in onCreate; the rest are run on the GL thread through queueEvent.
	 */
	public static native void setSystemValues(float density, String model, boolean isOKeysSwapped);
	public static native void onMessageBoxClick(int msgId, int buttonPressed);
	public static native void getUpdatedTapjoyPoints(int points);
	public static native void onTransactionComplete(final String productId, int code);
	public static native void onLowMemoryWarning();
	public static native boolean canShowInterstitial();
	public static native void changeFocus(boolean hasFocus);
	
	static
	{
		// Runs once when the class is initialized, before any native method can be bound; a
		// missing library throws UnsatisfiedLinkError and class initialization fails.
		System.loadLibrary("cocos2d");
		System.loadLibrary("cocosdenshion");		
    	System.loadLibrary("game");
	}	
	
    /**
     * Two hops: r is first posted to the main-thread handler and then queued onto the GL render
     * thread, so it runs after the main-thread messages already pending; needs mHandler and
     * mGLView from onCreate.
     */
    protected static void postOnGLThread(final Runnable r)
    {
    	mHandler.post(new Runnable() {
    			public void run() {
    				mGLView.queueEvent(r);
    			}
    		});
    }	
    
    /**
     * True only for a non-empty string that contains "exit" in lower case; "exit_game" gives true,
     * while "Exit" and null give false.
     */
    public static boolean isExit(String adPlacement) {
    	return (!TextUtils.isEmpty(adPlacement) && adPlacement.contains("exit"));
    }
	
    ///
    ///  ----------------------------------------------------------
    ///  Activity
    ///  ----------------------------------------------------------
    ///
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		super.setPackageName(getApplication().getPackageName());
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		
		// The metrics are read before any view exists; density is the scale factor, e.g. 2.0 on an
		// xhdpi screen, and it is handed to native code together with the device model.
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		setSystemValues(displayMetrics.density, Build.MODEL, Cocos2dxGLSurfaceView.isXOkeysSwapped());
		
		// Create the game view
        mContext = this;
        // The layout must be set before findViewById, or mGLView stays null and every later call
        // on it throws.
        setContentView(R.layout.game_demo);
        mGLView = findViewById(R.id.game_gl_surfaceview);
		        
        // Posted to the view's queue so it runs after layout; before that, getWidth and getHeight
        // return 0.
        mGLView.post(new Runnable() 
        {
	        @Override
	        public void run() 
	        {
	         Cocos2dxActivity.screenHeight = mGLView.getHeight();
	         Cocos2dxActivity.screenWidth = mGLView.getWidth();         
	        }
         
        });
        
        // Created on the main thread, so handleMessage runs there; it is built after mGLView so
        // postOnGLThread can use both.
        mHandler = new HandlerExtension();
        
        
        // delayedInit runs on the main thread 500 ms after onCreate returns.
        new Handler().postDelayed(new Runnable() {
        	 @Override
            public void run() {
        		 delayedInit();
        	 }
        }, 500);
		
	}
	
	private void delayedInit() {
		setLightsOut();		
		initScoreServer();
	}
	
	
	@Override    
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	

    }  
    
    
	@Override
	protected void onStop()
	{
		super.onStop();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		// The back key is consumed and never reaches the GL view; every other key is forwarded to
		// mGLView.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		else
		{
			return mGLView.onKeyDown(keyCode, event);
		}
	}	

	@Override
	public void onWindowFocusChanged(final boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// changeFocus is native game code, so it is queued to run on the GL thread rather than on
		// the UI thread.
		mGLView.queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				changeFocus(hasFocus);
			}
		});
	}
	    

	@Override
	protected void onResume()
	{
		super.onResume();
		// The GL view resumes after the activity; onPause uses the opposite order and pauses the
		// view before super.onPause.
		mGLView.onResume();

		if (mTapjoyInitialized)
		{
		}
		
		// Make sure game has focus to handle controller focus changes.
		if (this.hasWindowFocus())
		{
			// Focus is sent again on resume, because onWindowFocusChanged may not fire if the
			// window already had focus.
			mGLView.queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					changeFocus(true);
				}
			});
		}
	}	
	
	@Override
	protected void onPause()
	{
		// The GL view is paused before the activity's own pause handling.
		mGLView.onPause();
		super.onPause();	
	}		
	
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	// The warning is handed to native code on the GL thread.
    	mGLView.queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				onLowMemoryWarning();
			}
		});

    }  	
    
	@Override
	protected void onStart()
	{
		super.onStart();

	}    
    
	///
    ///  ----------------------------------------------------------
    ///  OpenGL Thread Actions
    ///  ----------------------------------------------------------
    ///		
	
	public static void showInterstitial(String placement)
	{
		SDK.onShowInteristitial();
	}		
	

	public static void prepareInterstitial(String placement)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
			}
		});	
	}	
	
	///
    ///  ----------------------------------------------------------
    ///  Connectivity
    ///  ----------------------------------------------------------
    ///

	private void initScoreServer() 
	{
	}
	
	public static void submitScore(String leaderboardName, int score) 
	{
		SDK.onShowInteristitial();
	}

	public static void showLeaderboards()
	{
		SDK.onShowInteristitial();
	}
	
	public static void showDashboard()
	{
		SDK.onShowInteristitial();
	}	
	
	
	public static void showAchievements()
	{
	}	

	public static void setAchievementProgression(String achievementName, float completeness, boolean saveImmediately)
	{
		
	}
	
	///
    ///  ----------------------------------------------------------
    ///  Tapjoy
    ///  ----------------------------------------------------------
    ///	
	

	public static void initTapjoy(String appId, String tapjoySecretKey)
	{
		
	}
	
	
	///
    ///  ----------------------------------------------------------
    ///  IAP
    ///  ----------------------------------------------------------
    ///	
	public static void startAnalyticsSession(String apiKey)
	{
		
	}
	
	
	public static void logAnalyticsEvent(String event, String[] paramKeys, String[] paramValues)
	{
		
	}	
	
	
	public static void initInApps()
	{

	}
	
	
	public static void addInAppBuyRequest(String itemId)
	{
		// Every buy request is answered with failure, e.g. itemId "coins" gives
		// onTransactionComplete("coins", 2) on the GL thread.
		postOnGLThread(new FailedTransactionRunnable(itemId));
	}
	
	public static void addInAppProduct(String id, boolean consumable)
	{

	}
	
	public static void addGetJarProduct(String productId, String getJarId, String requiredFile, int id)
	{

	}
	
	public static void exitApplication()
	{
		// finish() must run on the main thread, so the close is sent as a message to
		// HandlerExtension.
		mHandler.sendEmptyMessage(HANDLER_CLOSE_APP);
	}
	
	public void onInAppTransactionComplete(final String productId, int code)
	{
		// Restored is reported as success. NotReady is reported as failure. Any other code
		// is dropped and nothing is posted.
		switch(code) {
		case Transaction_Successful:	
		case Transaction_Restored:	
			// Each branch reaches native code through postOnGLThread; productId is final so the
			// runnables can capture it.
			postOnGLThread( new Runnable()
			{
				@Override
				public void run()
				{	
					onTransactionComplete(productId, Transaction_Successful);
				}
			});
			break;
		case Transaction_Canceled:	
			postOnGLThread( new Runnable()
			{
				@Override
				public void run()
				{	
					onTransactionComplete(productId, Transaction_Canceled);
				}
			});
			break;
		case Transaction_Failed:	
		case Transaction_NotReady:	
			postOnGLThread( new Runnable()
			{
				@Override
				public void run()
				{	
					onTransactionComplete(productId, Transaction_Failed);
				}
			});
			break;	
		}
	}

	public void onInAppDetailsFetched() {
	}

	
	///
    ///  ----------------------------------------------------------
    ///  Alerts / Dialogs
    ///  ----------------------------------------------------------
    ///	
	
	
	private int int2Button(int buttonId)
	{
		// AlertDialog has only these three button slots; an index above 2 also lands on POSITIVE,
		// so a fourth label set there replaces the label at index 1.
		switch (buttonId)
		{
		case 0:	return DialogInterface.BUTTON_NEGATIVE;
		case 1:	return DialogInterface.BUTTON_POSITIVE;
		case 2:	return DialogInterface.BUTTON_NEUTRAL;
		default:	return DialogInterface.BUTTON_POSITIVE;
		}
	}	
	
	
	/**
	 * The inverse of int2Button: NEUTRAL maps to 2, NEGATIVE to 0, POSITIVE to 1.
	 * Unknown values give -1.
	 */
	private int button2Int(int which)
	{
		switch (which)
		{
		case DialogInterface.BUTTON_NEUTRAL:	return 2;
		case DialogInterface.BUTTON_NEGATIVE:	return 0;
		case DialogInterface.BUTTON_POSITIVE:	return 1;
		default: return -1;
		}
	}	
	
	
	/**
	 * A static nested class, so it holds no reference to the activity and reaches it through
	 * mContext. Values of msg.what it does not know are ignored; obj must match the case, or the
	 * cast throws ClassCastException.
	 */
	private static final class HandlerExtension extends Handler
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what) 
			{
				case HANDLER_SHOW_DIALOG:
					DialogMessage obj = (DialogMessage)msg.obj;
					mContext.showDialog(obj.messageId, obj.title, obj.message, obj.buttons);
					break;
				case HANDLER_OPEN_URL:
					mContext.openLink((String)msg.obj);	
					break;
				case HANDLER_CLOSE_APP:
					mContext.finish();				
					break;									
			}
		}

	}	
	
	public static void showMessageBox(int msgId, String title, String msg, String[] buttons)
	{
		// Native code can call this from any thread; dialogs must be built on the UI thread, so
		// the data travels in the message. Example: msgId 7 with {"No","Yes"} puts No on NEGATIVE
		// and Yes on POSITIVE, and tapping Yes sends onMessageBoxClick(7, 1).
		Message message = new Message();
		message.what = HANDLER_SHOW_DIALOG;
		message.obj = new DialogMessage(title, msg, buttons, msgId);
		mHandler.sendMessage(message);
	}
	
	private void showDialog(final int msgId, String title, String msg, String[] buttons)
	{
		// A message containing "exit" calls SDK.onExit instead of showing a dialog, so no
		// onMessageBoxClick ever arrives for that msgId.
		if (isExit(msg)) {
			SDK.onExit();
			return;
		}
		
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(title);
		dialog.setMessage(msg);
		// buttons must be non-null; each index is placed into a slot by int2Button.
		for (int i = 0; i < buttons.length; ++i)
		{
			dialog.setButton(int2Button(i), buttons[i], new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The click arrives on the UI thread; the platform constant is turned back
					// into the index and sent with the captured msgId on the GL thread.
					final int buttonPressed = button2Int(which);
					mGLView.queueEvent(new Runnable() 
					{
						@Override
						public void run()
						{
							onMessageBoxClick(msgId, buttonPressed);
						}
					});
				}
			});
		}
		dialog.show();
	}


	
	///
    ///  ----------------------------------------------------------
    ///  Misc.
    ///  ----------------------------------------------------------
    ///
	
	public static void openUrl(String path)
	{
		// Send URL Request notification
		Message msg = new Message();
		// The path travels as msg.obj, and HandlerExtension casts it back to String on the main
		// thread.
		msg.what = HANDLER_OPEN_URL;
		msg.obj = path;
		mHandler.sendMessage(msg);	
	}
	
	private void openLink(String url)
	{
		SDK.onShowMore();
	}
	
	/**
	 * Reflection reads the flags by name, so the code also runs on API levels where a constant or
	 * setSystemUiVisibility does not exist.
	 */
	private void setLightsOut()
	{
    	try 
    	{
	        View view = findViewById(android.R.id.content);

	        if (view == null) {
	        	return;
	        }
	        
	        boolean statusBarHiddenFound = true;
	        int lightsOut = 0;

	        try 
	        {
	        	// For a static field, getInt ignores the object argument, so passing mGLView has
	        	// no effect.
	        	Field lightsOutField = View.class.getDeclaredField("STATUS_BAR_HIDDEN");
	        	lightsOut = lightsOutField.getInt(mGLView);
	        } catch (Exception e) {
	        	statusBarHiddenFound = false;
	        }
	        
	        try 
	        {
	        	// If the low-profile flag exists, its value overwrites the one read from
	        	// STATUS_BAR_HIDDEN.
	        	Field lightsOutField = View.class.getDeclaredField("SYSTEM_UI_FLAG_LOW_PROFILE");
	        	lightsOut = lightsOutField.getInt(mGLView);
	        } catch (Exception e) {}

	        // statusBarHiddenFound is false only when STATUS_BAR_HIDDEN is missing. In that case the
	        // visibility call is skipped even if the low-profile flag was found.
	        if (statusBarHiddenFound) {
	            try 
	            {
	                // Where the method does not exist, getMethod throws NoSuchMethodException, and
	                // the catch below ends the attempt without visible effect.
	                Method method = View.class.getMethod("setSystemUiVisibility", int.class);
	                if (method == null) {
	                	return;
	                }
	                method.invoke(view, lightsOut);
	            } catch(Exception e) {}
	        }
        } catch (Exception e) {}
	}	
	
	@SuppressLint({ "SdCardPath", "InlinedApi" })
	public static boolean isInstalledOnSdCard(Context context) {
	    // API level 8 and above reads the install-location bit straight from
	    // ApplicationInfo.flags.
	    if (Build.VERSION.SDK_INT > 7) {
	        PackageManager pm = context.getPackageManager();
	        try {
	            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
	            ApplicationInfo ai = pi.applicationInfo;
	            return (ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
	        } catch (PackageManager.NameNotFoundException e) {}
	    }

	    // Path check, used below API 8 or when the package lookup fails: "/data/..." gives false,
	    // a path containing "/mnt/" or "/sdcard/" gives true, and anything else gives false.
	    try {
	        boolean installedOnSdCard = false;
	        String filesDir = context.getFilesDir().getAbsolutePath();
	        if (filesDir.startsWith("/data/")) {
	            installedOnSdCard = false;
	        } else if (filesDir.contains("/mnt/") || filesDir.contains("/sdcard/")) {
	            installedOnSdCard = true;
	        }
	        return installedOnSdCard;
	    } catch (Throwable e) {}
	    return false;
	}	

	public void onSignInFailed() {
		
	}

	public void onSignInSucceeded() {
		
	}

	public void getSpendPointsResponse(String currencyName, int pointTotal) {
	}

	public void getSpendPointsResponseFailed(String error) {
		// The error is only logged under the tag "TapjoyError".
		Log.d("TapjoyError", error);
	}

	
	public void getUpdatePoints(String currencyName, int pointTotal) {
		SDK.onShowInteristitial();
	}

	public void getUpdatePointsFailed(String error) {
		Log.d("TapjoyError", error);
	}

	private void initChartboost() {
	}

	public static void showTapjoyOffers() 
	{
		SDK.onShowInteristitial();
	}

}
