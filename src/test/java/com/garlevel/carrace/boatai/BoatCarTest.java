package com.garlevel.carrace.boatai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.CarRaceEngine;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Police cars in a race of the challenge levels.
 */
@RunWith(RobolectricTestRunner.class)
public class BoatCarTest {

	private CarRaceCanvas game;

	/** Starts the challenge level from the menu and taps its brief away. */
	private void race(int levelIndex) {
		// The level is set before loading; the tap dismisses its brief.
		game.carEngine.getLevelGenerator().setCurrentLevel(levelIndex);
		game.setGameState(Constant.GAME_LOADING_INGAME);
		GameDriver.untilState(Constant.GAME_CHALLENGE, 5);
		GameDriver.tap(180, 320);
		assertEquals(Constant.GAME_PLAY, GameDriver.state());
	}

	/** Plays frames on a road without traffic and with help screens dismissed. */
	private void drive(int frames) {
		for (int i = 0; i < frames && GameDriver.state() == Constant.GAME_PLAY; i++) {
			// Traffic is removed before every frame, so only a police car can touch the player.
			game.carEngine.getInsertedObjects().removeAllElements();
			CarRaceEngine.isHelpDisplay = false;
			GameDriver.frames(1);
		}
	}

	private BoatCar police() {
		// Exactly one police car at a time.
		assertEquals(1, BoatCar.getBoatCars().size());
		return (BoatCar) BoatCar.getBoatCars().elementAt(0);
	}

	/** Waits for the police car beside the player and steers into it with the keys. */
	private BoatCar hitPolice() {
		drive(40);
		BoatCar car = police();
		// After 40 frames the police car is level with the player's car.
		assertEquals(CarRaceEngine.getCurrentCarY(), car.y);
		assertFalse(car.isHasCollidedWithUser());
		// Steers towards the police car's side: left for lane 0, right otherwise.
		int key = car.lane == 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		for (int i = 0; i < 3; i++) {
			GameDriver.key(key);
			drive(5);
		}
		assertTrue(car.isHasCollidedWithUser());
		// A hit police car does not crash the player.
		assertNotEquals(1, Constant.IMG_CAR_USER.getCollisionState());
		return car;
	}

	@Test
	public void policeComeBesideThePlayerOnlyInPoliceLevelsAndAHitOneCountsDestroyed() {
		GameDriver.start();
		game = CarRaceCanvas.getInstance();
		game.setGameState(Constant.GAME_LOADING_MENU);
		GameDriver.untilState(Constant.GAME_MENU, 2);

		// row 1: coins only
		race(1);
		drive(40);
		assertEquals(0, BoatCar.getBoatCars().size());

		// row 22 asks for police and a boss: when the boss comes they drive off the bottom
		race(22);
		drive(40);
		assertEquals(CarRaceEngine.getCurrentCarY(), police().y);
		// Jumps the distance so the boss comes; the police must be gone within 60 frames.
		CarRaceEngine.distance = 400;
		drive(60);
		assertEquals(0, BoatCar.getBoatCars().size());

		// row 23: the next police car comes only TIME_POLICE_HOLD_AFTER_BLAST after a blast
		race(23);
		BoatCar first = hitPolice();
		drive(60);
		// For 60 frames after a blast, no new police car replaces the hit one.
		assertEquals(first, police());
		// Under Robolectric, SystemClock.sleep moves the simulated clock forward instead of
		// blocking.
		SystemClock.sleep(Constant.TIME_POLICE_HOLD_AFTER_BLAST);
		drive(2);
		assertNotEquals(first, police());

		// row 6: destroying one police car wins
		race(6);
		hitPolice();
		drive(20);
		assertEquals(Constant.GAME_CHALLENGE_WON, GameDriver.state());
	}
}
