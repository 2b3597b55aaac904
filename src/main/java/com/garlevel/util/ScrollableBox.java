/*
 * Draws word-wrapped text in a fixed box and lets the user drag it vertically when it does not
 * fit. The constructor and setHeight decide whether scrolling is needed and, if so, reserve room
 * for an arrow above and below the text window. paint draws the arrows, clips to that window and
 * shifts the text by scrolledY. It also records where the box was drawn, and the pointer handlers
 * test against that position, so paint must run before touches are handled.
 */
package com.garlevel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.gtantra.LineEnumeration;

public class ScrollableBox {

	private static final int ARROW_PADDING = 2;
	private int height, width;
	public String[] text;
	private GFont font;
	private Bitmap downArrow;
	private int origionalHeight;
	private int actualHeight;
	private boolean isScrollable;
	private int startY;
	/**
	 * Text offset, kept between -maxScrolledY and 0; a negative value moves the text up.
	 */
	private int scrolledY;
	private int maxScrolledY;
	private int lastY;
	private int paintX;
	private int paintY;
	private int anchor;

	public ScrollableBox(String text, GFont smallFont, int width, int height, Bitmap downarrow, int anchor) {
		font = smallFont;
		this.text = new LineEnumeration(font, text, width).wrapText(text, width);
		this.origionalHeight = height;
		actualHeight = this.text.length * smallFont.getFontHeight();
		this.anchor = anchor;
		// E.g. box height 200 with a 20-pixel arrow leaves a window of 200 - 40 - 4 = 156,
		// starting 22 pixels down.
		if (height < actualHeight) {
			isScrollable = true;
			startY = downarrow.getHeight() + ARROW_PADDING;
			height -= (downarrow.getHeight() << 1) + (ARROW_PADDING << 1);
		}
		this.width = width;
		this.height = height;
		downArrow = downarrow;
		// How far the text can move: its height beyond the visible window.
		maxScrolledY = actualHeight - height;
		if (isScrollable) {
			// reduce the anchor to a single flag when scrolling
			if ((anchor & 1) != 0) {
				this.anchor = 1;
			} else if ((anchor & 2) != 0) {
				this.anchor = 2;
			} else if ((anchor & 0x10) != 0) {
				this.anchor = 16;
			}
		}
	}

	public void setHeight(int height) {
		this.origionalHeight = height;
		if (height < actualHeight) {
			isScrollable = true;
			startY = downArrow.getHeight() + ARROW_PADDING;
			height -= (downArrow.getHeight() << 1) + (ARROW_PADDING << 1);
		} else {
			isScrollable = false;
			startY = 0;
			scrolledY = 0;
		}
		this.height = height;
		maxScrolledY = actualHeight - height;
	}

	public void paint(Canvas g, int x, int y, Paint paintObject) {
		this.paintX = x;
		this.paintY = y;
		g.save();
		if (isScrollable) {
			// The top arrow shows once the text has moved up, and the bottom one while text
			// remains below.
			if (scrolledY < 0) {
				GraphicsUtil.drawRegion(g, downArrow, 0, 0, downArrow.getWidth(), downArrow.getHeight(), 2, x + (width - downArrow.getWidth() >> 1), y, 0);
			}
			if (scrolledY > -maxScrolledY) {
				GraphicsUtil.drawBitmap(g, downArrow, x + (width - downArrow.getWidth() >> 1), y + origionalHeight - downArrow.getHeight(), 0);
			}
		}
		g.save(Canvas.CLIP_SAVE_FLAG);

		g.clipRect(x, y + startY, x + width, y + startY + height);

		// Shift inside the clip, then undo it; the two saves match the two restores.
		g.translate(0, scrolledY);

		font.drawPage(g, text, x, y + startY, width, height, anchor, paintObject);

		g.translate(0, -(scrolledY));
		g.restore();
		g.restore();
	}

	public boolean isIsScrollable() {
		return isScrollable;
	}

	public int getWidth() {
		return width;
	}

	public int getActualHeight() {
		return actualHeight;
	}

	public int getOrigionalHeight() {
		return origionalHeight;
	}

	public void keyPressed(int gameKey) {
		if (!isScrollable)
			return;
	}

	public void pointerPressed(int x, int y) {
		if (!isScrollable)
			return;
		// Start point for the first drag delta.
		lastY = y;
		if (Util.isInRect(paintX, paintY, width, downArrow.getHeight(), x, y)) {
		} else if (Util.isInRect(paintX, paintY + origionalHeight - downArrow.getHeight(), width, downArrow.getHeight(), x, y)) {
		}
	}

	public void pointerDragged(int x, int y) {
		if (!isScrollable)
			return;
		int dy = y - lastY;
		lastY = y;
		// Only drags inside the whole box, arrows included, scroll; e.g. dragging up 30 pixels
		// from 0 gives -30, clamped at -maxScrolledY.
		if (Util.isInRect(paintX, paintY, width, origionalHeight, x, y)) {
			scrolledY += dy;
			if (scrolledY < -maxScrolledY) {
				scrolledY = -maxScrolledY;
			} else if (scrolledY > 0) {
				scrolledY = 0;
			}
		}
	}
}
