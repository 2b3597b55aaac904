/*
 * Robolectric tests of the Util rectangle and percent-scaling helpers and of Resources, which
 * picks the asset folder for the screen and resizes images from a 320x480 design size.
 */
package com.garlevel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void rectanglesIncludeEdgesAndContainment() {
		assertTrue(Util.isInRect(10, 10, 5, 5, 15, 15));
		// A point on the far edge counts as inside, while one pixel past it does not.
		assertFalse(Util.isInRect(10, 10, 5, 5, 16, 15));
		// a rectangle inside the other has no corner of the outer in it
		assertTrue(Util.isRectCollision(0, 0, 100, 100, 40, 40, 10, 10));
		assertTrue(Util.isRectCollision(40, 40, 10, 10, 0, 0, 100, 100));
		// Rectangles side by side with a gap, 0..10 and 20..30 across, do not collide.
		assertFalse(Util.isRectCollision(0, 0, 10, 10, 20, 0, 10, 10));
	}

	@Test
	public void scalingByPercentBothWays() {
		assertEquals(220, Util.getScaleValue(200, 10));
		assertEquals(180, Util.getScaleValue(200, -10));
		assertEquals(-22, Util.getScaleValue(-20, -10));
		int[] values = {100, -50};
		// portArray scales each element in place by the percent: 100 becomes 150 and -50 becomes
		// -75.
		Util.portArray(values, 50);
		assertArrayEquals(new int[]{150, -75}, values);
	}

	@Test
	public void resourcesPickTheScreensFolderAndScaleFromTheArtistsScreen() {
		Resources.init(RuntimeEnvironment.getApplication());
		assertEquals("mres", Resources.getResDirectory());
		assertEquals(320, Resources.CONSIDERED_IMAGE_WIDTH_RESOLUTION);
		assertEquals(480, Resources.CONSIDERED_IMAGE_HEIGHT_RESOLUTION);
		assertEquals("all/", Resources.getBasePath("pause.png"));
		try {
			// A name found in no asset folder throws instead of giving a path.
			Resources.getBasePath("missing.png");
			fail();
		} catch (RuntimeException expected) {
		}
		Bitmap original = Resources.createImage("/pause.png");
		Bitmap scaled = Resources.loadResizeImage("pause.png", 360, 640);
		// Each side is the original times the target size over the 320x480 design size, with
		// integer division.
		assertEquals(original.getWidth() * 360 / 320, scaled.getWidth());
		assertEquals(original.getHeight() * 640 / 480, scaled.getHeight());
		// Passing -1 for both sizes leaves the width as loaded.
		assertEquals(original.getWidth(), Resources.loadResizeImage("pause.png", -1, -1).getWidth());
	}
}
