package com.garlevel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.GameDriver;
import com.garlevel.gtantra.leaderBoard.LeaderBoard;
import com.garlevel.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {

	/**
	 * The leaderboard from the game: the server's list shows, a submitted name lands in it and stays
	 * there (as the player's own row) on the next fetch, and Back returns to the main menu.
	 */
	@Test
	public void submittedNameStaysOnTheList() throws Exception {
		GameDriver.start();
		StubServers.stop();
		StubServers.start(); // fresh boards
		LeaderBoard.deleteRMS("usernamerms");
		GameDriver.untilState(Constant.GAME_MENU, 300);
		CarRaceCanvas canvas = CarRaceCanvas.getInstance();

		// submitHighSCore switches to the high-score state at once, before any list has arrived.
		canvas.submitHighSCore(900);
		assertEquals(Constant.GAME_HIGH_SCORE, GameDriver.state());
		LeaderBoard board = leaderBoard(canvas);
		List<String> names = waitForList(board, null);
		// "Ace" is on the stub server's fresh board.
		assertTrue(names.toString(), names.contains("Ace"));
		// No id is stored yet, so no row is highlighted as the player's own.
		assertFalse(ownRowShown());
		// the list is shorter than its box: a drag down leaves it where it is
		Bitmap before = GameDriver.screen().copy(Bitmap.Config.ARGB_8888, false);
		// The drag runs from a third to half the screen height, at x = 180.
		GameDriver.drag(180, Constant.HEIGHT / 3, 180, Constant.HEIGHT / 2);
		assertTrue(before.sameAs(GameDriver.screen()));

		tapSubmit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText("Tester");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 900 tops the board, so the new name comes first.
		assertEquals("Tester", waitForList(board, "Tester").get(0));

		GameDriver.tap(2, Constant.HEIGHT - 2); // Back
		assertEquals(Constant.GAME_MENU, GameDriver.state());

		// On the second visit the stored id is kept, with the same score.
		canvas.submitHighSCore(900);
		assertEquals("Tester", waitForList(board, "Tester").get(0));
		assertTrue(ownRowShown()); // the kept id marks the player's row
		GameDriver.tap(2, Constant.HEIGHT - 2);
		assertEquals(Constant.GAME_MENU, GameDriver.state());
	}

	private static void tapSubmit() {
		GameDriver.tap(Constant.WIDTH - 2, Constant.HEIGHT - 2);
	}

	/** The player's own row (LeaderBoard's highlight colour) shows in the upper half of the list. */
	private static boolean ownRowShown() {
		Bitmap screen = GameDriver.screen();
		int count = 0;
		for (int y = 0; y < Constant.HEIGHT / 2; y++) {
			for (int x = 0; x < Constant.WIDTH; x++) {
				count += screen.getPixel(x, y) == 0xff0076a6 ? 1 : 0;
			}
		}
		// More than one screen width's worth of highlight pixels is needed, so a few stray pixels
		// do not count.
		return count > Constant.WIDTH;
	}

	private static LeaderBoard leaderBoard(CarRaceCanvas canvas) throws Exception {
		// The HighScore field is found by its type, not by its name.
		for (Field f : CarRaceCanvas.class.getDeclaredFields()) {
			if (f.getType() == HighScore.class) {
				f.setAccessible(true);
				return ((HighScore) f.get(canvas)).score;
			}
		}
		throw new AssertionError("no HighScore in CarRaceCanvas");
	}

	/** Runs frames until the leaderboard shows a list (holding name, if given); returns its names. */
	private static List<String> waitForList(LeaderBoard board, String name) throws Exception {
		Field state = LeaderBoard.class.getDeclaredField("scoreState");
		Field names = LeaderBoard.class.getDeclaredField("names");
		state.setAccessible(true);
		names.setAccessible(true);
		for (int i = 0; i < 500; i++) {
			GameDriver.frames(1);
			// 2 is LeaderBoard's list-display state, the same value as DISPLAY in LeaderBoardTest.
			if (state.getInt(board) == 2) {
				List<String> list = Arrays.asList((String[]) names.get(board));
				if (name == null || list.contains(name)) {
					return list;
				}
			}
			Thread.sleep(10);
		}
		fail("no list" + (name == null ? "" : " with " + name));
		return null;
	}
}
