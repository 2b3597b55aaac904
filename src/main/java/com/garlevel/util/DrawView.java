package com.garlevel.util;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.Constant;

/**
 * The view that shows the game: it runs the game loop on the UI thread, one update and one paint a
 * frame, and hands touches and keys on to the game canvas.
 */
public class DrawView extends View {

	/**
	 * 40 ms is about 25 frames a second.
	 */
	public static final int FRAME_TIME = 40;

	private final GameCanvas gameCanvas;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// Once shutDown is set the loop stops and nothing posts it again until the view is
			// attached anew.
			if (GameCanvas.shutDown) {
				return;
			}
			gameCanvas.update();
			// Only schedules onDraw. The paint happens later on the UI thread.
			invalidate();
			// The delay starts after update, so one frame takes update time plus 40 ms.
			postDelayed(this, FRAME_TIME);
		}
	};

	/**
	 * Reuses the canvas saved before the activity was recreated, or makes the game's canvas.
	 */
	public DrawView(GameActivity context, Object savedObject) {
		super(context);
		// A saved object must be the GameCanvas from the earlier view.
		gameCanvas = savedObject != null ? (GameCanvas) savedObject : GameCanvas.getNewInstance(context);
		gameCanvas.setParent(this);
		// Focus is needed for onKeyDown to receive keys.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public GameCanvas getCanvas() {
		return gameCanvas;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
		// Started on attach and removed on detach, so a detached view runs no frames.
		post(frame);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		gameCanvas.paint(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				gameCanvas.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				gameCanvas.pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				gameCanvas.pointerReleased(x, y);
				break;
		}
		// Returning true keeps the move and up events of the gesture coming. Other actions are
		// ignored.
		return true;
	}

	/**
	 * The directional keys, the centre key and the soft keys reach the current screen as the
	 * Constant key codes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				key = Constant.LEFT;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				key = Constant.RIGHT;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				key = Constant.UP;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				key = Constant.DOWN;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				key = Constant.FIRE;
				break;
			case KeyEvent.KEYCODE_SOFT_LEFT:
				key = Constant.KEY_LSK;
				break;
			case KeyEvent.KEYCODE_SOFT_RIGHT:
				key = Constant.KEY_RSK;
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		((CarRaceCanvas) gameCanvas).keyPressed(key);
		return true;
	}
}
