package com.garlevel.util.levels;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.CarRaceEngine;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.GameDriver;
import com.garlevel.carrace.boatai.BoatCar;
import com.garlevel.menu.GallaryScreen;
import com.garlevel.util.GlobalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The goals of the challenge levels (LEVEL_DATA rows) and the unlock they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelGeneratorTest {

	private CarRaceCanvas game;
	private LevelGenerator level;

	@Before
	public void startToMenu() {
		GameDriver.start();
		game = CarRaceCanvas.getInstance();
		// From the loading menu the game must reach the menu within 2 frames.
		game.setGameState(Constant.GAME_LOADING_MENU);
		GameDriver.untilState(Constant.GAME_MENU, 2);
	}

	/** A fresh generator on the level, the game back on the menu. */
	private void startLevel(int index) {
		// Back on the menu, so a won or lost state from before does not remain for step() to read.
		game.setGameState(Constant.GAME_MENU);
		level = new LevelGenerator();
		level.setCurrentLevel(index);
		level.reset();
		// distance is static, so it is cleared for each level.
		CarRaceEngine.distance = 0;
	}

	private void events(int id, Object object, int times) {
		for (int i = 0; i < times; i++) {
			level.helperEventOccured(id, object, -1);
		}
	}

	/** One road step: where the level is checked for won or lost. */
	private int step() {
		level.helperEventOccured(2, null, 0);
		return GameDriver.state();
	}

	@Test
	public void levelIsWonWhenAllGoalsAreMetAndLostWhenTimeRunsOut() {
		// row 8: more than 104 km and more than 65 coins in 130 seconds
		startLevel(8);
		CarRaceEngine.distance = 105;
		assertEquals(Constant.GAME_MENU, step());
		// 65 coins is not more than 65; the 66th meets the goal.
		events(0, null, 65);
		assertEquals(Constant.GAME_MENU, step());
		events(0, null, 1);
		assertEquals(Constant.GAME_CHALLENGE_WON, step());

		// the 130 seconds tick away one per second of the (Robolectric) clock
		startLevel(8);
		CarRaceEngine.distance = 105;
		// 129 seconds pass with the level still running, and the 130th loses it. 1001 ms makes
		// each sleep strictly longer than a second.
		for (int i = 1; i < 130; i++) {
			SystemClock.sleep(1001);
			assertEquals(Constant.GAME_MENU, step());
		}
		SystemClock.sleep(1001);
		assertEquals(Constant.GAME_CHALLENGE_LOST, step());

		// row 2: 200 money, reached exactly
		startLevel(2);
		// Two events of id 3 reach the 200 exactly, and exactly reaching it counts.
		events(3, null, 1);
		assertEquals(Constant.GAME_MENU, step());
		events(3, null, 1);
		assertEquals(Constant.GAME_CHALLENGE_WON, step());
	}

	@Test
	public void bossLevelEndsOnlyWhenTheBossIsReached() {
		// row 0: more than 60 km and the boss
		startLevel(0);
		CarRaceEngine.distance = 61;
		assertEquals(Constant.GAME_MENU, step());
		events(4, null, 1);
		// The boss event decides the level by itself, without a road step.
		assertEquals(Constant.GAME_CHALLENGE_WON, GameDriver.state());

		startLevel(0);
		CarRaceEngine.distance = 30;
		events(4, null, 1);
		// Reaching the boss before the distance goal loses the level.
		assertEquals(Constant.GAME_CHALLENGE_LOST, GameDriver.state());
	}

	@Test
	public void eachDestroyedPoliceCarCountsOnce() {
		// row 13: more than 85 coins and 2 police cars
		startLevel(13);
		events(0, null, 86);
		BoatCar first = new BoatCar();
		first.setHasCollidedWithUser(true);
		// The same car destroyed twice counts once.
		events(1, first, 2);
		assertEquals(Constant.GAME_MENU, step());
		// A car that never collided with the user does not count.
		events(1, new BoatCar(), 1);
		assertEquals(Constant.GAME_MENU, step());
		BoatCar second = new BoatCar();
		second.setHasCollidedWithUser(true);
		events(1, second, 1);
		assertEquals(Constant.GAME_CHALLENGE_WON, step());

		// the level played again: the car destroyed last before counts when it is destroyed first
		game.setGameState(Constant.GAME_MENU);
		level.reset();
		events(0, null, 86);
		events(1, second, 1);
		events(1, first, 1);
		assertEquals(Constant.GAME_CHALLENGE_WON, step());
	}

	@Test
	public void winningUnlocksOnlyTheNextOfTheCurrentCountAndIsKept() {
		// Clears the stored unlock count, so earlier runs do not affect the test.
		GlobalStorage.getInstance().remove("challange");
		GallaryScreen.MAX_UNLOCAKED_CHALLANGES = 3;
		LevelGenerator played = game.carEngine.getLevelGenerator();
		played.setCurrentLevel(0);
		// Winning level 0 with 3 unlocked changes nothing. Only winning level 2, the last
		// unlocked, opens a 4th.
		played.updateLevel();
		assertEquals(3, GallaryScreen.MAX_UNLOCAKED_CHALLANGES);
		played.setCurrentLevel(2);
		played.updateLevel();
		assertEquals(4, GallaryScreen.MAX_UNLOCAKED_CHALLANGES);

		GallaryScreen.MAX_UNLOCAKED_CHALLANGES = 1;
		// Loading the challenges screen reads back the stored 4.
		game.getChallengesMenu().loadchallagesScreen();
		assertEquals(4, GallaryScreen.MAX_UNLOCAKED_CHALLANGES);
	}
}
