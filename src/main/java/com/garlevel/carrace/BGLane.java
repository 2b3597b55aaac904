package com.garlevel.carrace;

/**
 * The lane down the middle of the road that the background stripes (BgStrip) run along. It keeps
 * their step between two rows and which stripe colour leads.
 */
public class BGLane extends Lane {

	private int stepIndex;
	private int phase;

	public BGLane(int laneType, int x1, int y1, int x2, int y2) {
		super(laneType, x1, y1, x2, y2);
	}

	public void reset() {
		stepIndex = 0;
		phase = 0;
	}

	/**
	 * One frame at the given road speed, as CarRaceEngine steps the road: after speed steps the
	 * stripes have moved one row, so the colours swap rows.
	 */
	public void step(int speed) {
		// With speed 3, stepIndex runs 0, 1, 2, then wraps with a phase flip: one row per 3
		// frames. A speed of 1 or less flips every frame.
		if (stepIndex >= speed - 1) {
			stepIndex = 0;
			phase ^= 1;
		} else {
			stepIndex++;
		}
	}

	public int getStepIndex() {
		return stepIndex;
	}

	public int getPhase() {
		return phase;
	}
}
