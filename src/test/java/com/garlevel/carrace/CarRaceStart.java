package com.garlevel.carrace;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts CarRaceMidlet and applies the steps of -Dsteps, separated
 * by ';': "frames N", "tap X Y", "drag X1 Y1 X2 Y2", "key LEFT|RIGHT|UP|DOWN|FIRE|BACK". After each
 * step it writes the screen under target/screens/ and prints the game state.
 */
@RunWith(RobolectricTestRunner.class)
public class CarRaceStart {

	@Test
	public void run() throws Exception {
		GameDriver.start();
		// With no -Dsteps, it runs 120 frames.
		String[] steps = System.getProperty("steps", "frames 120").split(";");
		for (int i = 0; i < steps.length; i++) {
			// w[0] is the command. A missing argument throws ArrayIndexOutOfBoundsException and a
			// non-number throws NumberFormatException.
			String[] w = steps[i].trim().split("\\s+");
			switch (w[0]) {
				case "frames":
					GameDriver.frames(Integer.parseInt(w[1]));
					break;
				case "tap":
					GameDriver.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
					break;
				case "drag":
					GameDriver.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
					break;
				case "key":
					if (w[1].equals("BACK")) {
						GameDriver.back();
					} else {
						// The key name is looked up by reflection; FIRE maps to the centre key. An
						// unknown name throws NoSuchFieldException.
						GameDriver.key(KeyEvent.class.getField(w[1].equals("FIRE") ? "KEYCODE_DPAD_CENTER" : "KEYCODE_DPAD_" + w[1]).getInt(null));
					}
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + steps[i]);
			}
			// Two digits (step01 to step99) keep the files in order up to 99 steps.
			String name = String.format("step%02d", i + 1);
			System.out.println(name + " [" + steps[i].trim() + "]: state " + GameDriver.state() + ", "
					+ GameDriver.save(name));
		}
	}
}
