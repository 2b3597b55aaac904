/*
 * One Robolectric test plays the game into a crash, waits for the game-over screen and taps its
 * score banner under three network setups. The share post is seen on standard output, which the
 * test swaps for a buffer and restores in a finally block, and the outcome is read from the latest
 * toast. tapBanner finds the banner through GameOver's private tempY field, so the screen must
 * have been painted at least once before a tap.
 */
package com.garlevel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.CarRaceEngine;
import com.garlevel.carrace.CarRaceMidlet;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GameOverShareTest {

	/**
	 * Tapping the score banner on the game-over screen posts the best distance and says so; with no
	 * network it asks for a connection instead.
	 */
	@Test
	public void scoreBannerSharesTheBestDistance() throws Exception {
		CarRaceMidlet activity = GameDriver.start();
		GameDriver.untilState(Constant.GAME_MENU, 300);
		GameDriver.key(KeyEvent.KEYCODE_DPAD_CENTER); // Play
		GameDriver.untilState(Constant.GAME_PLAY, 5);
		GameDriver.frames(10);
		// Marking the user car as collided and entering GAME_COLLISION together lead the game on
		// to GAME_OVER.
		Constant.IMG_CAR_USER.setCollisionState(1); // crash
		CarRaceCanvas.getInstance().setGameState(Constant.GAME_COLLISION);
		GameDriver.untilState(Constant.GAME_OVER, 200);
		// The frames after it let the game-over screen paint before the banner position is read.
		CarRaceEngine.highscore = 1234;
		GameDriver.frames(12);

		PrintStream out = System.out;
		ByteArrayOutputStream posted = new ByteArrayOutputStream();
		// Autoflush makes each printed line reach the buffer at once.
		System.setOut(new PrintStream(posted, true));
		try {
			tapBanner();
		} finally {
			// Restored even if the tap throws, so later output goes to the console again.
			System.setOut(out);
		}
		assertEquals("Score is uploaded", ShadowToast.getTextOfLatestToast().trim());
		assertTrue(posted.toString(), posted.toString().contains("My highscore is 1234"));

		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// a device with no mobile radio posts over its wifi
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowToast.reset();
		tapBanner();
		assertEquals("Score is uploaded", ShadowToast.getTextOfLatestToast().trim());

		// Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; with both disconnected
		// the device has no network.
		for (int type = 0; type <= 1; type++) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		tapBanner();
		assertEquals("Please Check your connection", ShadowToast.getTextOfLatestToast());
		// The failed share leaves the game on the game-over screen.
		assertEquals(Constant.GAME_OVER, GameDriver.state());
	}

	private static void tapBanner() throws Exception {
		Field tempY = GameOver.class.getDeclaredField("tempY"); // the banner's top, as last painted
		tempY.setAccessible(true);
		int y = tempY.getInt(CarRaceCanvas.getInstance().gameOver);
		// Taps the horizontal centre of the screen at half the banner image's height below its
		// top.
		GameDriver.tap(Constant.WIDTH / 2, y + Constant.IMG_SCORE_POST.getHeight() / 2);
	}
}
