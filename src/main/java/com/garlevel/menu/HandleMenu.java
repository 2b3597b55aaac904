/*
 * Base menu screen that draws the splash image, a sliding dashed box and one row per element,
 * highlighting the row at direction. Rows with one string show it, and rows with two strings show
 * the label chosen by indexes, which toggleMenu flips between 0 and 1. Up and down keys move
 * direction with wrap-around and fire passes it to listenMenu. Once the slide ends, taps select
 * the row under the pointer and call itemClicked. reset writes the static
 * Constant.MAIN_MENU_START_Y, which paint, animationMenu and pointerPressed all read.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.Constant;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.helper.CustomCanvas;
import com.garlevel.util.Util;

public class HandleMenu extends CustomCanvas {

	protected String[][] elements;
	/**
	 * One entry per row, holding 0 or 1 to pick which label of a two-string row is shown; all
	 * entries start at 0.
	 */
	protected int[] indexes;
	public static final int FILL_STEP = 8;
	protected boolean animate = true;
	/**
	 * Index of the highlighted row, shared by keys, taps and painting.
	 */
	protected int direction = 0;
	int noOfLineDisplay = 0;
	protected GFont gfont;
	protected int animBoxX;
	protected int animTextX;
	protected int textHeight;

	public HandleMenu(GFont gfont, String[][] elements, Object lskImg,
			Object rskImg) {
		super(lskImg, rskImg);

		indexes = new int[elements.length];
		this.elements = elements;
		this.gfont = gfont;
		reset();
	}

	/**
	 * Each row takes 1.5 character heights. With char height 20 and four rows, textHeight is 120
	 * and MAIN_MENU_START_Y with HEIGHT 480 is 240 - 60 = 180. The start Y is a static shared by
	 * every menu, so the most recent reset decides it.
	 */
	public void reset() {
		animBoxX = -Constant.WIDTH;
		animTextX = Constant.WIDTH;
		animate = true;
		textHeight = (gfont.getCharHeight('A') + (gfont.getCharHeight('A') >> 1))
				* elements.length;
		Constant.MAIN_MENU_START_Y = (Constant.HEIGHT >> 1) - (textHeight >> 1);
	}

	/**
	 * Rows whose element has neither one nor two strings are not drawn, but they still take up a
	 * row's height.
	 */
	@Override
	protected void paint(Canvas g, Paint paintObject) {

		GraphicsUtil.drawBitmap(g, Constant.IMG_SPLASH.getImage(), 0, 0, 0);

		animationMenu(g, paintObject);
		int tempY = Constant.MAIN_MENU_START_Y ;
		for (int i = 0; i < elements.length; i++) {
			paintObject.setColor(0xFFFF0000);
			if (direction == i)
				 gfont.setColor(1);
			else
				 gfont.setColor(0);

			if (elements[i].length == 1) {
				if (animate)
					gfont.drawString(g, elements[i][0], animTextX, tempY,
							20, paintObject);
				else
					gfont.drawString(g, elements[i][0], (Constant.WIDTH >> 1),
							tempY, 20,
							paintObject);

			} else if (elements[i].length == 2) {
				if (animate)
					gfont.drawString(g, elements[i][indexes[i]], animTextX,
							tempY, 20,
							paintObject);
				else
					gfont.drawString(g, elements[i][indexes[i]],
							(Constant.WIDTH >> 1), tempY, 20, paintObject);

			}
			tempY += gfont.getCharHeight('A') + (gfont.getCharHeight('A') >> 1);
		}
		 gfont.setColor(0);
	}

	/**
	 * With four rows, up from row 0 goes to row 3 and down from row 3 goes to row 0.
	 */
	@Override
	protected void keyPressed(int keyCode, int gameKey) {

		if (Util.isUpPressed(keyCode, gameKey)) {
			direction = direction > 0 ? direction - 1 : elements.length - 1;
		} else if (Util.isDownPressed(keyCode, gameKey)) {
			direction = direction < elements.length - 1 ? direction + 1 : 0;
		} else if (Util.isFirePressed(keyCode, gameKey)) {
			if (listener != null)
				listener.listenMenu(direction);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
 	}

	/**
	 * Taps are ignored while the text is still sliding. Each hit area is the label's width centred
	 * on the screen, starting half a character above the row Y and half a character taller than
	 * the label. The same row step as paint keeps the areas aligned with the drawn rows.
	 */
	@Override
	public void pointerPressed(int x, int y) {

		if (!animate) {
			int tempY = Constant.MAIN_MENU_START_Y ;
			for (int i = 0; i < elements.length; i++) {

				if (Util.isInRect(
						(Constant.WIDTH - gfont.getStringWidth(elements[i][indexes[i]])) >> 1,
						tempY - (gfont.getCharHeight('A') >> 1),
						gfont.getStringWidth(elements[i][indexes[i]]),
						gfont.getStringHeight(elements[i][indexes[i]])
								+ (gfont.getCharHeight('A') >> 1), x, y)) {
					direction = i;
					if (listener != null)
						listener.itemClicked(direction);
				}
				tempY += gfont.getCharHeight('A') + (gfont.getCharHeight('A') >> 1);
			}
		}
	}

	@Override
	protected void pointerReleased(int x, int y) {
 	}

	/**
	 * Flips 0 to 1 or 1 to 0 for a two-string row; one-string rows are left as they are.
	 */
	protected void toggleMenu() {
		if (elements[direction].length == 2) {
			indexes[direction] = 1 - indexes[direction];
		}
	}

	/**
	 * The box starts FILL_STEP pixels above the first row and is FILL_STEP pixels taller than the
	 * text block.
	 */
	public void animationMenu(Canvas g, Paint paintObject) {
		

			


			if(CarRaceCanvas.getInstance().getGameState() == Constant.GAME_MENU)
			{
				 UiFactory.drawDeshBox(g, animBoxX, Constant.MAIN_MENU_START_Y - FILL_STEP,
						Constant.WIDTH, textHeight + FILL_STEP, paintObject);
			} else{
					 UiFactory.drawDeshBox(g, animBoxX, Constant.MAIN_MENU_START_Y - FILL_STEP,
						Constant.WIDTH, textHeight + FILL_STEP, paintObject);
			}
		

		if (animate) {
			animBoxX += Constant.WIDTH / FILL_STEP;
			animTextX -= Constant.WIDTH / FILL_STEP;
			if (animBoxX >= 0) {
				animate = false;
			}
		}
	}

}
