package com.garlevel.carrace;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garlevel.stubserver.StubServers;
import com.garlevel.util.DrawView;
import com.garlevel.util.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts CarRaceMidlet under Robolectric as the program starts it and drives it frame by frame:
 * the host's part (media info, stub servers, touches, keys, pictures of the screen) and no more.
 */
public final class GameDriver {

	private static ActivityController<CarRaceMidlet> controller;
	private static CarRaceMidlet activity;
	private static DrawView view;
	private static Bitmap screen;

	private GameDriver() {
	}

	/**
	 * The media info provider must be set before the activity creates its players.
	 * GameActivity.savedObject is static and outlives an earlier start, so it is cleared first.
	 */
	public static CarRaceMidlet start() {
		// The tracks all loop; each loop of the shadow player doubles its pending messages, so a
		// track lasts an hour here.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		try {
			StubServers.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		GameActivity.savedObject = null;
		controller = Robolectric.buildActivity(CarRaceMidlet.class).setup();
		activity = controller.get();
		view = activity.getCanvas();
		// Created after setup, when the view has its laid-out size. A zero size would make
		// createBitmap throw IllegalArgumentException.
		screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		return activity;
	}

	public static int state() {
		return CarRaceCanvas.getInstance().getGameState();
	}

	/** Runs n frames of the game loop, painting each. */
	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Each frame moves the main looper's clock by FRAME_TIME, runs what falls due, then
			// paints once into screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DrawView.FRAME_TIME));
			view.draw(new Canvas(screen));
		}
	}

	/** Runs frames until the game is in the state, failing after maxFrames. */
	public static void untilState(int state, int maxFrames) {
		// The state is checked before each frame, so no frame runs if the game is already there.
		for (int i = 0; i < maxFrames && state() != state; i++) {
			frames(1);
		}
		if (state() != state) {
			fail("state " + state() + " after " + maxFrames + " frames, not " + state);
		}
	}

	public static void tap(int x, int y) {
		// Down and up fall in separate frames, so the game sees the press for one frame.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	public static void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Five moves, one per frame. For example, y from 560 to 300 passes 508, 456, 404, 352 and
		// 300.
		for (int i = 1; i <= 5; i++) {
			frames(1);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	/** Presses an Android key code (KeyEvent.KEYCODE_*) on the game view. */
	public static void key(int keyCode) {
		// Only a key down is sent, never a key up.
		view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(1);
	}

	/** The activity leaves the foreground (pause) or comes back to it (resume). */
	public static void pause() {
		controller.pause();
	}

	public static void resume() {
		controller.resume();
	}

	public static void back() {
		// Back goes through the activity, not through a key event on the view.
		activity.onBackPressed();
		frames(1);
	}

	public static Bitmap screen() {
		// Repaints without moving the clock.
		view.draw(new Canvas(screen));
		return screen;
	}

	/** Writes the screen as target/screens/NAME.png. */
	public static File save(String name) throws IOException {
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Both times are now and the meta state is 0. The event is recycled after dispatch, so the
		// view must not keep it.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
