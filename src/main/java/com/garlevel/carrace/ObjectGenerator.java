package com.garlevel.carrace;

import com.garlevel.util.Util;

import java.util.Vector;

/**
 * Fills the road as it scrolls, once per step of the road (CarRaceEngine.distance): traffic in
 * the three car lanes (none while a boss is coming), trees beside the road and now and then a NOS
 * bottle. Everything goes through CarRaceEngine.insertObject, the layer that is painted.
 */
public class ObjectGenerator {

	/**
	 * Road steps between two cars: at least CAR_STEPS_MIN, plus up to CAR_STEPS_RANDOM - 1.
	 */
	private static final int CAR_STEPS_MIN = 6;
	private static final int CAR_STEPS_RANDOM = 8;
	private static final int TREE_STEPS = 2;
	private static final int NOS_STEPS_MIN = 40;
	private static final int NOS_STEPS_RANDOM = 40;

	/**
	 * Traffic takes this many more frames per row than the road, so it drives ahead of the user
	 * more slowly and comes down the screen.
	 */
	private static final int CAR_RELATIVE_SPEED = 2;

	/**
	 * A car lane is taken while a car in it has not passed this row. A car only goes into a free
	 * lane, and only while another lane stays free, so the three lanes are never shut together.
	 */
	private static final int LANE_BUSY_BLOCKS = 4;

	private static final Lane[] CAR_LANES = {Constant.LANE_CAR_LEFT, Constant.LANE_CAR_MIDDLE, Constant.LANE_CAR_RIGHT};
	private static final Lane[] TREE_LANES = {Constant.LANE_TREE_LEFT, Constant.LANE_TREE_LEFT_MOST, Constant.LANE_TREE_RIGHT, Constant.LANE_TREE_RIGHT_MOST};
	private static final ObjectType[] CARS = {Constant.OBJECT_TYPE_CAR_BIKE, Constant.OBJECT_TYPE_CAR_BLUE, Constant.OBJECT_TYPE_CAR_SELVER, Constant.OBJECT_TYPE_CAR_RED, Constant.OBJECT_TYPE_CAR_YELLOW};
	private static final ObjectType[] TREES = {Constant.OBJECT_TYPE_TREES, Constant.OBJECT_TYPE_TREE_CO};

	private int lastDistance = -1;
	private int carSteps = CAR_STEPS_MIN;
	private int treeSteps = 0;
	private int nosSteps = NOS_STEPS_MIN;

	/**
	 * Called every frame; does its work once each time the road has moved a step.
	 */
	public void checkInsertObject(CarRaceEngine engine) {
		// At low speed the road moves a step only every few frames; those frames do nothing.
		if (CarRaceEngine.distance == lastDistance) {
			return;
		}
		lastDistance = CarRaceEngine.distance;
		Vector objects = engine.getInsertedObjects();

		// A tree every TREE_STEPS road steps, in a random side lane.
		if (--treeSteps <= 0) {
			treeSteps = TREE_STEPS;
			engine.insertObject(new InsertedObject(TREES[Util.getRandomNumber(0, TREES.length)], TREE_LANES[Util.getRandomNumber(0, TREE_LANES.length)]));
		}

		// carSteps keeps counting down while a boss is in or no lane is free, so the next car
		// comes on the first step that allows one.
		if (--carSteps <= 0 && !engine.getLevelGenerator().isBossEntered()) {
			Lane lane = getFreeCarLane(objects, LANE_BUSY_BLOCKS);
			if (lane != null) {
				// The next car in 6 to 13 road steps.
				carSteps = CAR_STEPS_MIN + Util.getRandomNumber(0, CAR_STEPS_RANDOM);
				engine.insertObject(new InsertedObject(CARS[Util.getRandomNumber(0, CARS.length)], lane, CAR_RELATIVE_SPEED));
			}
		}

		if (--nosSteps <= 0) {
			// A bottle goes only into a lane with no car at all, so no car ever hides it.
			Lane lane = getFreeCarLane(objects, Constant.TOTAL_BLOCKS);
			if (lane != null) {
				// The next bottle in 40 to 79 steps; until a lane is free it is tried again every
				// step.
				nosSteps = NOS_STEPS_MIN + Util.getRandomNumber(0, NOS_STEPS_RANDOM);
				engine.insertObject(new InsertedObject(Constant.OBJECT_TYPE_NOS, lane));
			}
		}
	}

	/**
	 * A random car lane without a car or bottle above row busyBlocks, or null when fewer than two
	 * lanes are free.
	 */
	private Lane getFreeCarLane(Vector objects, int busyBlocks) {
		Lane[] free = new Lane[CAR_LANES.length];
		int freeCount = 0;
		for (int i = 0; i < CAR_LANES.length; i++) {
			if (!isBusy(objects, CAR_LANES[i], busyBlocks)) {
				free[freeCount++] = CAR_LANES[i];
			}
		}
		// With two free, one lane is still free after this one is filled.
		if (freeCount < 2) {
			return null;
		}
		return free[Util.getRandomNumber(0, freeCount)];
	}

	private boolean isBusy(Vector objects, Lane lane, int busyBlocks) {
		for (int i = 0; i < objects.size(); i++) {
			InsertedObject object = (InsertedObject) objects.elementAt(i);
			// Objects whose type cannot be collided with do not take a lane.
			if (object.lane == lane && object.blockId < busyBlocks && object.getObjectType().getCollideState() != ObjectType.COLLIDABLE_NON) {
				return true;
			}
		}
		return false;
	}
}
