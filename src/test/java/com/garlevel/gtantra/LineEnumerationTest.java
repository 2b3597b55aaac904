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
		int width = font.getStringWidth("aa bb");
		String text = "aa bb cc \n\n dd Supercalifragilistic ee";
		String[] lines = new LineEnumeration(font, text, width).wrapText(text, width);
		assertArrayEquals(new String[] { "aa bb", "cc", "", "dd", "Supercalifragilistic", "ee" }, lines);
		assertEquals(3 * font.getFontHeight(), font.getStringHeight("a\nb\nc"));
	}

	@Test
	public void drawPageCentresTheLinesInTheBox() {
		GFont font = new GFont(20);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		font.drawPage(new Canvas(bitmap), new String[] { "WWW", "WWW" }, 0, 0, 200, 200, 272, new Paint());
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
		assertTrue("ink " + left + ".." + right, Math.abs(left + right - 200) <= 4 && right - left > 20);
		assertTrue("ink " + top + ".." + bottom, top > 100 - font.getFontHeight() - 2 && bottom < 100 + font.getFontHeight() + 2);
	}
}
