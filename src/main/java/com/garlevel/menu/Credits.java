/*
 * Shows a title and scrollable credits text on a translucent band over the splash image. The right
 * soft key or item 1 sends the game back to the main menu. Drawing, key presses and pointer press
 * and drag all go through the one ScrollableBox made in the constructor. The band's height comes
 * from the same formula in both the constructor and paint.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.adaptor.CustomEventListener;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.helper.CustomCanvas;
import com.garlevel.util.ScrollableBox;
import com.garlevel.util.Util;

/**
 * Credits screen: a scrollable text box over the splash image, which returns to the main menu
 * from soft key or item 1.
 */
public class Credits extends CustomCanvas implements CustomEventListener {

	private String str;
	private String title;
	public static final int MENU_PADDING_Y = 25;
	ScrollableBox scrollableBox;
	private int _x;
	private int _y;
    int boxStartHeignt = 40;

	public Credits(GFont gfont, String lsk, String rsk, String title,
			String str) {
		super(lsk, rsk);
		this.str = str;
		this.title = title;
		// The starting 40 is always replaced by 60 scaled by the vertical scale, so the band and
		// box heights follow the screen height.
		boxStartHeignt = Util.getScaleValue(60, Constant.yScale);

		System.out.println("boxStartHeight ========================  " + boxStartHeignt);
		
		// The box is the band height less MENU_PADDING_Y, because paint draws it that far below
		// the band's top edge, where the title sits.
		scrollableBox = new ScrollableBox(str, gfont, Constant.WIDTH, Constant.HEIGHT - (Constant.MAIN_MENU_START_Y  + boxStartHeignt)
				- MENU_PADDING_Y, Constant.IMG_PAUSE.getImage(), 0);

		setListener(this);
	}

	@Override
	public void listenMenu(int selectedChoice) {
	}

	@Override
	public void itemClicked(int index) {
		switch (index) {
		case 1:
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_MENU);
			break;

		}
	}

	@Override
	protected void paint(Canvas c, Paint p) {
		GraphicsUtil.drawBitmap(c, Constant.IMG_SPLASH.getImage(), 0, 0,
				0);
		int _h = Constant.HEIGHT - (Constant.MAIN_MENU_START_Y  + boxStartHeignt);
		_x = 0;
		_y = Constant.MAIN_MENU_START_Y ;

		// 0x88000000 is black with roughly half alpha, so the splash image shows through the band.
		p.setColor(0x88000000);
		GraphicsUtil.fillRect(0, _y, Constant.WIDTH, _h, c, p);
		p.setColor(Color.YELLOW);
		// Yellow lines mark the top and bottom edges of the band.
		c.drawLine(0, _y, Constant.WIDTH, _y, p);
		c.drawLine(0, _y + _h, Constant.WIDTH, _y + _h, p);

		Constant.GFONT.drawString(c, title, Constant.WIDTH >> 1, Constant.MAIN_MENU_START_Y,
				20, p);
		scrollableBox.paint(c, _x, _y + MENU_PADDING_Y, p);

		// Puts the shared font color back to 0 after drawing.
		Constant.GFONT.setColor(0);
	}

	@Override
	protected void keyPressed(int key, int gameKey) {
		scrollableBox.keyPressed(key);
	}

	@Override
	public void pointerDragged(int x, int y) {
		scrollableBox.pointerDragged(x, y);
	}

	@Override
	public void pointerPressed(int x, int y) {
		scrollableBox.pointerPressed(x, y);

	}

	@Override
	protected void pointerReleased(int x, int y) {
	}

	@Override
	public void listenSoftKeys(int type) {
		switch (type) {
		case Constant.RSK_VALUE:
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_MENU);
			break;

		}
	}
}
