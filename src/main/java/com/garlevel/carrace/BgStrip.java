package com.garlevel.carrace;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;

/**
 * The road surface drawn under Constant.IMG_BG: bands of two greys, one row of the road each, that
 * scroll down with the game speed along Constant.LANE_BG_MIDDLE.
 */
public class BgStrip {

	private static final int COLOR_DARK = 0xff484848;
	private static final int COLOR_LIGHT = 0xff585858;

	public static void init() {
		// m stays 0 until calculateParams runs, and getPoint divides by it.
		Constant.LANE_BG_MIDDLE.calculateParams();
		Constant.LANE_BG_MIDDLE.reset();
	}

	public static void update() {
		Constant.LANE_BG_MIDDLE.step(CarRaceEngine.getGameSpeed());
	}

	/**
	 * Band i runs from the moving point of row i - 1 (the top of the screen for the first band) to
	 * that of row i (the bottom of the screen for the last).
	 */
	public static void paint(Canvas g, Paint paintObject) {
		BGLane lane = Constant.LANE_BG_MIDDLE;
		int speed = CarRaceEngine.getGameSpeed();
		int top = 0;
		for (int i = 0; i < Constant.TOTAL_BLOCKS; i++) {
			int bottom = Constant.HEIGHT;
			if (i < Constant.TOTAL_BLOCKS - 1) {
				// Only rows up to TOTAL_BLOCKS - 2 are asked for, since getPoint also reads the
				// row after.
				bottom = lane.getPoint(speed, lane.getStepIndex(), i).getY();
			}
			// The phase flips every row step, so each band takes the other grey and the road seems
			// to move.
			paintObject.setColor(((i + lane.getPhase()) & 1) == 0 ? COLOR_DARK : COLOR_LIGHT);
			GraphicsUtil.fillRect(0, top, Constant.WIDTH, bottom - top, g, paintObject);
			top = bottom;
		}
	}
}
