/*
 * Robolectric tests of GFont text layout: word wrapping through LineEnumeration, drawing a page
 * centred in a box, and the dark outline drawn round glyphs. Each test builds a GFont of size 20,
 * and the drawing tests judge the result by scanning the bitmap for the bounds of ink rather than
 * by exact pixels.
 */
package com.garlevel.gtantra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineEnumerationTest {

	@Test
	public void wrapsAtWidthAndNewlinesWithLongWordAlone() {
		GFont font = new GFont(20);
		// The width is exactly that of "aa bb", so that pair fits on one line and nothing wider
		// does.
		int width = font.getStringWidth("aa bb");
		String text = "aa bb cc \n\n dd Supercalifragilistic ee";
		String[] lines = new LineEnumeration(font, text, width).wrapText(text, width);
		// The double newline gives the empty line, spaces at line ends are dropped, and the long
		// word is wider than the limit yet gets a line of its own instead of being split.
		assertArrayEquals(new String[] { "aa bb", "cc", "", "dd", "Supercalifragilistic", "ee" }, lines);
		assertEquals(3 * font.getFontHeight(), font.getStringHeight("a\nb\nc"));
	}

	@Test
	public void drawPageCentresTheLinesInTheBox() {
		GFont font = new GFont(20);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		font.drawPage(new Canvas(bitmap), new String[] { "WWW", "WWW" }, 0, 0, 200, 200, 272, new Paint());
		// Bounds start inverted (left at 200, right at 0) so the first inked pixel sets all four.
		int left = 200, right = 0, top = 200, bottom = 0;
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (bitmap.getPixel(x, y) != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		// Centred across means left + right lies within 4 of 200, the box width, and right - left
		// > 20 rules out a nearly empty drawing.
		assertTrue("ink " + left + ".." + right, Math.abs(left + right - 200) <= 4 && right - left > 20);
		// Down the box the ink must stay within about one font height of the centre line at 100.
		assertTrue("ink " + top + ".." + bottom, top > 100 - font.getFontHeight() - 2 && bottom < 100 + font.getFontHeight() + 2);
	}

	/** On white, the text's dark edge goes round the glyphs on every side (the soft keys on HighScore). */
	@Test
	public void outlineSurroundsTheTextOnWhite() {
		GFont font = new GFont(20);
		font.setColor(1);
		Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffffffff);
		font.drawString(new Canvas(bitmap), "Back", 10, 10, 0, new Paint());
		int[] fill = { 100, 40, 0, 0 }, dark = { 100, 40, 0, 0 };
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 100; x++) {
				int c = bitmap.getPixel(x, y);
				// Low blue with high red counts as the fill colour, and otherwise low green counts
				// as the dark edge; the pure white background matches neither.
				int[] box = (c & 0xff) < 80 && (c >> 16 & 0xff) > 200 ? fill : (c >> 8 & 0xff) < 80 ? dark : null;
				if (box != null) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x);
					box[3] = Math.max(box[3], y);
				}
			}
		}
		// The dark box must reach past the fill box on all four sides.
		assertTrue(dark[0] < fill[0] && dark[1] < fill[1] && dark[2] > fill[2] && dark[3] > fill[3]);
	}
}
