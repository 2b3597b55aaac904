package com.garlevel.carrace;

import com.garlevel.util.Util;

/**
 * A straight lane objects move along, from (x1, y1) to (x2, y2) in 360x640 reference coordinates
 * until port() scales it. Objects on it step through the rows of Constant.YPOINT like the road.
 * The lane must not be vertical (x1 != x2).
 */
public class Lane {

	protected int laneType;
	protected int x1;
	protected int y1;
	protected int x2;
	protected int y2;

	/**
	 * Slope in 14-bit fixed point and offset, set by calculateParams().
	 */
	protected int m;
	protected int c;

	public Lane(int laneType, int x1, int y1, int x2, int y2) {
		this.laneType = laneType;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/**
	 * Scales the ends by the screen's percentage difference from the reference size. Once only.
	 */
	public void port(int xScale, int yScale) {
		// Scales in place, so a second call would scale the lane again.
		x1 = Util.getScaleValue(x1, xScale);
		y1 = Util.getScaleValue(y1, yScale);
		x2 = Util.getScaleValue(x2, xScale);
		y2 = Util.getScaleValue(y2, yScale);
	}

	public void calculateParams() {
		m = MathUtil.getM(x1, y1, x2, y2);
		c = MathUtil.getC(x1, y1, m);
	}

	/**
	 * The point on this lane at step stepIndex of speed + 1 steps between rows blockId and blockId
	 * + 1, as CarRaceEngine.getPoint interpolates; its user data is the number of rows.
	 */
	public Point getPoint(int speed, int stepIndex, int blockId) {
		int yStart = Constant.YPOINT[blockId];
		int yEnd = Constant.YPOINT[blockId + 1];
		// Row height in fixed point, split into speed + 1 steps. Rows at 100 and 164 with speed 3:
		// 64 * 16384 / 4 = 262144; at stepIndex 2, yn = 100 + 32 = 132.
		int XD1 = ((yEnd - yStart) * (1 << Constant.FLOAT_POINT_CONSTANT)) / (speed + 1);
		int yn = yStart + (XD1 * stepIndex >> Constant.FLOAT_POINT_CONSTANT);
		// m must not be 0: a horizontal lane would divide by zero here.
		int xn = (((yn - c) << Constant.FLOAT_POINT_CONSTANT) / m);

		Point point = new Point(xn, yn);
		point.setUserData(Constant.TOTAL_BLOCKS);
		return point;
	}

	/**
	 * Steps from the first row to the last at this speed.
	 */
	public int getMaxDistance(int speed) {
		// With 10 rows at speed 4: 36 steps.
		return (Constant.TOTAL_BLOCKS - 1) * speed;
	}
}
