package com.garlevel.gtantra;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Plays one anim of a GTantra. Each render draws the current frame and counts one call towards
 * the frame's time; the listener hears of each frame change and of the end of a non-looping play.
 */
public class GAnim {

	public GTantra gTantra;
	private int animId;
	/** Position in the anim and render calls spent on it. */
	private int position;
	private int calls;
	private boolean animationOver;
	private GAnimListener animListener;
	private Object userData;

	public GAnim(GTantra gTantra, int animId) {
		this.gTantra = gTantra;
		this.animId = animId;
	}

	/**
	 * Draws the current frame at x, y (frames are centred on their point) and moves the anim on.
	 * A looping play starts again after the last frame; otherwise the anim is over and draws
	 * nothing until reset.
	 */
	public void render(Canvas g, int x, int y, int transform, boolean loop, Paint p) {
		if (animationOver) {
			return;
		}
		// The frame is drawn before the call is counted, so a frame with time T is drawn T times.
		// A time of 0 or 1 draws it once.
		gTantra.drawFrame(g, gTantra._iAnimFrames[getCurrentFrame()][0], x, y, transform);
		calls++;
		if (calls < gTantra._iAnimFrames[getCurrentFrame()][1]) {
			return;
		}
		calls = 0;
		// For an anim of 3 entries, position runs 0, 1, 2, and then the anim loops or ends.
		if (position + 1 < gTantra._animLength[animId]) {
			position++;
		} else if (loop) {
			position = 0;
		} else {
			// The last frame has been shown for its full time. The listener gets animationOver,
			// not frameChanged.
			animationOver = true;
			if (animListener != null) {
				animListener.animationOver(this);
			}
			return;
		}
		if (animListener != null) {
			animListener.frameChanged(this);
		}
	}

	/** Back to the first frame, ready to play again. */
	public void reset() {
		position = 0;
		calls = 0;
		animationOver = false;
	}

	public boolean isAnimationOver() {
		return animationOver;
	}

	public int getAnimId() {
		return animId;
	}

	/** Index of the current entry in gTantra._iAnimFrames. */
	public int getCurrentFrame() {
		// For example, an anim starting at entry 5 with position 1 is on entry 6.
		return gTantra._animStart[animId] + position;
	}

	public void setAnimListener(GAnimListener animListener) {
		this.animListener = animListener;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return userData;
	}
}
