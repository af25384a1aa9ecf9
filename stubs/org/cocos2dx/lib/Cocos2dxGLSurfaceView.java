package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Stand-in for cocos2d-x's Cocos2dxGLSurfaceView (the engine's GL view and renderer). No GL thread
 * or renderer is rebuilt, so queued events run at once. Keys, resume and pause stay GLSurfaceView's.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * No device here swaps its X and O keys.
	 */
	public static boolean isXOkeysSwapped()
	{
		return false;
	}

	@Override
	public void queueEvent(Runnable r)
	{
		// Runs the event at once on the caller's thread, unlike GLSurfaceView, which queues it for
		// its GL thread.
		r.run();
	}
}
