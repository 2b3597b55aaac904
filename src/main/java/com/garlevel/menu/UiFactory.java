/*
 * Draws a translucent black box framed by two thin lines across the whole screen.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.carrace.Constant;
import com.garlevel.gtantra.GraphicsUtil;

public class UiFactory {

	public static void drawDeshBox(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setColor(0x88826516);
		// The lines ignore x and width, spanning 0 to WIDTH, and sit just outside the filled area.
		canvas.drawLine(0, y - 1, Constant.WIDTH, y - 1, paint);
		canvas.drawLine(0, y + height, Constant.WIDTH, y + height, paint);
		paint.setColor(0xAA000000);
		GraphicsUtil.fillRect(x, y, width, height, canvas, paint);
	}
}
