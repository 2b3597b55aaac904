/*
 * Pause menu built on the base menu. Rows are spaced two character heights apart instead of 1.5,
 * measured from its own static start Y, with no splash background. Each way of choosing a row ends
 * in itemClicked: the fire key through listenMenu, taps through the listener, and the right soft
 * key. itemClicked resumes play, toggles sound, toggles controls or leaves to the loading menu.
 * setSoundIndex and setControlIndex pick the labels of the two-label rows to match the current
 * settings.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.adaptor.CustomEventListener;
import com.garlevel.gtantra.GFont;
import com.garlevel.helper.SoundManager;
import com.garlevel.util.Util;

public class InGameMenu extends HandleMenu implements CustomEventListener {

	public InGameMenu(GFont gfont, String[][] elements, Object lskImg,
			Object rskImg) {
		super(gfont, elements, lskImg, rskImg);

		setListener(this);
	}

	@Override
	public void listenMenu(int direction) {
		itemClicked(direction);
	}

	/**
	 * Static, so every instance, including subclasses, shares one start Y set by the most recent
	 * reset.
	 */
	private static int MENU_START_Y;

	@Override
	public void reset() {

		// super.reset starts the slide and sets MAIN_MENU_START_Y first. The lines after it
		// replace textHeight with the wider spacing; with char height 20 and four rows that is
		// 160, giving MENU_START_Y 240 - 80 = 160.
		super.reset();
		textHeight = (gfont.getCharHeight('A') + gfont.getCharHeight('A'))
				* elements.length;
		MENU_START_Y = (Constant.HEIGHT >> 1) - (textHeight >> 1);

	}

	/**
	 * The left soft key does nothing here; the right soft key acts on the highlighted row.
	 */
	@Override
	public void listenSoftKeys(int softkey) {
		switch (softkey) {
		case Constant.LSK_VALUE:
			break;
		case Constant.RSK_VALUE:
			listenMenu(direction);
			break;
		}
	}

	public void update() {
	}

	/**
	 * Sound on shows label 0 and sound off shows label 1 of the sound row.
	 */
	public void setSoundIndex(boolean isOn) {

		if (isOn) {
			indexes[Constant.INGAME_MENU_SOUND] = 0;
		} else {
			indexes[Constant.INGAME_MENU_SOUND] = 1;
		}

	}

	/**
	 * A supported accelerometer shows label 0 of the control row; otherwise label 1 is shown.
	 */
	public void setControlIndex(boolean isAccelorometerSupported) {

		if (isAccelorometerSupported) {
			indexes[Constant.INGAME_MENU_CONTROL] = 0;
		} else {
			indexes[Constant.INGAME_MENU_CONTROL] = 1;
		}

	}

	/**
	 * The sound and control cases change the setting but not indexes, so their labels change only
	 * through the index setters or toggleMenu.
	 */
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
		case Constant.INGAME_MENU_MAIN_MENU:
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_LOADING_MENU);
			break;

		}
	}

	@Override
	protected void paint(Canvas g, Paint paintObject) {
		animationMenu(g, paintObject);
	  

        int tempY = MENU_START_Y    ;
        for (int i = 0; i < elements.length; i++) {
            paintObject.setColor(0xFFFF0000);
            if (direction == i)
                gfont.setColor(1);
            else
                gfont.setColor(0);

            if (elements[i].length == 1) {
                if (animate)
                    gfont.drawString(g, elements[i][0], animTextX, tempY, 20, paintObject);
                else
                    gfont.drawString(g, elements[i][0], Constant.WIDTH >> 1, tempY, 20, paintObject);

            } else if (elements[i].length == 2) {
                if (animate)
                    gfont.drawString(g, elements[i][indexes[i]], animTextX, tempY, 20, paintObject);
                else
                    gfont.drawString(g, elements[i][indexes[i]], Constant.WIDTH >> 1, tempY, 20, paintObject);

            }
            tempY += gfont.getCharHeight('A') + gfont.getCharHeight('A');
        }
        gfont.setColor(0);
	}

	/**
	 * The box top sits half a character above the first row and the box is exactly textHeight
	 * tall.
	 */
	@Override
	public void animationMenu(Canvas g, Paint paintObject) {

			 UiFactory.drawDeshBox(g, animBoxX, MENU_START_Y
					- (gfont.getCharHeight('A') >> 1), Constant.WIDTH,
					textHeight, paintObject);

		if (animate) {
			animBoxX += Constant.WIDTH / FILL_STEP;
			animTextX -= Constant.WIDTH / FILL_STEP;
			if (animBoxX >= 0)
				animate = false;
		}
	}

	/**
	 * Each hit area starts at a quarter of the space left beside the label and is four times the
	 * label's width, with the same vertical band as the base class. Rows step two character
	 * heights, matching paint.
	 */
	@Override
	public void pointerPressed(int x, int y) {

		if (!animate) {

			int tempY = MENU_START_Y;
			for (int i = 0; i < elements.length; i++) {

				if (Util.isInRect((Constant.WIDTH - gfont
						.getStringWidth(elements[i][indexes[i]])) >> 2, tempY
						- (gfont.getCharHeight('A') >> 1), gfont
						.getStringWidth(elements[i][indexes[i]]) << 2, gfont
						.getStringHeight(elements[i][indexes[i]])
						+ (gfont.getCharHeight('A') >> 1), x, y)) {
					direction = i;
					if (listener != null)
						listener.itemClicked(direction);
				}
				tempY += gfont.getCharHeight('A') + gfont.getCharHeight('A');
			}
		}
	}

	@Override
	protected void toggleMenu() {
		super.toggleMenu();
	}

}
