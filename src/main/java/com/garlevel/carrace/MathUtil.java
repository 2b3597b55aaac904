package com.garlevel.carrace;

/**
 * Straight lines y = m*x + c with m in 14-bit fixed point (Constant.FLOAT_POINT_CONSTANT), so that
 * x = ((y - c) << 14) / m.
 */
public class MathUtil {

	/**
	 * Slope of the line through both points, times 2^14. x1 must differ from x2.
	 */
	public static int getM(int x1, int y1, int x2, int y2) {
		// (0, 0) to (100, 200): (200 << 14) / 100 = 32768, a slope of 2.0. A y difference of
		// 131072 or more overflows the shift.
		return ((y2 - y1) << Constant.FLOAT_POINT_CONSTANT) / (x2 - x1);
	}

	/**
	 * Offset of the line with slope m (times 2^14) through (x, y).
	 */
	public static int getC(int x, int y, int m) {
		return y - ((m * x) >> Constant.FLOAT_POINT_CONSTANT);
	}

	/**
	 * Where a car of half-width pr centred at (px, py) ends when pushed back from an object of
	 * half-width r centred at (cx, cy): on the line from the object's centre through the car's
	 * centre, one pixel further than r + pr from the object's centre, so they no longer touch. A
	 * car right on the centre is pushed straight up.
	 */
	public static Point getSKipPoint(int cx, int cy, int r, int px, int py, int pr) {
		int dx = px - cx;
		int dy = py - cy;
		if (dx == 0 && dy == 0) {
			dy = -1;
		}
		// dx = 3, dy = 4 and r + pr + 1 = 10: scale 2, so the car ends at (cx + 6, cy + 8).
		double scale = (r + pr + 1) / Math.sqrt(dx * dx + dy * dy);
		return new Point(cx + (int) Math.round(dx * scale), cy + (int) Math.round(dy * scale));
	}
}
