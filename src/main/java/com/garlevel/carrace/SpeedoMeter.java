package com.garlevel.carrace;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.garlevel.gtantra.GraphicsUtil;

/**
 * The dial in the top right corner: speed as an arc, the distance in the middle, the NOS charges
 * as a bar under it; and the NOS button, while there is a charge to spend.
 */
public class SpeedoMeter {

	private static final int COLOR_ARC = 0xffff8000;
	private static final int COLOR_DIGIT_BOX = 0xff000000;
	private static final int COLOR_NOS_BAR = 0xff303030;
	private static final int COLOR_NOS = 0xff00e0ff;
	private static final int ARC_INSET = 4;
	/**
	 * Displayed speed at which the arc is full.
	 */
	private static final int SPEED_MAX = 100;

	public static void speedoMeterLoad() {
		Constant.IMG_SPEEDOMETER.loadImage();
	}

	public static void unloadSpeedometer() {
		Constant.IMG_SPEEDOMETER.clear();
	}

	/**
	 * speed runs from 0 to SPEED_MAX; nosCount is the number of NOS charges (up to
	 * Constant.NOS_MAX_COUNT). Also places the NOS button: centred on
	 * (Constant.NOS_BUTTON_XPOINT, Constant.NOS_BUTTON_YPOINT), on the right three quarters down,
	 * where CarRaceEngine.pointerPressed finds it.
	 */
	public void drawSpeedoMeter(Canvas g, int speed, int distance, int nosCount, Paint paintObject) {
		int x = Constant.SPEEDOMETER_ARC_XPOINT;
		int y = Constant.SPEEDOMETER_ARC_YPOINT;
		GraphicsUtil.drawBitmap(g, Constant.IMG_SPEEDOMETER.getImage(), x, y, 0);

		paintObject.setColor(COLOR_ARC);
		g.drawArc(new RectF(x + ARC_INSET, y + ARC_INSET, x + Constant.SPEEDOMETER_WIDTH - ARC_INSET, y + Constant.SPEEDOMETER_HEIGHT - ARC_INSET),
				Constant.SPEEDOMETER_START_ANGLE_0_TO_70_KM, (Constant.SPEEDOMETER_ARC_ANGLE * speed) / SPEED_MAX, true, paintObject);

		// The box is at least as tall as the font, even when the digit image height is smaller.
		int digitHeight = Math.max(Constant.HEIGHT_SPEEDO_DIGIT, Constant.GFONT_SOFTKEY.getFontHeight());
		int centreX = x + (Constant.SPEEDOMETER_WIDTH >> 1);
		int centreY = y + (Constant.SPEEDOMETER_HEIGHT >> 1);
		paintObject.setColor(COLOR_DIGIT_BOX);
		GraphicsUtil.fillRect(centreX - (Constant.WIDTH_SPEEDO_DIGIT >> 1), centreY - (digitHeight >> 1), Constant.WIDTH_SPEEDO_DIGIT, digitHeight, g, paintObject);
		paintObject.setColor(Color.WHITE);
		Constant.GFONT_SOFTKEY.setColor(0);
		Constant.GFONT_SOFTKEY.drawString(g, "" + distance, centreX, centreY, 272, paintObject);

		paintObject.setColor(COLOR_NOS_BAR);
		GraphicsUtil.fillRect(Constant.NOSBAR_XPOINT, Constant.NOSBAR_YPOINT, Constant.WIDTH_NITRO, Constant.HEIGHT_NITRO, g, paintObject);
		// The charges fill the bar from XPOINT_NITRO, which is inset from the bar's left end.
		int inset = Constant.XPOINT_NITRO - Constant.NOSBAR_XPOINT;
		// A bar 100 wide with inset 4 and 5 charges gives cells of (100 - 8) / 5 = 18.
		int cellWidth = (Constant.WIDTH_NITRO - (inset << 1)) / Constant.NOS_MAX_COUNT;
		paintObject.setColor(COLOR_NOS);
		for (int i = 0; i < nosCount; i++) {
			// One pixel narrower than a cell, leaving a gap between charges. More than
			// NOS_MAX_COUNT charges run past the bar.
			GraphicsUtil.fillRect(Constant.XPOINT_NITRO + i * cellWidth, Constant.NOSBAR_YPOINT + inset, cellWidth - 1, Constant.HEIGHT_NITRO - (inset << 1), g, paintObject);
		}
		paintObject.setColor(Color.WHITE);

		// Set every frame, even while the button is hidden, so the touch test uses the current
		// screen size.
		Constant.NOS_BUTTON_XPOINT = Constant.WIDTH - Constant.IMG_NOS_BUTTON.getWidth();
		// Three quarters down: 960 on a 1280 px tall screen.
		Constant.NOS_BUTTON_YPOINT = (Constant.HEIGHT * 3) >> 2;
		if (nosCount > 0) {
			GraphicsUtil.drawBitmap(g, Constant.IMG_NOS_BUTTON.getImage(), Constant.NOS_BUTTON_XPOINT, Constant.NOS_BUTTON_YPOINT, 272);
		}
	}
}
