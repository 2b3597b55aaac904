/*
 * Checks that the packaged langfile loads as 24 texts, reading the first and last through the
 * Vector form of loadText and the one at index 9 directly.
 */
package com.garlevel.util;

import static org.junit.Assert.assertEquals;

import com.garlevel.carrace.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/**
 * The shipped langfile: one challenge text per row of LevelGenerator.LEVEL_DATA.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadTextTest {

	@Test
	public void langfileHoldsTheGoalsOfEachLevel() {
		// Starting the game first gives loadText an application whose files it can read.
		GameDriver.start();
		Vector texts = new Vector();
		new LoadText().loadText(texts, "langfile", 0);
		assertEquals(24, texts.size());
		assertEquals("Drive more than 60 km and beat the boss.", texts.elementAt(0));
		assertEquals("Destroy 5 police cars.", texts.elementAt(23));
		assertEquals("Collect 400 money in 140 seconds.", new LoadText().loadText("langfile", 9, 0));
	}
}
