package com.garlevel.gtantra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap and rectangle drawing with anchors: 1 left, 2 right, 16 horizontal centre (wins over 1
 * and 2), 256 vertical centre, anything else top-left.
 */
public class GraphicsUtil {

	/** Transform bit that mirrors top to bottom (a down arrow becomes an up arrow). */
	private static final int TRANS_MIRROR_VERTICAL = 2;
	/** Transform bit that mirrors left to right (a right arrow becomes a left arrow). */
	private static final int TRANS_MIRROR_HORIZONTAL = 8;

	/** Left edge of a box of width w placed at x with the given anchor. */
	static int anchorX(int x, int w, int anchor) {
		// 16 is tested first, so it wins over 2.
		if ((anchor & 16) != 0) {
			// The shift rounds down: x 100 and w 41 give 80.
			return x - (w >> 1);
		}
		if ((anchor & 2) != 0) {
			return x - w;
		}
		return x;
	}

	/** Top edge of a box of height h placed at y with the given anchor. */
	static int anchorY(int y, int h, int anchor) {
		if ((anchor & 256) != 0) {
			return y - (h >> 1);
		}
		return y;
	}

	public static void drawBitmap(Canvas g, Bitmap img, int x, int y, int anchor) {
		g.drawBitmap(img, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), null);
	}

	public static void fillRect(int x, int y, int w, int h, Canvas g, Paint p) {
		g.drawRect(x, y, x + w, y + h, p);
	}

	public static void drawRegion(Canvas g, Bitmap img, int x, int y, int transform, int anchor) {
		drawRegion(g, img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}

	/**
	 * Draws the w x h region at srcX, srcY of img, mirrored by the transform bits, with the
	 * anchor applied to the drawn box.
	 */
	public static void drawRegion(Canvas g, Bitmap img, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
		int left = anchorX(x, w, anchor);
		int top = anchorY(y, h, anchor);
		// Save and restore keep the mirroring to this one bitmap.
		g.save();
		// The scale pivots on the box centre, so the mirrored image stays in the same box.
		g.scale((transform & TRANS_MIRROR_HORIZONTAL) != 0 ? -1 : 1, (transform & TRANS_MIRROR_VERTICAL) != 0 ? -1 : 1,
				left + w / 2f, top + h / 2f);
		// Source and destination are the same size, so nothing is stretched.
		g.drawBitmap(img, new Rect(srcX, srcY, srcX + w, srcY + h), new Rect(left, top, left + w, top + h), null);
		g.restore();
	}
}
