package org.cocos2dx.lib;

/**
 * Stand-in for cocos2d-x's Cocos2dxActivity (the engine's Java side). It only holds the screen size
 * that the game's activity stores once its GL view is laid out.
 */
public class Cocos2dxActivity
{
	public static int screenWidth;
	public static int screenHeight;
}
