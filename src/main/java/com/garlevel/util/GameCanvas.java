package com.garlevel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Display;
import android.view.WindowManager;

import com.garlevel.carrace.CarRaceCanvas;

public abstract class GameCanvas {


	protected static Context context ;

	/**
	 * Set when the game is shut down.
	 */
	public static boolean shutDown = false;
	protected DrawView parentView;

	/**
	 * Stores the context and initialises the resources.
	 */	
	protected GameCanvas(Context context) {
		// The context is static, so the size getters work only once a canvas has been constructed.
		GameCanvas.context = context;
		Resources.getInstance();
		Resources.init(context);
	}
	
	public void setParent(DrawView parent){
		parentView=parent;
	}

	public abstract void update();

	/**
	 * Draws the current screen.
	 */

	public abstract void paint(Canvas g);

	/**
	 * The default ignores tilt; subclasses override it to react.
	 */
	public void accelorometerListener(int tiltInX)
	{
		// do nothing
	}

	public abstract void hideNotify();

	public abstract void showNotify();

	/**
	 * Returns the shorter screen side, whatever the current orientation.
	 */
	public static int getWidth() {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		int w = display.getWidth();
		int h = display.getHeight();
		return Math.min(w, h);
	}

	/**
	 * Returns the longer screen side, whatever the current orientation.
	 */
	public static int getHeight() {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		int w = display.getWidth();
		int h = display.getHeight();
		return Math.max(w, h);
	}

	/**
	 * Called when the pointer is pressed.
	 * @param x is the x co-ordinate
	 * @param y is the y co-ordinate
	 * 
	 */
	public abstract void pointerPressed(int x, int y);

	/**
	 * Called when the pointer is released.
	 * @param x is the x co-ordinate
	 * @param y is the y co-ordinate
	 * 
	 */
	public abstract void pointerReleased(int x, int y) ;

	/**
	 * Called when the pointer is dragged.
	 * @param x is the x co-ordinate
	 * @param y is the y co-ordinate
	 * 
	 */
	public abstract void pointerDragged(int x, int y);

	/**
	 * Marks the game for shutdown.
	 */
	public void shutDown() {
		// This sets a shared static flag and does not stop anything by itself.
		shutDown = true;
	}


	/**
	 * Returns the game's canvas instance.
	 */
	public static GameCanvas getNewInstance(Context context) {
		return CarRaceCanvas.getInstance(context);
	}
}
