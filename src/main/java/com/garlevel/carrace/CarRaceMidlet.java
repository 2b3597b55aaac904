package com.garlevel.carrace;

import android.os.Bundle;

import com.garlevel.util.GameActivity;

/**
 * The launcher activity. It keeps the MIDlet's name and hands Back to the game's current screen.
 */
public class CarRaceMidlet extends GameActivity {

	private static CarRaceMidlet instance;

	public static CarRaceMidlet getInstance() {
		// The most recently created launcher activity.
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set first: the game canvas made in GameActivity.onCreate reaches the activity through it.
		instance = this;
		super.onCreate(savedInstanceState);
	}

	/**
	 * Nothing in the game hands out currency, so there is nothing to credit.
	 */
	@Override
	public void currencyReceived(int amountType) {
	}

	@Override
	public void onBackPressed() {
		// Back never finishes the activity by default; the canvas decides and quits only from the
		// main menu.
		CarRaceCanvas.getInstance().backPressed();
	}
}
