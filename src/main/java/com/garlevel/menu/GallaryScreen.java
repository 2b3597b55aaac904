/*
 * Draws pages of a 3x3 grid of numbered challenge boxes with page dots, and lets the player swipe
 * between pages or tap a box to pick a challenge. Touch input sets diffX, the horizontal offset of
 * the current page. After the pointer is released, each paint call steps diffX either back to zero
 * or out to a full screen width, where the page index changes. loadRequiredImages must run before
 * paint or any touch, because the layout comes from the loaded images. Layout fields and images
 * are static and shared by every instance.
 */
package com.garlevel.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.Constant;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.Util;

public class GallaryScreen {

	/**
	 * Challenges numbered below this count are drawn as unlocked; with 1, only the box labelled
	 * "1" (index 0) is unlocked.
	 */
	public static int MAX_UNLOCAKED_CHALLANGES = 1;
	public static final int MAX_CHALLANGES = 24;
	private final boolean VERTICAL_PADDING_FIXED = true;
	private final boolean HORIZONTAL_PADDING_FIXED = true;
	private final boolean DRAW_DOTS = true;
	private int VERTICAL_PADDING = 20;
	private int HORIZONTAL_PADDING = 20;
	private int currentScreen = 0;
	private boolean pointerReleased = false;
	private boolean hasSwitchedScreen = false;
	private static int TOP_START_Y;
	private static int LEFT_START_X;
	private int yStartBlackBox;
	private int yEndBlackBox;
	private boolean isAnimating = false;
	private int DOTS_Y_POSITION;
	private static Bitmap boxImage;
	int totalBoxes;
	int max_screens;
	private static int UNLOCKED_LEVELS_COUNTER_PADDING = 5;
	private static int ANIMATION_MOVEMENT_SPEED;
	private static int MOVEMENT_THREASHHOLD;
	private static final int PADDING_OF_DOTS = 30;
	private int draggedX;
	private int lastX;
	private int diffX;

	public static final int MAX_COLUMNS = 3;
	public static final int MAX_ROWS = 3;
	public int selectedIndex;
	private boolean isFromPointerPress;
	private int screenHeight;
	private int screenWidth;

	
	private static Bitmap selectedDotImage;
	private static Bitmap unselectedDotImage;

	public GallaryScreen(Context context, int wid, int ht) {

		this.screenHeight = ht;
		this.screenWidth = wid;

		portCalculations();

	}

	public void loadRequiredImages() {
		Constant.IMG_LEVEL_LOCKED.loadImage();
		Constant.IMG_LEVEL_UNLOCKED.loadImage();
		Constant.IMG_LEVEL_SELECTED.loadImage();
		Constant.IMG_CHALLENGE_ARROW.loadImage();

		// The percentage by which the screen height exceeds MASTER_VERSION_HEIGHT; for example,
		// 960 against 800 gives 20.
		int scale = (Constant.HEIGHT - Constant.MASTER_VERSION_HEIGHT) * 100 / Constant.MASTER_VERSION_HEIGHT;
		UNLOCKED_LEVELS_COUNTER_PADDING = Util.getScaleValue(UNLOCKED_LEVELS_COUNTER_PADDING, scale );
		
		boxImage = Constant.IMG_LEVEL_LOCKED.getImage();
		selectedDotImage = Constant.IMG_SELECTED_DOT.getImage();
		unselectedDotImage = Constant.IMG_UNSELECTED_DOT.getImage();
		calculateParameters();
		reset();
	}

	public void unload() {
		Constant.IMG_UNSELECTED_DOT.clear();
		Constant.IMG_SELECTED_DOT.clear();

		Constant.IMG_LEVEL_LOCKED.clear();
		Constant.IMG_LEVEL_UNLOCKED.clear();
		Constant.IMG_LEVEL_SELECTED.clear();
		Constant.IMG_CHALLENGE_ARROW.clear();
	}

	private void portCalculations() {
		// Each animation step moves a quarter of the width, and a swipe must pass 15% of the width
		// to change page; on a 480 wide screen these are 120 and 72.
		ANIMATION_MOVEMENT_SPEED = screenWidth / 4;
		MOVEMENT_THREASHHOLD = (screenWidth * 15) / (100);
		VERTICAL_PADDING = Util.getScaleValue(VERTICAL_PADDING, Constant.yScale);
		HORIZONTAL_PADDING = Util.getScaleValue(HORIZONTAL_PADDING, Constant.xScale);

	}

	private void calculateParameters() {
		// Centers three rows and columns with two gaps between them; for example, height 800, box
		// height 120 and padding 20 give (800 - 400) / 2 = 200.
		TOP_START_Y = (screenHeight - ((boxImage.getHeight() * 3) + VERTICAL_PADDING * 2)) >> 1;
		LEFT_START_X = (screenWidth - ((boxImage.getWidth() * 3) + HORIZONTAL_PADDING * 2)) >> 1;

		totalBoxes = 9;
		// In integer math 24 / 9 is 2, so pages run 0 to 2 and the last page holds 6 boxes;
		// max_screens is the last page index, not a count.
		max_screens = MAX_CHALLANGES / totalBoxes;

		// Centers the dots in the bottom margin, which matches the top one; with the numbers above
		// and a dot 20 high, this gives 600 + 90 = 690.
		DOTS_Y_POSITION = (screenHeight - TOP_START_Y) + ((TOP_START_Y - selectedDotImage.getHeight()) >> 1);
		yStartBlackBox = TOP_START_Y;
		yEndBlackBox = DOTS_Y_POSITION;
	}

	public void reset() {
		currentScreen = 0;
		diffX = 0;
		hasSwitchedScreen = false;
		isAnimating = false;
		isFromPointerPress = false;
	}

	public void paint(Canvas canvas, Paint p) {

		int yStart = yStartBlackBox - (Constant.GFONT.getCharHeight('A') << 1);

		int blackBoxY = yStart;
		int blackBoxH = (yEndBlackBox - yStartBlackBox) + (Constant.IMG_SELECTED_DOT.getHeight());
		int blackBoxW = Constant.WIDTH;

		UiFactory.drawDeshBox(canvas, 0, blackBoxY, blackBoxW, blackBoxH, p);
 
		Constant.GFONT.setColor(1);

		Constant.GFONT.drawString(canvas, "Challenges", (Constant.WIDTH >> 1) - ((Constant.GFONT.getCharWidth('a') * "Challenges".length()) >> 1) , yStartBlackBox - (Constant.GFONT.getCharHeight('A') + (Constant.GFONT.getCharHeight('A') >> 1)), 0, p);

		if (currentScreen < 0) {
			reset();
		}
		// While diffX is nonzero, the current page is drawn shifted by it, and the neighbouring
		// page sits one screen width away on the side being uncovered.
		if (Math.abs(diffX) > 0) {

			if (diffX > 0) {
				paintGallaryBox(canvas, diffX, 0, currentScreen, p);
				if (currentScreen > 0) {
					paintGallaryBox(canvas, diffX - screenWidth, 0, currentScreen - 1, p);
				}
			} else {
				paintGallaryBox(canvas, diffX, 0, currentScreen, p);
				if (currentScreen < max_screens) {
					paintGallaryBox(canvas, diffX + screenWidth, 0, currentScreen + 1, p);

				}
			}

			if (pointerReleased) {
				isAnimating = true;
				if (!hasSwitchedScreen) {
					// value keeps the old sign, so a snap back ends once a step reaches or crosses
					// zero; for example, 50 - 120 = -70 flips sign, and diffX is set to 0.
					int value = diffX / Math.abs(diffX);
					if (diffX > 0) {
						diffX -= ANIMATION_MOVEMENT_SPEED;
					} else if (diffX < 0) {
						diffX += ANIMATION_MOVEMENT_SPEED;
					}
					if (diffX == 0 || value != (diffX / Math.abs(diffX))) {
						isAnimating = false;
						diffX = 0;
					}
				} else {
					int value = diffX / Math.abs(diffX);
					if (diffX < 0) {
						diffX -= ANIMATION_MOVEMENT_SPEED;
					} else {
						diffX += ANIMATION_MOVEMENT_SPEED;
					}
					// A committed swipe keeps moving outward until it spans a full width; with
					// width 480 and speed 120, -100 runs out to -580, and a leftward drag opens
					// the next page.
					if (Math.abs(diffX) >= screenWidth) {
						if (diffX < 0) {
							currentScreen++;
						} else {
							currentScreen--;
						}
						diffX = 0;
						isAnimating = false;
					}
				}
			}
		} else {
			paintGallaryBox(canvas, 0, 0, currentScreen, p);
		}

		if (DRAW_DOTS) {
			drawDots(canvas);
		}
	}

	private void drawDots(Canvas c) {

		int max_cells = max_screens;
		int unselectedImageWidth = unselectedDotImage.getWidth();
		int selectedImageWidth = selectedDotImage.getWidth();
		// There are max_screens + 1 dots, one of them selected, with a padding between each pair;
		// three dots 20 wide with padding 30 take 120, so they start at 180 on a 480 wide screen.
		int totalConsumedWidth = (max_cells * unselectedImageWidth) + (max_cells * PADDING_OF_DOTS) + selectedImageWidth;
		int _x = (screenWidth - totalConsumedWidth) >> 1;
		for (int i = 0; i <= max_screens; i++) {
			if (i == currentScreen) {
				c.drawBitmap(selectedDotImage, _x, DOTS_Y_POSITION, null);
				_x += (selectedImageWidth + PADDING_OF_DOTS);
			} else {
				c.drawBitmap(unselectedDotImage, _x, DOTS_Y_POSITION, null);
				_x += (unselectedImageWidth + PADDING_OF_DOTS);
			}
		}
	}

	private void paintGallaryBox(Canvas canvas, int x, int y, int currentScreen, Paint p) {
		int _x = x + LEFT_START_X;
		int _y = y + TOP_START_Y;
		// Page n covers indices 9n to 9n + 8, cut off at MAX_CHALLANGES and laid out row by row;
		// index 13 on page 1 is row 1, column 1.
		int startIndex = totalBoxes * currentScreen;
		int endIndex = totalBoxes * currentScreen + totalBoxes;

		for (int i = startIndex; (i < endIndex && i < MAX_CHALLANGES); i++) {
			int row = (i - startIndex) / MAX_COLUMNS;
			int col = (i - startIndex) % MAX_COLUMNS;

			int xx = _x + ((boxImage.getWidth() + HORIZONTAL_PADDING) * col);
			int yy = _y + ((boxImage.getHeight() + VERTICAL_PADDING) * row);

			if (i >= 0)
				drawBox(canvas, xx, yy, i, (i) > (MAX_UNLOCAKED_CHALLANGES), p);
		}

	}

	private void drawBox(Canvas g, int x, int y, int num, boolean locked, Paint p) {

		// The image and font color are chosen by comparing num with MAX_UNLOCAKED_CHALLANGES; the
		// label is num + 1, so index 0 reads "1".
		if (num < MAX_UNLOCAKED_CHALLANGES) {
			GraphicsUtil.drawBitmap(g, Constant.IMG_LEVEL_UNLOCKED.getImage(), x, y, 5);
			Constant.GFONT_SOFTKEY.setColor(0);
			Constant.GFONT_SOFTKEY.drawString(g, "" + (num + 1), x + (Constant.IMG_LEVEL_UNLOCKED.getWidth() >> 1), y
					+ (Constant.IMG_LEVEL_UNLOCKED.getHeight() >> 1), 272, p);
		} else {
			GraphicsUtil.drawBitmap(g, Constant.IMG_LEVEL_LOCKED.getImage(), x, y, 5);
			Constant.GFONT_SOFTKEY.setColor(1);
			Constant.GFONT_SOFTKEY.drawString(g, "" + (num + 1), x + (Constant.IMG_LEVEL_UNLOCKED.getWidth() >> 1), y
					+ (Constant.IMG_LEVEL_UNLOCKED.getHeight() >> 1), 272, p);
		}

		if (num == selectedIndex) {
		 
			GraphicsUtil.drawBitmap(g, Constant.IMG_LEVEL_SELECTED.getImage(), x - ((Constant.IMG_LEVEL_SELECTED.getWidth() - Constant.IMG_LEVEL_SELECTED.getWidth()) >> 1),
					y - ((Constant.IMG_LEVEL_SELECTED.getHeight() - Constant.IMG_LEVEL_SELECTED.getHeight()) >> 1),
					5);
		}
	}
 
	public static boolean isInRect(int x, int y, int w, int h, int xx, int yy) {
		if (xx >= x && xx <= x + w) {
			if (yy >= y && yy <= y + h) {
				return true;
			}
		}
		return false;
	}

	private void itemSelected() {
		CarRaceCanvas.getInstance().challengesMenu.levelSelected();
	}

	/**
	 * Hit-tests only the current page at zero offset, using the same grid as paintGallaryBox; the
	 * first box that contains the point becomes selectedIndex, and the challenges menu is then
	 * told.
	 */
	private void checkSelectedBox(int xx, int yy) {
		int _x = LEFT_START_X;
		int _y = TOP_START_Y;
		int startIndex = totalBoxes * (currentScreen);
		int endIndex = totalBoxes * (currentScreen) + totalBoxes;

		for (int i = startIndex; (i < endIndex && i < MAX_CHALLANGES); i++) {
			int row = (i - startIndex) / MAX_COLUMNS;
			int col = (i - startIndex) % MAX_COLUMNS;

			int x = _x + ((boxImage.getWidth() + HORIZONTAL_PADDING) * col);
			int y = _y + ((boxImage.getHeight() + VERTICAL_PADDING) * row);

			if (isInRect(x, y, boxImage.getWidth(), boxImage.getHeight(), xx, yy)) {
				selectedIndex = i;
				itemSelected();
				break;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		// This flag is set even during an animation, but the drag start and diffX are reset only
		// when no animation is running, so a touch cannot interrupt a slide.
		isFromPointerPress = true;
		if (!isAnimating) {
			pointerReleased = false;
			lastX = x;
			draggedX = x;

			diffX = 0;
		}
	}

	public void pointerDragged(int x, int y) {
		if (isFromPointerPress && !isAnimating) {
			draggedX = x;
			diffX = (draggedX - lastX);

			// A drag past either end of the pages is held to half a screen width.
			if (diffX > 0 && currentScreen == 0 && (Math.abs(diffX) > (screenWidth >> 1))) {
				diffX = (screenWidth >> 1);
			}
			if (diffX < 0 && currentScreen >= max_screens && (Math.abs(diffX) > (screenWidth >> 1))) {
				diffX = -(screenWidth >> 1);
			}

		}
	}

	public void pointerReleased(int x, int y) {
		if (isFromPointerPress && !isAnimating) {
			pointerReleased = true;
			lastX = 0;
			draggedX = 0;

			// A movement under 10 pixels counts as a tap on a box.
			if (Math.abs(diffX) < 10) {
				checkSelectedBox(x, y);
			}
			// A swipe past the threshold commits a page change only when a page exists in that
			// direction; otherwise the page snaps back.
			if (Math.abs(diffX) > (MOVEMENT_THREASHHOLD)) {
				if (currentScreen > 0 && diffX > 0) {
					hasSwitchedScreen = true;
				} else if (currentScreen < max_screens && diffX < 0) {
					hasSwitchedScreen = true;
				} else {
					hasSwitchedScreen = false;
				}
			} else {
				hasSwitchedScreen = false;
			}
		}
	}

}
