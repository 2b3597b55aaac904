/*
 * Wraps a full-screen leaderboard view. Start, pointer events and painting are passed straight
 * through to it, and a white background is painted first. The wrapper registers as the
 * leaderboard's listener so that it receives the back-navigation callback.
 */
package com.garlevel.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.CarRaceMidlet;
import com.garlevel.carrace.Constant;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.gtantra.leaderBoard.LeaderBoard;
import com.garlevel.gtantra.leaderBoard.LeaderBoardListener;

public class HighScore implements LeaderBoardListener {

	LeaderBoard score;

	public HighScore(CarRaceCanvas canvas, GFont titalFont,
			GFont softkeyFont, Bitmap img_pause_button) {

		// The leaderboard gets the screen size, the shared text font, the title and soft-key
		// fonts, the pause-button image and a fixed board name.
		score = new LeaderBoard(CarRaceMidlet
				.getInstance(), Constant.WIDTH, Constant.HEIGHT,
				Constant.GFONT, titalFont, softkeyFont, img_pause_button,
				"AndroidMafiaDriver");

		score.setListener(this);
	}

	public void start(int userScore) {
		score.start(userScore);
	}

	public void paint(Canvas g, Paint paint) {
		paint.setColor(0xFFFFFFFF);
		// Clears the whole screen to opaque white before the leaderboard draws over it.
		GraphicsUtil.fillRect(0, 0, Constant.WIDTH, Constant.HEIGHT, g, paint);
		score.paint(g);
	}

	public void pointerDragged(int x, int y) {
		score.pointerDragged(x, y);
	}

	public void pointerPressed(int x, int y) {
		score.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		score.pointerReleased(x, y);
	}

	@Override
	public void onBackFromLeaderBoard() {
		// Leaving the leaderboard always returns to the main menu.
		CarRaceCanvas.getInstance().setGameState(Constant.GAME_MENU);

	}

}
