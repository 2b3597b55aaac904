package com.garlevel.carrace.boatai;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceEngine;
import com.garlevel.carrace.Constant;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.helper.SoundManager;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Resources;
import com.garlevel.util.Util;
import com.garlevel.util.levels.LevelGenerator;

import java.util.Vector;

/**
 * A police car of the levels that ask for police (LevelGenerator.LEVEL_DATA column 5). One at a
 * time comes up from behind in a side lane to the player's row and keeps pace there. The player
 * destroys it by steering into it; the next one comes TIME_POLICE_HOLD_AFTER_BLAST later. Police
 * cars never end the run.
 */
public class BoatCar {

	/**
	 * One image is shared by every police car. loadCar and unloadCopCar load and free it for all
	 * of them.
	 */
	private static final ImageLoadInfo IMG_COP_CAR = new ImageLoadInfo("cop_car.png", Resources.RESIZE_BOTH);

	/**
	 * Pixels a police car moves up or down per frame, for a 640 high screen; port() scales it.
	 */
	private static int SPEED = 8;

	/**
	 * Static and shared across runs. It holds at most one car, because a car is added only when
	 * the list is empty.
	 */
	private static Vector boatCars = new Vector();

	/**
	 * 0 the left side lane, 1 the right one.
	 */
	int lane;

	/**
	 * Top of the car; it starts just below the screen.
	 */
	int y = Constant.HEIGHT;

	/**
	 * Where the car drives to; -1 keeps it at the player's row.
	 */
	private int finalY = -1;

	private boolean reset = true;

	private boolean hasCollidedWithUser;

	GAnim blast;

	private long blastTime;

	public static Vector getBoatCars() {
		return boatCars;
	}

	/**
	 * Runs once, at the end of Constant.port().
	 */
	public static void port() {
		// Scales the static field in place, so a second call would scale SPEED again.
		SPEED = Util.getScaleValue(SPEED, Constant.yScale);
	}

	public static void loadCar() {
		IMG_COP_CAR.loadImage();
	}

	public static void unloadCopCar() {
		IMG_COP_CAR.clear();
	}

	/**
	 * Brings in a police car when the level wants one and none is on the road, moves the cars and
	 * blasts the one the user's car (top-left carX, carY) touches. A blasted car stays in the list,
	 * unseen once its blast is over, for TIME_POLICE_HOLD_AFTER_BLAST, so the next one waits. The
	 * road objects are left alone: the police keep to the side lanes.
	 */
	public static void update(Vector objects, int carX, int carY, CarRaceEngine engine) {
		LevelGenerator level = engine.getLevelGenerator();
		// A blasted car stays in the list until its hold is over, and that is what delays the next
		// police car.
		if (boatCars.isEmpty() && level.isInLevelMode && level.isPoliceLevel() && !level.isBossEntered()) {
			BoatCar car = new BoatCar();
			car.lane = Util.getRandomNumber(0, 2);
			boatCars.addElement(car);
			SoundManager.getInstance().playSound(SoundManager.SOUND_POLICE);
		}

		for (int i = 0; i < boatCars.size(); i++) {
			BoatCar car = (BoatCar) boatCars.elementAt(i);
			// Dropped by a reset, held long enough after its blast, or driven off the bottom.
			if (!car.reset || (car.blast != null && System.currentTimeMillis() - car.blastTime >= Constant.TIME_POLICE_HOLD_AFTER_BLAST)
					|| (car.finalY >= Constant.HEIGHT && car.y >= Constant.HEIGHT)) {
				// A new car also starts at y = HEIGHT. It is kept because its finalY is -1.
				boatCars.removeElementAt(i);
				// Step back so the element that moved into slot i is not skipped.
				i--;
				continue;
			}
			if (car.blast != null) {
				continue;
			}

			// With finalY -1 the target follows the player's row again on every frame.
			int targetY = car.finalY == -1 ? carY : car.finalY;
			if (car.y > targetY) {
				// Clamped so the car stops on the target instead of overshooting: y 100, target
				// 95, SPEED 8 gives 95, not 92.
				car.y = Math.max(targetY, car.y - SPEED);
			} else {
				car.y = Math.min(targetY, car.y + SPEED);
			}

			// Blasted cars skip this test above, so each car is blasted and reported once.
			if (Util.isRectCollision(carX, carY, Constant.IMG_CAR_USER.getWidth(), Constant.IMG_CAR_USER.getHeight(), car.getX(), car.y, IMG_COP_CAR.getWidth(), IMG_COP_CAR.getHeight())) {
				car.setHasCollidedWithUser(true);
				engine.getLevelHelper().helperEventOccured(1, car, -1);
				car.blast = new GAnim(engine.getBlastTantra(), 1);
				car.blastTime = System.currentTimeMillis();
				SoundManager.getInstance().playSound(SoundManager.SOUND_BLAST);
			}
		}
	}

	public static void paint(Canvas g, Paint paintObject) {
		for (int i = 0; i < boatCars.size(); i++) {
			BoatCar car = (BoatCar) boatCars.elementAt(i);
			if (car.blast != null) {
				// Draws nothing once the blast is over.
				car.blast.render(g, car.getX() + (IMG_COP_CAR.getWidth() >> 1), car.y + (IMG_COP_CAR.getHeight() >> 1), 0, false, paintObject);
			} else {
				GraphicsUtil.drawBitmap(g, IMG_COP_CAR.getImage(), car.getX(), car.y, 0);
			}
		}
	}

	/**
	 * Left edge of the car. LEFT/RIGHT_LANEX_BOAT_CAR hold the lane's centre x at the top and at
	 * the bottom of the screen; the car follows that line by its centre.
	 */
	int getX() {
		int[] laneX = lane == 0 ? Constant.LEFT_LANEX_BOAT_CAR : Constant.RIGHT_LANEX_BOAT_CAR;
		int centreY = y + (IMG_COP_CAR.getHeight() >> 1);
		// Straight line between the two lane x values by the car's centre. For laneX {100, 40},
		// HEIGHT 640, centreY 320 and width 60: 100 + (-60 * 320) / 640 - 30 = 40.
		return laneX[0] + ((laneX[1] - laneX[0]) * centreY) / Constant.HEIGHT - (IMG_COP_CAR.getWidth() >> 1);
	}

	/**
	 * false drops the car from the road at the next update (a new run).
	 */
	public void setReset(boolean reset) {
		this.reset = reset;
	}

	/**
	 * Sends the car to the given top y; Constant.HEIGHT drives it off the bottom (boss coming).
	 */
	public void setFinalY(int finalY) {
		this.finalY = finalY;
	}

	public boolean isHasCollidedWithUser() {
		return hasCollidedWithUser;
	}

	public void setHasCollidedWithUser(boolean hasCollidedWithUser) {
		this.hasCollidedWithUser = hasCollidedWithUser;
	}
}
