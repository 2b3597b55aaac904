package com.garlevel.carrace;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.carrace.adaptor.UserCarListener;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Resources;

/**
 * The player's car: its image and its collision state. States: 0 normal, 1 blast (the car is
 * not drawn while the blast plays), COLLISION_NOS a NOS bottle picked up (one more charge; the
 * state stays as it was), COLLISION_NOS_BURNING a NOS charge burning for Constant.TIME_NOS_HOLD
 * from setNosTimer, after which the speed goes back to what it was before.
 */
public class UserCar implements UserCarListener {

	private static final int COLLISION_NORMAL = 0;
	private static final int COLLISION_BLAST = 1;
	public static final int COLLISION_NOS = 3;
	private static final int COLLISION_NOS_BURNING = 4;

	/**
	 * Frames the car blinks after a scratch.
	 */
	private static final int SCRATCH_FRAMES = 8;

	private ImageLoadInfo image = new ImageLoadInfo("user_car.png", Resources.RESIZE_BOTH);
	private int collisionState;
	private boolean isUserCarUnderCollisionEffect;
	private long nosTimer;
	private int speedBeforeNos = 5;
	private int scratchFrames;

	public void load() {
		image.loadImage();
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * Draws the car with its top-left corner at (x, y); also ends a NOS burn that has lasted
	 * Constant.TIME_NOS_HOLD.
	 */
	public void paint(int x, int y, Canvas g, Paint paintObject) {
		// Checked only when the car is painted, so a burn ends on the first paint after
		// TIME_NOS_HOLD. The speed saved when the burn began is then put back.
		if (collisionState == COLLISION_NOS_BURNING && System.currentTimeMillis() - nosTimer > Constant.TIME_NOS_HOLD) {
			collisionState = COLLISION_NORMAL;
			CarRaceEngine.gameSpeed = speedBeforeNos;
		}
		if (scratchFrames > 0) {
			scratchFrames--;
		}
		// Blink: with 8 scratch frames the counts after the decrement are 7 down to 0, so the car
		// is hidden on 7, 6, 3 and 2 and drawn on the rest.
		if (collisionState != COLLISION_BLAST && (scratchFrames & 2) == 0) {
			GraphicsUtil.drawBitmap(g, image.getImage(), x, y, 0);
		}
	}

	public int getCollisionState() {
		return collisionState;
	}

	public void setCollisionState(int collisionState) {
		// A picked-up bottle only adds a charge, so the current state is kept.
		if (collisionState == COLLISION_NOS) {
			CarRaceEngine.setNosCouter(1);
			return;
		}
		// The speed is saved only on entering a burn, so a second burn during a burn still returns
		// to the speed from before the first.
		if (collisionState == COLLISION_NOS_BURNING && this.collisionState != COLLISION_NOS_BURNING) {
			speedBeforeNos = CarRaceEngine.getGameSpeed();
		}
		this.collisionState = collisionState;
	}

	/**
	 * Start of the NOS burn, in System.currentTimeMillis() time.
	 */
	public void setNosTimer(long nosTimer) {
		this.nosTimer = nosTimer;
	}

	/**
	 * The car blinks for a few frames.
	 */
	public void userCarScratched() {
		scratchFrames = SCRATCH_FRAMES;
	}

	public UserCarListener getUserCarListener() {
		return this;
	}

	/**
	 * A spark (Constant.CAR_SPARK_OCCURED) costs one step of speed, and the next speed-up waits its
	 * full interval again.
	 */
	public void collisionOccured(int type) {
		if (type == Constant.CAR_SPARK_OCCURED) {
			CarRaceEngine.setGameSpeed(-1);
			CarRaceEngine.resetGameSpeedTime();
		}
	}

	public boolean getIsUserCarUnderCollisionEffect() {
		return isUserCarUnderCollisionEffect;
	}

	public void setIsUserCarUnderCollisionEffect(boolean isUserCarUnderCollisionEffect) {
		this.isUserCarUnderCollisionEffect = isUserCarUnderCollisionEffect;
	}
}
