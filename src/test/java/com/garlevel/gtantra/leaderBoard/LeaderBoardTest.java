/*
 * Robolectric tests that run the game to its menu and then drive a LeaderBoard against the stub
 * score servers. Each setUp restarts the servers so the boards are empty and deletes the stored
 * user-name record, and the After method starts them again because a test may leave them stopped.
 * Progress is seen through waitFor, which advances game frames and reads LeaderBoard's private
 * scoreState and names fields by reflection. Touches in the bottom corners act as the soft keys:
 * bottom-left is Back, bottom-right is Submit.
 */
package com.garlevel.gtantra.leaderBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;

import com.garlevel.carrace.CarRaceMidlet;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.GameDriver;
import com.garlevel.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

	/**
	 * Values of LeaderBoard's private scoreState that these tests wait for; they must match the
	 * class's own state values.
	 */
	private static final int DISPLAY = 2, ERROR = 3;

	private CarRaceMidlet activity;

	/**
	 * Counts listener calls, that is, Back presses that leave the board.
	 */
	private int backs;

	@Before
	public void setUp() throws Exception {
		activity = GameDriver.start();
		// Stopping before starting gives a fresh server with no scores posted by earlier tests.
		StubServers.stop();
		StubServers.start(); // fresh boards
		LeaderBoard.deleteRMS("usernamerms");
		GameDriver.untilState(Constant.GAME_MENU, 300);
	}

	@After
	public void restartServer() throws Exception {
		StubServers.start();
	}

	/** With the server gone, fetching and posting both end on the error screen, whose Back still leaves. */
	@Test
	public void serverDownShowsErrorAndBackLeaves() throws Exception {
		LeaderBoard board = newBoard("Down");
		StubServers.stop();
		board.start(10);
		waitFor(board, ERROR, null);
		Bitmap screen = Bitmap.createBitmap(Constant.WIDTH, Constant.HEIGHT, Bitmap.Config.ARGB_8888);
		board.paint(new Canvas(screen));
		// An opaque black centre pixel shows the error screen was painted.
		assertEquals(0xff000000, screen.getPixel(Constant.WIDTH / 2, Constant.HEIGHT / 2));
		board.pointerPressed(Constant.WIDTH - 2, Constant.HEIGHT - 2); // no Submit on the error screen
		assertEquals(0, backs);
		board.pointerPressed(2, Constant.HEIGHT - 2);
		assertEquals(1, backs);

		StubServers.start();
		board.start(10);
		waitFor(board, DISPLAY, null);
		AlertDialog dialog = pressSubmit(board);
		((EditText) shadowOf(dialog).getView()).setText("Tester");
		// The server stops only after the name dialog is open, so the failure comes on posting
		// rather than on fetching.
		StubServers.stop();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(board, ERROR, null);
		board.pointerPressed(2, Constant.HEIGHT - 2);
		assertEquals(2, backs);
	}

	/**
	 * A full board (50 rows) turns away a score that only equals its lowest, naming the score
	 * needed; one point more gets the name box, and the posted score takes the last row.
	 */
	@Test
	public void fullBoardTakesOnlyScoresAboveItsLowest() throws Exception {
		for (int i = 0; i < 45; i++) { // five players to start with, 45 more
			new URL("http://www.scoreserver.example/PostScore.aspx?type=postscore&UserId=&UserName=P" + i
					+ "&Score=" + (1000 + i) + "&Additional=null&GameKey=Full").openStream().close();
		}
		LeaderBoard board = newBoard("Full");
		board.start(100);
		assertEquals(50, waitFor(board, DISPLAY, null).size());
		AlertDialog alert = pressSubmit(board);
		// A score of 100, equal to the lowest row, is refused, and the message names one point
		// more as the minimum.
		assertEquals("Your score does not stand in top 50 list. You need to make minimum 101 to compete"
				+ " with the world.", shadowOf(alert).getMessage().toString());

		board.start(101);
		waitFor(board, DISPLAY, null);
		AlertDialog nameBox = pressSubmit(board);
		// A different dialog object shows this time: the name box, not the refusal alert.
		assertTrue(nameBox != alert);
		((EditText) shadowOf(nameBox).getView()).setText("Low");
		nameBox.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		List<String> names = waitFor(board, DISPLAY, "Low");
		assertEquals(50, names.size());
		// The posted 101 pushes out the old lowest and lands at index 49, the last of the 50 rows.
		assertEquals("Low", names.get(49));
	}

	private LeaderBoard newBoard(String gameKey) {
		LeaderBoard board = new LeaderBoard(activity, Constant.WIDTH, Constant.HEIGHT, Constant.GFONT,
				Constant.GFONT, Constant.GFONT_SOFTKEY, Constant.IMG_PAUSE.getImage(), gameKey);
		board.setListener(() -> backs++);
		return board;
	}

	private static AlertDialog pressSubmit(LeaderBoard board) {
		board.pointerPressed(Constant.WIDTH - 2, Constant.HEIGHT - 2);
		// One frame lets the press be handled before the latest dialog is read.
		GameDriver.frames(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Runs frames until the board is in the state (its list holding name, if given); returns the names. */
	private static List<String> waitFor(LeaderBoard board, int state, String name) throws Exception {
		// The fields are looked up by name, so renaming them in LeaderBoard breaks this helper.
		Field scoreState = LeaderBoard.class.getDeclaredField("scoreState");
		Field names = LeaderBoard.class.getDeclaredField("names");
		scoreState.setAccessible(true);
		names.setAccessible(true);
		// Up to 500 frames with 10 ms pauses give the server round trip time to finish before the
		// test fails.
		for (int i = 0; i < 500; i++) {
			GameDriver.frames(1);
			if (scoreState.getInt(board) == state) {
				// names is read only in DISPLAY; in other states list is null, so a name should be
				// asked for only together with DISPLAY.
				List<String> list = state == DISPLAY ? Arrays.asList((String[]) names.get(board)) : null;
				if (name == null || list.contains(name)) {
					return list;
				}
			}
			Thread.sleep(10);
		}
		fail("state " + scoreState.getInt(board) + ", not " + state + (name == null ? "" : " with " + name));
		// fail always throws, so this return is never reached; it is there only so the method
		// compiles.
		return null;
	}
}
