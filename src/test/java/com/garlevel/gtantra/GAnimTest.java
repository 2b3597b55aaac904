/*
 * Robolectric tests that load sprite sets from the packaged assets and play GAnim by calling
 * render again and again on an off-screen 100x100 canvas. The listener counters overs and changes
 * are instance fields, so each test method starts them at zero because JUnit builds a new instance
 * per test. playToEnd is the shared loop: it renders until isAnimationOver turns true, and stops
 * at 200 calls so an anim that never ends fails an assertion instead of hanging.
 */
package com.garlevel.gtantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.util.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GAnimTest {

	private final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
	private int overs;
	private int changes;

	@Before
	public void setUp() {
		// Runs before every test so that Resources holds the application context before any sprite
		// set is loaded.
		Resources.init(RuntimeEnvironment.getApplication());
	}

	private GTantra load(String path) {
		GTantra tantra = new GTantra();
		tantra.Load(GTantra.getFileByteData(path, RuntimeEnvironment.getApplication()), true);
		return tantra;
	}

	/** Renders until the anim ends (at most 200 calls) and gives the number of calls. */
	private int playToEnd(GAnim anim) {
		int calls = 0;
		while (!anim.isAnimationOver() && calls < 200) {
			anim.render(canvas, 50, 50, 0, false, new Paint());
			calls++;
		}
		return calls;
	}

	@Test
	public void endTellsListenerResetReplaysAndLoopingNeverEnds() {
		GAnim anim = new GAnim(load("/car_blast.GT"), 2);
		anim.setAnimListener(new GAnimListener() {
			public void animationOver(GAnim a) {
				overs++;
			}

			public void frameChanged(GAnim a) {
				changes++;
			}
		});
		int calls = playToEnd(anim);
		// Nine renders end anim 2 of car_blast, with animationOver called once and frameChanged
		// twice along the way.
		assertEquals(9, calls);
		assertEquals(1, overs);
		assertEquals(2, changes);
		// A render after the end must not call animationOver a second time.
		anim.render(canvas, 50, 50, 0, false, new Paint());
		assertEquals(1, overs);

		// reset clears the over state, so the same nine calls play again and the listener counts a
		// second end.
		anim.reset();
		assertFalse(anim.isAnimationOver());
		assertEquals(9, playToEnd(anim));
		assertEquals(2, overs);

		anim.reset();
		int first = anim.getCurrentFrame();
		// 27 is three times the 9-call run, so looping renders are expected back on the starting
		// frame, and with looping on the end is never reported.
		for (int i = 0; i < 27; i++) {
			anim.render(canvas, 50, 50, 0, true, new Paint());
		}
		assertFalse(anim.isAnimationOver());
		assertEquals(2, overs);
		assertEquals(first, anim.getCurrentFrame());
	}

	@Test
	public void shippedSpriteSetsPlayTheAnimsTheGameUses() {
		GTantra blast = load("/blast.GT");
		GAnim explosion = new GAnim(blast, 1);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		explosion.render(new Canvas(bitmap), 50, 50, 0, false, new Paint());
		// A non-transparent centre pixel shows that the first frame of anim 1 really drew at the
		// render point 50,50.
		assertNotEquals(0, bitmap.getPixel(50, 50));
		// The render drawn above counts too, so the total is 1 plus the calls playToEnd needed.
		int calls = 1 + playToEnd(explosion);
		assertTrue("blast lasts " + calls + " calls", calls >= 12 && calls <= 50);

		GTantra coins = load("/coinanim.GT");
		assertTrue(playToEnd(new GAnim(coins, 1)) < 50);
		assertTrue(playToEnd(new GAnim(coins, 2)) < 50);
		// ObjectType sizes a road coin by the first module of the coin anim's frame
		GAnim coin = new GAnim(coins, 0);
		// Follows the anim's current frame to its first frame-module entry and takes that module's
		// index, whose width is then checked.
		int module = coins._iFrameModules[coins._iAnimFrames[coin.getCurrentFrame()][0]][0];
		assertTrue(coins._width[module] >= 20 && coins._width[module] <= 30);
	}
}
