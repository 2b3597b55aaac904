/*
 * Robolectric tests that drive the game through GameDriver from the logo and splash screens to the
 * menu. From there they exercise the menu toggles, the credits, a race with pause, resume and game
 * over, and the challenge gallery. Each test starts afresh in startToMenu and acts only through
 * keys, taps, drags and frames, checking the game state after each step.
 */
package com.garlevel.carrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import com.garlevel.helper.SoundManager;
import com.garlevel.menu.GallaryScreen;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The screens of the game, reached from the start the way their code asks.
 */
@RunWith(RobolectricTestRunner.class)
public class CarRaceCanvasTest {

	/**
	 * The canvas singleton, fetched once the menu is reached.
	 */
	private CarRaceCanvas game;

	@Before
	public void startToMenu() {
		GameDriver.start();
		assertEquals(Constant.SCREEN_LOGO, GameDriver.state());
		// Up to 80 frames for the splash screen and then 80 more for the menu; untilState fails
		// the test if a state is not reached.
		GameDriver.untilState(Constant.GAME_SPLASH_SCREEN, 80);
		GameDriver.untilState(Constant.GAME_MENU, 80);
		game = CarRaceCanvas.getInstance();
	}

	/**
	 * Moves the selection down index times and presses centre, so index counts from the item
	 * currently selected; Constant.MENU_* values serve as these counts.
	 */
	private void menuItem(int index) {
		for (int i = 0; i < index; i++) {
			GameDriver.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		GameDriver.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void menuTogglesSoundAndControl() {
		// The control mode is read first so the later toggle can be checked as a change, not as a
		// fixed value.
		boolean touch = game.isControl;
		menuItem(Constant.MENU_SOUND);
		assertTrue(SoundManager.getInstance().isSoundOff());
		// Centre again on the same item turns the sound back on; one step down is the control
		// item, whose toggle must flip isControl.
		GameDriver.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(SoundManager.getInstance().isSoundOff());
		GameDriver.key(KeyEvent.KEYCODE_DPAD_DOWN);
		GameDriver.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertNotEquals(touch, game.isControl);
	}

	@Test
	public void creditsScrollAndBackReturnsToMenu() {
		menuItem(Constant.MENU_CREDIT);
		assertEquals(Constant.GAME_CREDIT, GameDriver.state());
		GameDriver.frames(2);
		// A copy is needed because GameDriver paints every frame into one bitmap; after a drag
		// from y 560 up to 300 the credits must have scrolled.
		Bitmap before = GameDriver.screen().copy(Bitmap.Config.ARGB_8888, false);
		GameDriver.drag(180, 560, 180, 300);
		assertFalse(before.sameAs(GameDriver.screen()));
		GameDriver.back();
		assertEquals(Constant.GAME_MENU, GameDriver.state());
		// After back the menu keeps the credits item selected, so the help item is reached by the
		// difference of the two indexes.
		menuItem(Constant.MENU_HELP - Constant.MENU_CREDIT);
		assertEquals(Constant.GAME_HELP, GameDriver.state());
	}

	@Test
	public void raceRunsPausesAndEndsInGameOverWithKeptBest() {
		// highscore is zeroed so the distance at game over becomes the new best.
		CarRaceEngine.highscore = 0;
		menuItem(Constant.MENU_PLAY);
		GameDriver.untilState(Constant.GAME_PLAY, 5);
		GameDriver.tap(180, 320);
		GameDriver.frames(60);
		assertTrue(CarRaceEngine.distance > 0);
		// Back opens the in-game menu, and a second back returns to the race.
		GameDriver.back();
		assertEquals(Constant.GAME_INGAME_MENU, GameDriver.state());
		GameDriver.back();
		assertEquals(Constant.GAME_PLAY, GameDriver.state());
		// leaving the foreground pauses the race and lets go of the screen and the tilt sensor
		GameDriver.pause();
		assertEquals(Constant.GAME_INGAME_MENU, GameDriver.state());
		// After pause the latest wake lock must be released and the activity unregistered from the
		// sensor manager; resume must take both again.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		GameActivity activity = GameActivity.getInstance();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		assertFalse(shadowOf(sensors).hasListener(activity));
		GameDriver.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(sensors).hasListener(activity));
		GameDriver.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(Constant.GAME_PLAY, GameDriver.state());

		// distance is recorded before the forced crash; the best must then equal it both in memory
		// and as the decimal string stored under highscore.
		int distance = CarRaceEngine.distance;
		Constant.IMG_CAR_USER.setCollisionState(1);
		game.setGameState(Constant.GAME_COLLISION);
		GameDriver.untilState(Constant.GAME_OVER, 200);
		assertEquals(distance, CarRaceEngine.highscore);
		assertEquals(distance + "", new String(Util.getRmsData("highscore")));
		GameDriver.back();
		GameDriver.untilState(Constant.GAME_MENU, 5);
	}

	@Test
	public void challengeLevelStartsFromGalleryOnlyWhenUnlocked() {
		// With the stored record removed and the unlock count at 1, only the first level is open.
		GlobalStorage.getInstance().remove("challange");
		GallaryScreen.MAX_UNLOCAKED_CHALLANGES = 1;
		menuItem(Constant.MENU_CHALLENGES);
		assertEquals(Constant.GAME_CHALLENGES_SCREEN, GameDriver.state());
		int box = Constant.IMG_LEVEL_LOCKED.getWidth();
		int boxH = Constant.IMG_LEVEL_LOCKED.getHeight();
		// The boxes form a centred 3 by 3 grid with 20 px gaps; for example, on a 360 px wide
		// screen with 100 px boxes, left is (360 - 340) >> 1 = 10.
		int left = (Constant.WIDTH - (box * 3 + 40)) >> 1;
		int top = (Constant.HEIGHT - (boxH * 3 + 40)) >> 1;
		// The second box of the first row is locked, so this tap must leave the screen as it was;
		// the first box then opens its challenge brief.
		GameDriver.tap(left + box + 20 + box / 2, top + boxH / 2);
		assertEquals(Constant.GAME_CHALLENGES_SCREEN, GameDriver.state());
		GameDriver.tap(left + box / 2, top + boxH / 2);
		GameDriver.untilState(Constant.GAME_CHALLENGE, 5);
		// A tap dismisses the brief and starts a race in level mode, where back opens the level
		// variant of the in-game menu.
		GameDriver.tap(180, 320);
		assertEquals(Constant.GAME_PLAY, GameDriver.state());
		assertTrue(game.carEngine.getLevelGenerator().isInLevelMode);
		GameDriver.back();
		assertEquals(Constant.GAME_INGAME_MENU_LEVEL, GameDriver.state());
	}
}
