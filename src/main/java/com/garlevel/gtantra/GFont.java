package com.garlevel.gtantra;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Text drawn with Android's default typeface at a fixed pixel size. Colour 0 is white (normal),
 * colour 1 yellow (highlighted); a dark outline keeps both readable on light and dark screens.
 */
public class GFont {

	private static final int[] COLORS = { 0xffffffff, 0xffffd800 };
	private static final int OUTLINE_COLOR = 0xff000000;
	private static final float OUTLINE_WIDTH = 3;

	private final int textSize;
	private final Paint measurePaint = new Paint();
	private final int fontHeight;
	private final int ascent;
	private int color = COLORS[0];

	public GFont(int textSizePx) {
		textSize = textSizePx;
		measurePaint.setTextSize(textSizePx);
		Paint.FontMetricsInt metrics = measurePaint.getFontMetricsInt();
		ascent = metrics.ascent;
		// Height runs from ascent to descent and leaves out the font's leading, so lines are set
		// without extra gap.
		fontHeight = metrics.descent - metrics.ascent;
	}

	/** 0 normal (white), 1 highlighted (yellow). */
	public void setColor(int index) {
		// Only 0 and 1 are valid. Any other index throws ArrayIndexOutOfBoundsException.
		color = COLORS[index];
	}

	/**
	 * Draws one line; the anchor places the text box (see GraphicsUtil). The paint's colour, style,
	 * stroke width and text size are set for the text and given back afterwards.
	 */
	public void drawString(Canvas g, String text, int x, int y, int anchor, Paint p) {
		int left = GraphicsUtil.anchorX(x, getStringWidth(text), anchor);
		// Android's ascent is negative, so the baseline lies below the top: top 100 and ascent -20
		// give baseline 120.
		int baseline = GraphicsUtil.anchorY(y, fontHeight, anchor) - ascent;
		int oldColor = p.getColor();
		float oldSize = p.getTextSize();
		Paint.Style oldStyle = p.getStyle();
		float oldWidth = p.getStrokeWidth();
		p.setTextSize(textSize);
		// The stroke is drawn first and the fill on top of it, so the fill covers the inner half
		// of the outline.
		p.setColor(OUTLINE_COLOR);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(OUTLINE_WIDTH);
		g.drawText(text, left, baseline, p);
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		g.drawText(text, left, baseline, p);
		// The caller's paint is given back unchanged for its next draws.
		p.setColor(oldColor);
		p.setTextSize(oldSize);
		p.setStyle(oldStyle);
		p.setStrokeWidth(oldWidth);
	}

	/** Wraps the text to w and draws it as drawPage(String[]) does. */
	public void drawPage(Canvas g, String text, int x, int y, int w, int h, int anchor, Paint p) {
		drawPage(g, new LineEnumeration(this, text, w).wrapText(text, w), x, y, w, h, anchor, p);
	}

	/**
	 * Draws the lines one font height apart inside the box x, y, w, h: the anchor's horizontal
	 * part places each line in the width, 256 centres the block in h (h -1: no height, the block
	 * starts at y). Lines past h are drawn too; the caller's clip hides them (ScrollableBox
	 * scrolls them in).
	 */
	public void drawPage(Canvas g, String[] lines, int x, int y, int w, int h, int anchor, Paint p) {
		int lineX = x;
		if ((anchor & 16) != 0) {
			lineX = x + (w >> 1);
		} else if ((anchor & 2) != 0) {
			lineX = x + w;
		}
		int lineY = y;
		if ((anchor & 256) != 0 && h != -1) {
			// For h 100 with 3 lines of height 20, the block starts at y + 20. A block taller than
			// h starts above y.
			lineY = y + ((h - lines.length * fontHeight) >> 1);
		}
		for (int i = 0; i < lines.length; i++) {
			// 256 is cleared so the lines are not centred a second time, each on its own y.
			drawString(g, lines[i], lineX, lineY, anchor & ~256, p);
			lineY += fontHeight;
		}
	}

	public int getFontHeight() {
		return fontHeight;
	}

	/** Every character has the font's line height. */
	public int getCharHeight(char c) {
		return fontHeight;
	}

	public int getCharWidth(char c) {
		// Rounded up so measured widths are never too small.
		return (int) Math.ceil(measurePaint.measureText(String.valueOf(c)));
	}

	public int getStringWidth(String text) {
		return (int) Math.ceil(measurePaint.measureText(text));
	}

	/** Number of lines ("\n" separated) times the font height. */
	public int getStringHeight(String text) {
		int lines = 1;
		// Counts each "\n", so a trailing newline adds a line: "a\n" is 2 lines.
		for (int i = text.indexOf('\n'); i != -1; i = text.indexOf('\n', i + 1)) {
			lines++;
		}
		return lines * fontHeight;
	}
}
