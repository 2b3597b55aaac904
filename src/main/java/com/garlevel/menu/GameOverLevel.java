/*
 * Shows a wrapped message in a sliding dashed box after a level-based run, and hides the right
 * soft key when the level generator has no next level. The text is wrapped once in the constructor
 * to the screen width less padding, which fixes the box height and its vertical centring. reset
 * starts the slide, and each paint moves box and text one eighth of the width until the box
 * reaches the left edge. The left soft key goes to the loading menu and the right one re-enters
 * GAME_CHALLENGE after resetting the engine.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.adaptor.CustomEventListener;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.LineEnumeration;
import com.garlevel.helper.CustomCanvas;

public class GameOverLevel extends CustomCanvas implements CustomEventListener {

	private boolean animate;
	private int animBoxX;
	private int animTextX;
	private String[] elements;
	private GFont gfont = Constant.GFONT;
	private int startY;
	private int textHeight;
	public static final int PADDING = 5;
	public static final int PADDING_Y = 10;

	public GameOverLevel(String text, Object lskImg, Object rskImg) {
		super(lskImg, rskImg);
		setText(text);
		setListener(this);
	}

	@Override
	protected void keyPressed(int keyCode, int gameKey) {
		 
		
	}

	/**
	 * Wraps to WIDTH minus padding on both sides. With WIDTH 480 the wrap width is 470; three
	 * lines at font height 24 give textHeight 72 + 20 = 92, and with HEIGHT 480 startY is (480 -
	 * 92) / 2 = 194.
	 */
	private void setText(String text) {
		int width = (Constant.WIDTH - PADDING * 2);
		LineEnumeration lineEnumeration = new LineEnumeration(gfont, text,
				width);
		elements = lineEnumeration.wrapText(text, width);
		int height = gfont.getFontHeight();

		textHeight = elements.length * height + PADDING_Y *2;
		startY = (Constant.HEIGHT - textHeight) >> 1;

	}

	/**
	 * Without this call animBoxX, animTextX and animate keep their defaults of 0, 0 and false, so
	 * the box would appear already at rest.
	 */
	public void reset() {
		animBoxX = -Constant.WIDTH;
		animTextX = Constant.WIDTH;
		animate = true;
	}

	@Override

	public void pointerDragged(int x, int y) {

 
	}

	@Override
	protected void pointerPressed(int x, int y) {

 

	}

	@Override
	protected void pointerReleased(int x, int y) {

 
	}

	public void animationMenu(Canvas g, Paint paintObject) {

		UiFactory.drawDeshBox(g, animBoxX, startY, Constant.WIDTH, textHeight,
				paintObject);

		if (animate) {
			animBoxX += Constant.WIDTH / 8;
			animTextX -= Constant.WIDTH / 8;
			if (animBoxX >= 0) {
				animate = false;
			}
		}
	}

	/**
	 * The right soft key's visibility is recomputed on every frame, so it follows the level
	 * generator without any separate update. The text x mirrors the box x, starting at +WIDTH
	 * while the box starts at -WIDTH, so both stop together.
	 */
	@Override
	protected void paint(Canvas g, Paint paintObject) {

		if(CarRaceCanvas.getInstance().carEngine.getLevelGenerator().isNextLevelThere())
		{
			setVisible_rsk(true);
		}
		else
		{
			setVisible_rsk(false);
		}
		
		
		animationMenu(g, paintObject);
		gfont.setColor(0);
		gfont.drawPage(g, elements, animTextX, startY, Constant.WIDTH, textHeight, 272, paintObject);
		}

	@Override
	public void listenSoftKeys(int softkey) {
		switch (softkey) {
		case Constant.LSK_VALUE:
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_LOADING_MENU);
			break;
		case Constant.RSK_VALUE:
			// The level only moves forward from GAME_CHALLENGE_WON; from other states the same level
			// is restarted.
			if(CarRaceCanvas.getInstance().getGameState() == Constant.GAME_CHALLENGE_WON)
				CarRaceCanvas.getInstance().carEngine.getLevelGenerator().nextLevel();
			// Any level advance happens before the engine reset, so the reset runs after the level
			// has been changed.
			CarRaceCanvas.getInstance().carEngine.reset() ;
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_CHALLENGE);
			break;
		}
	}

	@Override
	public void listenMenu(int direction) {
	}

	@Override
	public void itemClicked(int direction) {
 		
	}

}
