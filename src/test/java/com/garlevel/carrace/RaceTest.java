/*
 * Robolectric tests of the race. One test plays from the menu with keys and taps until a placed
 * car causes a crash. Others put objects on lanes of their own and feed them to
 * InsertedObject.update to check scratches, push-backs, pickups and crashes. The rest check the
 * NOS charge limit and timer, the fixed-point lane maths and push-away point, and where the
 * divider lanes sit on screen. race() reaches GAME_PLAY without going through the menus, and
 * drive() keeps help screens dismissed while frames run.
 */
package com.garlevel.carrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The race: the road, its traffic, steering, collisions and NOS.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	/**
	 * The lanes of the traffic cars; any collidable object met in play must be on one of them.
	 */
	private static final Lane[] CAR_LANES = {Constant.LANE_CAR_LEFT, Constant.LANE_CAR_MIDDLE, Constant.LANE_CAR_RIGHT};

	private CarRaceCanvas game;

	/** Starts the game and a race straight from the menus' loading. */
	private CarRaceEngine race() {
		// Menu loading and then race loading are each given two frames; level mode is switched off
		// first so the race is not a challenge level, and the help flag is cleared so no help
		// screen holds the race.
		GameDriver.start();
		game = CarRaceCanvas.getInstance();
		game.setGameState(Constant.GAME_LOADING_MENU);
		GameDriver.untilState(Constant.GAME_MENU, 2);
		game.carEngine.getLevelGenerator().isInLevelMode = false;
		game.setGameState(Constant.GAME_LOADING_INGAME);
		GameDriver.untilState(Constant.GAME_PLAY, 2);
		CarRaceEngine.isHelpDisplay = false;
		return game.carEngine;
	}

	/** Frames of play with the help screens dismissed. */
	private void drive(int frames) {
		// Stops as soon as the state leaves GAME_PLAY, so a crash ends the loop; the help flag is
		// cleared before every frame in case play sets it again.
		for (int i = 0; i < frames && GameDriver.state() == Constant.GAME_PLAY; i++) {
			CarRaceEngine.isHelpDisplay = false;
			GameDriver.frames(1);
		}
	}

	private static int carCentreX() {
		// Screen x of the middle of the user's car: its left x plus half the sprite width.
		return CarRaceEngine.getCurrentCarX() + (Constant.IMG_CAR_USER.getWidth() >> 1);
	}

	@Test
	public void playFillsTheRoadSteersAndACrashEndsInGameOver() {
		GameDriver.start();
		GameDriver.untilState(Constant.GAME_MENU, 200);
		GameDriver.key(KeyEvent.KEYCODE_DPAD_CENTER);
		GameDriver.untilState(Constant.GAME_PLAY, 5);
		CarRaceEngine engine = CarRaceCanvas.getInstance().carEngine;
		drive(5);

		int x = CarRaceEngine.getCurrentCarX();
		// One left key must move the car left within four frames; a tap near the right edge in the
		// top quarter of the screen then moves it right.
		GameDriver.key(KeyEvent.KEYCODE_DPAD_LEFT);
		drive(4);
		assertTrue(CarRaceEngine.getCurrentCarX() < x);
		x = CarRaceEngine.getCurrentCarX();
		GameDriver.tap(Constant.WIDTH - 40, Constant.HEIGHT >> 2);
		drive(2);
		assertTrue(CarRaceEngine.getCurrentCarX() > x);

		InsertedObject car = null;
		// Plays up to 200 frames until the engine has placed a collidable object, keeping the last
		// one found in that frame.
		for (int i = 0; i < 200 && car == null; i++) {
			drive(1);
			Vector objects = engine.getInsertedObjects();
			for (int j = 0; j < objects.size(); j++) {
				InsertedObject object = (InsertedObject) objects.elementAt(j);
				if (object.getObjectType().getCollideState() == ObjectType.COLLIDABLE) {
					car = object;
				}
			}
		}
		assertNotNull(car);
		assertTrue(Arrays.asList(CAR_LANES).contains(car.lane));
		assertTrue(CarRaceEngine.distance > 0);

		// back to the middle lane, where a car comes down
		GameDriver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		drive(4);
		// After the user is steered back to the middle lane, a red car is put there at step 2;
		// within 200 frames it must hit the user, giving GAME_COLLISION with collision state 1 and
		// then game over.
		engine.insertObject(new InsertedObject(Constant.OBJECT_TYPE_CAR_RED, Constant.LANE_CAR_MIDDLE, 2));
		drive(200);
		assertEquals(Constant.GAME_COLLISION, GameDriver.state());
		assertEquals(1, Constant.IMG_CAR_USER.getCollisionState());
		GameDriver.untilState(Constant.GAME_OVER, 200);
	}

	/** An object at block's row (at step), centred at x, on a lane of its own. */
	private static InsertedObject at(ObjectType type, GAnim anim, int x, int block, int step) {
		int y = Constant.YPOINT[block];
		// A lane from (x, YPOINT[block]) to (x + 1, YPOINT[block] + 64) is all but vertical, so
		// the object stays near x; blockId and stepIndex put it on that block's row at that step,
		// and anim is used only when given.
		Lane lane = new Lane(2, x, y, x + 1, y + 64);
		lane.calculateParams();
		InsertedObject object = anim == null ? new InsertedObject(type, lane) : new InsertedObject(type, lane, anim);
		object.blockId = block;
		object.stepIndex = step;
		return object;
	}

	@Test
	public void collisionsScratchPushBackCrashAndPickUp() {
		CarRaceEngine engine = race();
		UserCar user = Constant.IMG_CAR_USER;
		// These are taken before any collision so each case can place an object relative to the
		// user's car and check whether the car moved.
		int centreX = carCentreX();
		int half = user.getWidth() >> 1;
		int carHalf = Constant.IMG_CARS_RED[0].getWidth() >> 1;
		int carPosX = CarRaceEngine.getCarPosX();
		Vector objects = new Vector();

		// side to side, the edges all but touching: a scratch, the car keeps its place
		objects.addElement(at(Constant.OBJECT_TYPE_CAR_RED, null, centreX + half + carHalf - (Constant.CAR_SCRATCHES - 1), 6, 0));
		InsertedObject.update(objects, engine);
		assertEquals(Constant.GAME_PLAY, GameDriver.state());
		assertTrue(user.getIsUserCarUnderCollisionEffect());
		assertEquals(6, CarRaceEngine.getGameSpeed());
		assertEquals(carPosX, CarRaceEngine.getCarPosX());

		// a car just behind the user's: pushed back up the road, slowed again
		user.setIsUserCarUnderCollisionEffect(false);
		objects.removeAllElements();
		// Row 7 here and row 6 in the crash case below tell behind from ahead: this car pushes the
		// user's car up the road, so carPosY drops below currentCarY, speed becomes 7 and no crash
		// state is set.
		objects.addElement(at(Constant.OBJECT_TYPE_CAR_RED, null, centreX, 7, 0));
		InsertedObject.update(objects, engine);
		assertEquals(Constant.GAME_PLAY, GameDriver.state());
		assertTrue(user.getIsUserCarUnderCollisionEffect());
		assertEquals(7, CarRaceEngine.getGameSpeed());
		assertTrue(CarRaceEngine.getCarPosY() < CarRaceEngine.getCurrentCarY());
		assertEquals(0, user.getCollisionState());

		// a NOS bottle under the car is taken: one charge, which FIRE burns
		objects.removeAllElements();
		// The bottle must leave the list when taken, and the FIRE that burns it sets speed 2.
		objects.addElement(at(Constant.OBJECT_TYPE_NOS, null, centreX, 6, 2));
		InsertedObject.update(objects, engine);
		assertTrue(objects.isEmpty());
		engine.callKeyPress(Constant.FIRE, Constant.FIRE);
		assertEquals(2, CarRaceEngine.getGameSpeed());

		// coins and money go to the level helper
		final List<Integer> events = new ArrayList<Integer>();
		// The lambda keeps only the event ids; a coin and then money must give 0 and 3, and the
		// level generator is put back as helper afterwards.
		engine.setLevelHelper((id, object, value) -> events.add(id));
		GTantra coins = new GTantra();
		// The coin object needs a GAnim, built from coinanim.GT data read through the application
		// context.
		coins.Load(GTantra.getFileByteData("/coinanim.GT", RuntimeEnvironment.getApplication()), true);
		objects.addElement(at(Constant.OBJECT_TYPE_COIN, new GAnim(coins, 0), centreX, 6, 2));
		InsertedObject.update(objects, engine);
		objects.addElement(at(Constant.OBJECT_TYPE_MONEY, null, centreX, 6, 2));
		InsertedObject.update(objects, engine);
		engine.setLevelHelper(engine.getLevelGenerator());
		assertEquals("[0, 3]", events.toString());
		assertTrue(objects.isEmpty());

		// a car just ahead: a crash
		InsertedObject ahead = at(Constant.OBJECT_TYPE_CAR_BLUE, null, centreX, 6, 0);
		objects.addElement(ahead);
		InsertedObject.update(objects, engine);
		assertEquals(Constant.GAME_COLLISION, GameDriver.state());
		assertEquals(1, user.getCollisionState());
		assertEquals(1, ahead.getCollisionState());
	}

	@Test
	public void nosChargesStopAtThreeAndEachBurnsForItsTime() {
		CarRaceEngine engine = race();
		UserCar user = Constant.IMG_CAR_USER;
		Canvas canvas = new Canvas(Bitmap.createBitmap(Constant.WIDTH, Constant.HEIGHT, Bitmap.Config.ARGB_8888));
		Paint paint = new Paint();

		// With no charge, FIRE leaves the speed at 5.
		engine.callKeyPress(Constant.FIRE, Constant.FIRE);
		assertEquals(5, CarRaceEngine.getGameSpeed());
		// Four pickups are given, but the charges stop at three; each pickup leaves the collision
		// state at 0.
		for (int i = 0; i < 4; i++) {
			user.setCollisionState(UserCar.COLLISION_NOS);
			assertEquals(0, user.getCollisionState());
		}
		for (int i = 0; i < 3; i++) {
			// For each burn, FIRE gives speed 2 and state 4, and a paint inside the hold keeps
			// speed 2; after the hold, a paint ends the burn with speed 5 and state 0.
			engine.callKeyPress(Constant.FIRE, Constant.FIRE);
			assertEquals(2, CarRaceEngine.getGameSpeed());
			assertEquals(4, user.getCollisionState());
			user.paint(0, 0, canvas, paint);
			assertEquals(2, CarRaceEngine.getGameSpeed());
			// a burn begun TIME_NOS_HOLD ago, whatever clock the game reads
			user.setNosTimer(-Constant.TIME_NOS_HOLD - 1);
			user.paint(0, 0, canvas, paint);
			assertEquals(5, CarRaceEngine.getGameSpeed());
			assertEquals(0, user.getCollisionState());
		}
		// A fourth FIRE finds no charge left, which shows the fourth pickup was not kept.
		engine.callKeyPress(Constant.FIRE, Constant.FIRE);
		assertEquals(5, CarRaceEngine.getGameSpeed());
		assertFalse(user.getCollisionState() == 4);
	}

	@Test
	public void lanesAndPushBackInFixedPoint() {
		// getM and getC describe the line x = ((y - c) << 14) / m. For (10, 20) to (12, 26), m is
		// 6 / 2 = 3, shifted by 14, and c = 20 - 3 * 10 = -10, so y 20 gives 30 / 3 = 10. For
		// (138, 0) to (84, 641), x comes back 138 at y 0 and 84 within one at y 641.
		int m = MathUtil.getM(138, 0, 84, 641);
		int c = MathUtil.getC(138, 0, m);
		assertEquals(138, ((0 - c) << 14) / m);
		assertEquals(84, ((641 - c) << 14) / m, 1);
		assertEquals(3 << 14, MathUtil.getM(10, 20, 12, 26));
		assertEquals(-10, MathUtil.getC(10, 20, 3 << 14));

		Lane lane = new Lane(3, 138, 0, 84, 641);
		lane.calculateParams();
		assertEquals(45, lane.getMaxDistance(5));
		// For each block but the last, step 0 must lie on YPOINT[block] and, within a pixel, on
		// the lane's straight line, with TOTAL_BLOCKS as user data; step 4 must fall strictly
		// before the next row.
		for (int block = 0; block < Constant.TOTAL_BLOCKS - 1; block++) {
			Point start = lane.getPoint(5, 0, block);
			assertEquals(Constant.YPOINT[block], start.getY());
			assertEquals(138 + (84 - 138) * start.getY() / 641.0, start.getX(), 1);
			assertEquals(Constant.TOTAL_BLOCKS, start.getUserData());
			Point last = lane.getPoint(5, 4, block);
			assertTrue(last.getY() > start.getY() && last.getY() < Constant.YPOINT[block + 1]);
		}

		// For each position, including one that coincides with (100, 100), the returned point must
		// be more than 35 (20 + 15) from (100, 100) and, by a non-negative dot product, on the
		// same side as the given position; the coinciding case has no side and must move to a
		// smaller y.
		int[][] cars = {{100, 50}, {130, 100}, {70, 140}, {100, 100}};
		for (int[] car : cars) {
			Point p = MathUtil.getSKipPoint(100, 100, 20, car[0], car[1], 15);
			double dx = p.getX() - 100;
			double dy = p.getY() - 100;
			assertTrue(Math.sqrt(dx * dx + dy * dy) > 35);
			// on the side of the object the car was on
			assertTrue(dx * (car[0] - 100) + dy * (car[1] - 100) >= 0);
		}
		assertTrue(MathUtil.getSKipPoint(100, 100, 20, 100, 100, 15).getY() < 100);
	}

	@Test
	public void dividerLanesRunBetweenTheCarLanesOnScreen() {
		race();
		// For each row, the left divider's step-0 x must lie between the left and middle car
		// lanes, and the right divider must mirror it about the screen centre within a pixel; on
		// rows inside the screen, the left divider must be in the left half.
		for (int block = 0; block < Constant.TOTAL_BLOCKS - 1; block++) {
			int left = Constant.LANE_DIVIDER_LEFT.getPoint(5, 0, block).getX();
			int y = Constant.YPOINT[block];
			assertTrue(Constant.LANE_CAR_LEFT.getPoint(5, 0, block).getX() < left);
			assertTrue(left < Constant.LANE_CAR_MIDDLE.getPoint(5, 0, block).getX());
			assertEquals(Constant.WIDTH - left, Constant.LANE_DIVIDER_RIGHT.getPoint(5, 0, block).getX(), 1);
			if (y >= 0 && y < Constant.HEIGHT) {
				assertTrue(left > 0 && left < Constant.WIDTH >> 1);
			}
		}
	}
}
