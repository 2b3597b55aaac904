/*
 * Pause menu for level play with the same layout, label setters and taps as InGameMenu. Only
 * itemClicked differs: row 3 restarts the challenge and row 4 leaves for the loading menu.
 */
package com.garlevel.menu;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.Constant;
import com.garlevel.gtantra.GFont;
import com.garlevel.helper.SoundManager;

public class InGameMenuLevel extends InGameMenu {

	public InGameMenuLevel(GFont gfont, String[][] elements, Object lskImg,
			Object rskImg) {
		super(gfont, elements, lskImg, rskImg);
		 
	}

	/**
	 * Uses the same mapping as the parent: on shows label 0, off shows label 1.
	 */
	@Override
	public void setSoundIndex(boolean isOn) {

		if (isOn) {
			indexes[Constant.INGAME_MENU_SOUND] = 0;
		} else {
			indexes[Constant.INGAME_MENU_SOUND] = 1;
		}

	}

	/**
	 * Uses the same mapping as the parent: a supported accelerometer shows label 0, otherwise
	 * label 1.
	 */
	@Override
	public void setControlIndex(boolean isAccelorometerSupported) {

		if (isAccelorometerSupported) {
			indexes[Constant.INGAME_MENU_CONTROL] = 0;
		} else {
			indexes[Constant.INGAME_MENU_CONTROL] = 1;
		}

	}

	@Override
	public void itemClicked(int direction) {
		switch (direction) {
		case Constant.INGAME_MENU_RESUME:

			CarRaceCanvas.getInstance().setGameState(Constant.GAME_PLAY);
			break;
		case Constant.INGAME_MENU_SOUND:
			SoundManager.getInstance().soundSwitchToggle();
			break;
		case Constant.INGAME_MENU_CONTROL:
			CarRaceCanvas.getInstance().controlSwitchToggle();
			break;
		case 3:
			// Row 3 restarts through GAME_CHALLENGE, the same state the level panel uses after a
			// reset.
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_CHALLENGE);
			break;
		// Row 4 leaves the level for the loading menu, the same state the level panel's left soft
		// key uses.
		case 4:
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_LOADING_MENU);
			break;

		}
	}
}
