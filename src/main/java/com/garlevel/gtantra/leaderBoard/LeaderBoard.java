/*
 * Shows an online high-score table on an Android canvas and lets the player post their score to
 * it. start() or the name dialog's Submit button calls setScoreState, which starts a background
 * thread that runs run(). In the fetch state, run() restores the saved name and id, downloads the
 * XML list over HTTP and fills the parallel scores, names and displayList arrays before switching
 * to display. A post saves the name, sends the score, reads back a user id and then fetches the
 * list again. paint() draws a loading, error or list screen from the same state, and the pointer
 * methods scroll the list and hit the two soft keys along the bottom. Dialogs are built and shown
 * through GameActivity.handler.
 */
package com.garlevel.gtantra.leaderBoard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.TypedValue;
import android.widget.EditText;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

import org.w3c.dom.Node;

public class LeaderBoard implements Runnable {

	/**
	 * Used only by submitPressedOnDisplay: once the fetched list holds this many entries, a score
	 * that does not beat the lowest one is refused locally.
	 */
	private static final int MAX_ALLOWED_ENTRIES = 50;

	private static final int PADDING = 2;

	/**
	 * Storage key for the saved name and id record, written by updateRecord and read by
	 * restoreRMS.
	 */
	private static final String RMS_USER_NAME = "usernamerms";

	private static final int STATE_SCORE_FETCH = 0;

	private static final int STATE_SCORE_POST = 1;

	private static final int STATE_DISPLAY = 2;

	private static final int STATE_ERROR = 3;

	private static final String TITLE_TEXT = "HighScores";

	private Context context;

	private int screenWidth;

	private int screenHeight;

	private GFont font;

	private GFont titleFont;

	private GFont softKeyFont;

	private Bitmap arrowImage;

	/**
	 * Changed by start, the Submit dialog button and run(), each through setScoreState.
	 */
	private int scoreState = STATE_SCORE_FETCH;

	/**
	 * Entries from the last fetch, in server order; index i matches scores[i], names[i] and
	 * displayList[i].
	 */
	private Vector scoreVector;

	/**
	 * Score of the last parsed row, treated as the lowest score on the board.
	 */
	private int minimumScore;

	private int[] scores;

	private String userName = "";

	/**
	 * -1 means no id yet; the stored record writes it as -2, and restoreRMS maps that back to -1.
	 */
	private int userId = -1;

	private LeaderBoardListener listener;

	private String gameKey;

	private String[] names;

	private String[] displayList;

	private int usersScore;

	/**
	 * Vertical scroll offset of the list, kept between -maxScrolledY and 0; more negative values
	 * show later rows.
	 */
	private int scrolledY;

	private int maxScrolledY;

	/**
	 * Set when a fetch or post starts, so the next list draw scrolls the player's own row into
	 * view once.
	 */
	private boolean scrollAtFirst = false;

	/**
	 * Score of the row matching userId, seen during the last list draw; it stays -1 until such a
	 * row is drawn.
	 */
	private int currentFetchedScore = -1;

	/**
	 * Last touch y, so pointerDragged can scroll by the distance moved since the previous event.
	 */
	int lastY;

	/**
	 * Bounds of the list area from the last paint, used to test whether a drag falls on the list.
	 */
	private int boxX;

	private int boxY;

	private int boxWidth;

	private int boxHeight;

	EditText editText;

	private AlertDialog textBox;

	Paint paint = new Paint();

	/**
	 * The constructor converts this dip value to pixels as FONT_SIZE, which serves as both the
	 * text size and the base row height.
	 */
	int MY_DIP_VALUE = 22; // font size of 22 using dips

	int FONT_SIZE = 0;

	public LeaderBoard(Context context, int screenWidth, int screenHeight,
			GFont font, GFont titleFont, GFont softKeyFont, Bitmap downArrow, String gameKey) {
		this.context = context;

		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		this.font = font;
		this.titleFont = titleFont;
		this.softKeyFont = softKeyFont;
		this.arrowImage = downArrow;

		this.gameKey = gameKey;

		// The dialog is built on the handler's thread, so textBox stays null until that posted
		// task runs.
		GameActivity.handler.post(new Runnable() {

			@Override
			public void run() {

				textBox = getAlertDialog();
			}
		});
		// convert the dps to pixels

		FONT_SIZE = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, MY_DIP_VALUE, context
						.getResources().getDisplayMetrics());
		paint.setTextSize(FONT_SIZE);
	}

	/**
	 * Builds the name prompt, which takes one line of at most 10 characters. Submit with a blank
	 * name shows a warning; otherwise it starts the post, and run() then reads the name from
	 * editText.
	 */
	private AlertDialog getAlertDialog() {
		// Set an EditText view to get user input
		editText = new EditText(context);
		editText.setMaxLines(1);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(10);

		editText.setFilters(FilterArray);

		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("Enter your name:");

		alert.setView(editText);

		alert.setPositiveButton("Submit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// ok clicked
						String name = editText.getText().toString();
						if (name == null || name.trim().length() == 0) {
							showInfoAlert("Please enter valid name.");
						} else {
							setScoreState(STATE_SCORE_POST);
						}
					}
				});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// cancel clicked
					}
				});

		return alert.create();
	}

	public void setListener(LeaderBoardListener listener) {
		this.listener = listener;
	}

	/**
	 * Resets the scroll bound, records the score that will be compared and posted, and launches
	 * the fetch thread.
	 */
	public void start(int userScore) {
		maxScrolledY = 0;
		usersScore = userScore;
		setScoreState(STATE_SCORE_FETCH);
	}

	/**
	 * Draws every row clipped to the box and shifted by scrolledY, records the box for drag tests,
	 * and derives maxScrolledY from the total row height. Example: rows totalling 600px in a 400px
	 * box give a maxScrolledY of 200.
	 */
	private void drawScoreBox(Canvas g, int x, int y, int width, int height,
			Paint p) {
		boxX = x;
		boxY = y;
		boxWidth = width;
		boxHeight = height;
		g.save(Canvas.CLIP_SAVE_FLAG);
		g.clipRect(x, y, x + width, y + height);
		g.translate(0, scrolledY + y);
		int _y = 0;
		int i = 0;
		while (i < displayList.length) {
			Entry entry = (Entry) scoreVector.elementAt(i);
			// The player's own row is drawn highlighted, and its score is remembered for the
			// Submit checks.
			if (entry.userId == userId) {
				// draw user score
				currentFetchedScore = scores[i];
				int itemHeight = drawYourScore(g, 0, _y, i, p);
				// On the first draw after a load, if the player's row would not fit fully inside
				// the box, the list scrolls so that row sits at the top.
				if (scrollAtFirst && (_y > height - itemHeight)) {
					scrolledY = -_y;
				}
				_y += itemHeight;
			} else {
				// draw other score
				_y += drawOtherScore(g, 0, _y, i, p);
			}

			i++;
		}
		// none when the list is shorter than the box
		maxScrolledY = Math.max(0, _y - height);

		g.restore();
		// Cleared after one pass so later draws do not undo the user's dragging.
		scrollAtFirst = false;
	}

	/**
	 * Measures the bottom parts first from the screen height (soft keys, the player's score bar,
	 * the down-arrow slot) and then gives the list whatever height is left below the title and the
	 * up-arrow slot.
	 */
	private void paintScore(Canvas g, Paint p) {
		int _y = PADDING;

		// title
		int height = drawHighScoreTitle(g, _y, p);
		_y += height;

		if (isScrollableUp()) {
			GraphicsUtil.drawRegion(g,
					arrowImage, screenWidth - arrowImage.getWidth() >> 1, _y, 2,
					5);
		}
		_y += arrowImage.getHeight();

		int through = drawSoftKeys(g, p);
		int listHeight = screenHeight - through;

		listHeight -= (drawYourHighscore(g, 0, listHeight, p));
		listHeight -= arrowImage.getHeight();

		if (isScrollableDown()) {
			GraphicsUtil.drawBitmap(g,
					arrowImage, screenWidth - arrowImage.getWidth() >> 1,
					listHeight, 5);
		}

		// Example: screen 800, soft keys 30 and score bar 40 leave 730; the arrow takes 20,
		// leaving 710; subtracting a top of 70 gives a list height of 640.
		listHeight = listHeight - _y;

		// drawing all the scores etc
		drawScoreBox(g, 0, _y, screenWidth, listHeight, paint);
	}

	public void paint(Canvas g) {

		// Drops any transform left by the caller so each screen draws in raw screen pixels; the
		// transform is reset again afterwards.
		g.setMatrix(null);

		switch (scoreState) {

		case STATE_DISPLAY: {
			paintScore(g, paint);
			break;
		}
		case STATE_ERROR: {
			drawErrorScreen(g, paint);
			break;
		}
		case STATE_SCORE_FETCH:
		case STATE_SCORE_POST: {
			paintLoading(g, paint);
			break;
		}
		}

		g.setMatrix(null);

	}

	/**
	 * Builds "<rank> <name>" with the name cut to the width left after the score, the separator,
	 * padding and a rank allowance. Characters are added while the text so far is narrower than
	 * that limit, so the last one may overshoot. If the name was cut and adding '.' would be too
	 * wide, the last character is replaced by '.'; otherwise the cut text is kept as it is.
	 */
	private String getScoreRow(int index, Paint paint) {
		String text = "";
		int remWidth = screenWidth
				- (getSystemFontTextWidth(scores[index] + "", paint) + PADDING)
				- (getSystemFontTextWidth(" - ", paint))
				- PADDING
				- getSystemFontTextWidth((9) + " ",
						paint); // 9 being max number characters supported for
								// index
		for (int i = 0; i < names[index].length(); i++) {
			if (getSystemFontTextWidth(text, paint) < remWidth) {
				// adding char
				text += names[index].charAt(i);
			} else {
				break;
			}
		}
		if (text.length() < names[index].length()) {
			// char does not fit in total
			if (getSystemFontTextWidth(text + ".", paint) > remWidth) {
				// .. does not fit in remaining line
				text = text.substring(0, text.length() - 1);
				text += ".";
			}
		}
		text = (index + 1) + " " + text;
		return text;
	}

	/**
	 * The up arrow shows whenever the list has been scrolled away from the top.
	 */
	private boolean isScrollableUp() {
		return scrolledY < 0;
	}

	/**
	 * The down arrow shows while rows remain below; with maxScrolledY and scrolledY both 0, this
	 * is false.
	 */
	private boolean isScrollableDown() {
		return scrolledY > -maxScrolledY;
	}

	/**
	 * Soft keys act on press. Left is Back in the error and display states, and right is Submit in
	 * display. Every press also records y for dragging.
	 */
	public void pointerPressed(int x, int y) {
		lastY = y;
		if (scoreState == STATE_ERROR) {
			if (checkLSKCollision(x, y)) {
				backPressedOnError();
				return;
			}
		} else if (scoreState == STATE_DISPLAY) {
			if (checkLSKCollision(x, y)) {
				backPressedOnDisplay();
				return;
			} else if (checkRSKCollision(x, y)) {
				submitPressedOnDisplay();
				return;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		lastY = y;
	}

	/**
	 * Scrolls the list by the finger movement when the touch is inside the last drawn box,
	 * clamping to -maxScrolledY..0. Returns true only when the clamp was hit.
	 */
	public boolean pointerDragged(int x, int y) {

		if (scoreState == STATE_DISPLAY) {
			// update dragging
			int diff = y - lastY;
			lastY = y;
			if (isInRect(boxX, boxY, boxWidth, boxHeight, x, y)) {
				scrolledY += diff;
				if (scrolledY < -maxScrolledY) {
					scrolledY = -maxScrolledY;
					return true;
				} else if (scrolledY > 0) {
					scrolledY = 0;
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isInRect(int xPos, int yPos, int width, int height,
			int x, int y) {
		// Edges are inclusive, so a point on the right or bottom border counts as inside.
		return (x >= xPos && x <= xPos + width && y >= yPos && y <= yPos
				+ height);
	}

	public static void deleteRMS(String rms) {
		try {
			GlobalStorage.getInstance().remove(rms);
		} catch (Exception e) {
		}

	}

	/**
	 * Writes the name as a UTF string and then the id as an int; restoreRMS must read them in that
	 * order. An id of -1 is written as -2, and any exception is swallowed.
	 */
	private void updateRecord() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(userName);
			if (userId == -1) {
				dos.writeInt(-2); // order of reading
			} else {
				dos.writeInt(userId); // order of reading
			}
			dos.flush();
			byte[] data = bos.toByteArray();
			updateRecord(RMS_USER_NAME, data);
			dos.close();
			bos.close();

		} catch (Exception e) {
		}

	}

	/**
	 * If the record is missing or unreadable, the exception is swallowed, and a field read before
	 * the failure keeps its new value.
	 */
	private void restoreRMS() {
		try {
			byte[] data = getRmsData(RMS_USER_NAME);
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			userName = dis.readUTF();
			// user already have userId
			userId = dis.readInt();
			if (userId == -2) {
				userId = -1;
			}
			dis.close();
			bis.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces the stored value by removing the key first and then adding the new bytes.
	 */
	public static void updateRecord(String rmsname, byte[] data) {

		GlobalStorage.getInstance().remove(rmsname);

		GlobalStorage.getInstance().addValue(rmsname, data);
	}

	/**
	 * Returns null when the lookup throws, including when the stored value is not a byte array.
	 */
	private static byte[] getRmsData(String rmsName) {
		byte[] bs = null;
		try {

			bs = (byte[]) GlobalStorage.getInstance().getValue(rmsName);

		} catch (Exception e) {
		}
		return bs;

	}

	@Override
	public void run() {
		// Runs on the thread started by setScoreState and follows whichever state that call set.
		if (scoreState == STATE_SCORE_FETCH) {
			restoreRMS();
			try {
				byte[] data = fetchData(getScoreFetchUrl());
				System.out.println("XML DOC: " + new String(data));

				// row = [username] [score] [additionaldata] [userid]
				Node[] rows = XmlUtil.selectNodes(XmlUtil.getXmlDocument(data), "Entry/row");
				scoreVector = new Vector();
				int i = 0;
				while (i < rows.length) {
					Node node = rows[i];
					// add to vector
					Entry entry = new Entry();
					entry.username = getNodeText("username", node);
					entry.score = Integer.parseInt(getNodeText("score", node));
					entry.addtionalData = getNodeText("additionaldata", node);
					entry.userId = Long.parseLong(getNodeText("userid", node));

					scoreVector.addElement(entry);
					// Rows are taken as sorted best first, so the last row sets minimumScore.
					if (i == rows.length - 1) {
						minimumScore = entry.score;
					}
					i++;
				}

				// An empty board is handled as an error.
				if (scoreVector.size() == 0) {
					// throw exception
					throw new Exception();
				}

				scores = new int[scoreVector.size()];
				names = new String[scoreVector.size()];
				displayList = new String[scoreVector.size()];

				for (i = 0; i < scoreVector.size(); i++) {
					Entry entry = (Entry) scoreVector.elementAt(i);
					scores[i] = entry.score;
					names[i] = entry.username;
					// Rows are fitted to the screen width once here, using paint, whose text size
					// was set in the constructor.
					displayList[i] = getScoreRow(i, paint);
				}

				setScoreState(STATE_DISPLAY);

			} catch (Exception e) {
				// network exception entered user name not exists etc
				e.printStackTrace();
				setScoreState(STATE_ERROR);
			}

		} else if (scoreState == STATE_SCORE_POST) {
			// The name is read from the dialog's field when the thread runs.
			userName = editText.getText().toString();
			updateRecord();
			try {
				// posturl
				byte[] data = fetchData(getPostScoreUrl());
				if (data != null) {
					// The server's id replaces the current one, and an id of -1 or -2 brings up
					// the not-in-list message.
					userId = Integer.parseInt(XmlUtil.getNodeText(
							XmlUtil.getXmlDocument(data), "postscore/UserId")
							.trim());
				}
				if (userId == -1 || userId == -2) {
					showInfoAlert("Sorry, Your score do not stand in top scorers list.");
				} else {
					// UserId successfully got
					updateRecord();
				}
				// get top list
				setScoreState(STATE_SCORE_FETCH);

			} catch (Exception e) {
				// network exception entered user name not exists etc
				setScoreState(STATE_ERROR);
			}

		}
	}

	public String getNodeText(String nodeName, Node node) {
		Node selectedNode = XmlUtil.selectSingleNode(node, nodeName);
		return XmlUtil.getNodeText(selectedNode);
	}

	/**
	 * Posts the dialog to GameActivity.handler, so it can be called from the worker thread.
	 */
	public void showInfoAlert(final String str) {
		// Info Alert
		GameActivity.handler.post(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Information");
				builder.setMessage(str);
				builder.setCancelable(true);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();

			}
		});
	}

	/**
	 * Each entry into a network state starts a new worker thread; DISPLAY and ERROR only change
	 * what paint and touches do.
	 */
	private void setScoreState(int state) {
		scoreState = state;

		if (scoreState == STATE_SCORE_FETCH || scoreState == STATE_SCORE_POST) {
			scrollAtFirst = true;
			new Thread(this).start();
		}

	}

	/**
	 * Reads the whole response body into memory in 1 KB chunks, and a read returning 0 or -1 ends
	 * the loop. HTTP error responses surface as exceptions from getInputStream.
	 */
	private byte[] fetchData(String url) throws Exception {
		URL httpUrl = new URL(url);
		HttpURLConnection urlConnection = (HttpURLConnection) httpUrl
				.openConnection();
		urlConnection.setRequestProperty("Content-Type", "text/xml");
		urlConnection.connect();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try (InputStream inputStream = urlConnection.getInputStream()) {
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// read bytes and write to byteoutputstream

			while ((bufferLength = inputStream.read(buffer)) > 0) {
				bos.write(buffer, 0, bufferLength);
				bos.flush();
				Thread.yield();
			}
		} finally {
			urlConnection.disconnect();
		}

		return bos.toByteArray();

	}

	/**
	 * Right half of the bottom strip, one soft-key font height tall.
	 */
	private boolean checkRSKCollision(int x, int y) {
		int _y = screenHeight - softKeyFont.getFontHeight();
		return (isInRect(screenWidth >> 1, _y, screenWidth >> 1,
				softKeyFont.getFontHeight(), x, y));
	}

	/**
	 * Left half of the same bottom strip.
	 */
	private boolean checkLSKCollision(int x, int y) {
		int _y = screenHeight - softKeyFont.getFontHeight();
		return (isInRect(0, _y, screenWidth >> 1, softKeyFont.getFontHeight(),
				x, y));
	}

	private void backPressedOnError() {
		if (listener != null) {
			listener.onBackFromLeaderBoard();
		}
	}

	private void backPressedOnDisplay() {
		if (listener != null) {
			listener.onBackFromLeaderBoard();
		}
	}

	/**
	 * Refuses locally when the board holds 50 or more entries and the score does not beat the
	 * lowest; with a lowest score of 1200 and a user score of 1200, the message asks for 1201.
	 * Otherwise, if the score beats the player's shown row, it opens the name dialog pre-filled.
	 */
	private void submitPressedOnDisplay() {

		if (minimumScore >= usersScore
				&& scores.length >= MAX_ALLOWED_ENTRIES) {
			showInfoAlert("Your score does not stand in top 50 list. You need to make minimum "
					+ (minimumScore + 1) + " to compete with the world.");
		} else if (currentFetchedScore < usersScore && userName != null) {
			GameActivity.handler.post(new Runnable() {
				@Override
				public void run() {

					editText.setText(userName);
					textBox.show();
				}
			});
		}
	}

	/**
	 * Replaces each space with %20 and leaves every other character alone. The name is already
	 * URL-encoded, so any spaces left come from the other fields, such as gameKey.
	 */
	private String getValidUrl(String url) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < url.length(); i++) {
			char ch = url.charAt(i);
			if (ch == ' ') {
				buffer.append("%20");
			} else {
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}

	private void drawErrorScreen(Canvas g, Paint p) {
		p.setColor(0xff000000);
		GraphicsUtil.fillRect(0, 0, screenWidth, screenHeight, g, p);

		softKeyFont.drawPage(g, "Error while fetching data.", 0, 2, screenWidth,
				-1, 5, p);

		int _y = screenHeight - softKeyFont.getFontHeight();

		softKeyFont.drawString(g, "Back", 0, _y, 5, p);

	}

	/**
	 * Draws the bar with its bottom edge at _y and returns its height, FONT_SIZE. It shows the
	 * saved name when one is set and a default label otherwise.
	 */
	private int drawYourHighscore(Canvas g, int x, int _y, Paint p) {
		String text = "Your Score: ";
		if (userName != null && userName.trim().length() != 0) {
			text = userName + ": ";
		}
		text += usersScore;
		p.setColor(0xff0076a6);
		int height = FONT_SIZE;
		GraphicsUtil.fillRect(0, _y - height, screenWidth, height, g, p);
		p.setColor(0xffffffff);
		drawSystemText(g, p, text, x, _y - height, height);
		return FONT_SIZE;
	}

	/**
	 * The bar always starts at the top of the screen; _y only shifts the title text.
	 */
	private int drawHighScoreTitle(Canvas g, int _y, Paint p) {
		int height = titleFont.getFontHeight() + PADDING * 2;
		p.setColor(0xff0086bc);
		GraphicsUtil.fillRect(0, 0, screenWidth, height, g, p);
		titleFont.drawString(g, TITLE_TEXT, screenWidth >> 1, _y
				+ PADDING, 20, p);
		return height;
	}

	/**
	 * Submit is drawn only while the fetched own score is lower than the current score, the same
	 * test submitPressedOnDisplay uses.
	 */
	private int drawSoftKeys(Canvas g, Paint p) {
		int _y = screenHeight - softKeyFont.getFontHeight();
		softKeyFont.drawString(g, "Back", 0, _y, 5, p);
		if (currentFetchedScore < usersScore) {
			softKeyFont.drawString(g, "Submit", screenWidth
					- softKeyFont.getStringWidth("Submit"), _y,
					5, p);
		}
		return softKeyFont.getFontHeight();
	}

	/**
	 * A row is FONT_SIZE plus PADDING on both sides, and the fill is inset by PADDING so gaps show
	 * between rows. Rank and name go on the left, with ": score" right-aligned.
	 */
	private int drawOtherScore(Canvas g, int x, int _y, int index, Paint paint) {
		int height = FONT_SIZE + PADDING * 2;

		paint.setColor(0xff192d5a);

		GraphicsUtil.fillRect(x, _y + PADDING, screenWidth, height
				- (PADDING * 2), g, paint);

		paint.setColor(0xffffffff);
		drawSystemText(g, paint, displayList[index], x, _y + PADDING, height
				- (PADDING * 2));

		drawSystemText(
				g,
				paint,
				": " + scores[index],
				screenWidth - PADDING - getSystemFontTextWidth(": " + scores[index], paint),
				_y + PADDING, height - (PADDING * 2));

		return height;
	}

	private void drawSystemText(Canvas canvas, Paint p, String text, int x,
			int y, int boxHeight) {

		int textHeight = getSystemFontTextHeight(text, paint);

		// Centres the text's measured bounds vertically and uses their bottom as the baseline;
		// measuring and drawing use the paint field, not p. Example: a 30px box at y 100 with 20px
		// text gives a baseline of 125.
		canvas.drawText(text, x, ((boxHeight - textHeight) >> 1) + y
				+ textHeight, paint);

	}

	/**
	 * Like drawOtherScore, but the fill covers the full row height with no gaps.
	 */
	private int drawYourScore(Canvas g, int x, int _y, int index, Paint paint) {
		int _height = FONT_SIZE + PADDING * 2;

		paint.setColor(0xff0076a6);

		GraphicsUtil.fillRect(x, _y, screenWidth, _height, g, paint);

		paint.setColor(0xffffffff);
		drawSystemText(g, paint, displayList[index], x, _y + PADDING, _height);
		drawSystemText(g, paint, ": " + scores[index],
				screenWidth - PADDING - getSystemFontTextWidth(": " + scores[index], paint), _y
						+ PADDING, _height);

		return _height;
	}

	/**
	 * Uses the glyph bounds from the given paint, so the result depends on that paint's current
	 * text size.
	 */
	private int getSystemFontTextWidth(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}

	private int getSystemFontTextHeight(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}

	private String getScoreFetchUrl() {
		return "http://www.scoreserver.example/PostScore.aspx?type=displayRank&GameKey="
				+ gameKey;
	}

	/**
	 * An id of -1 is sent as an empty UserId value.
	 */
	private String getPostScoreUrl() throws Exception {
		String url = "";
		String textUserId = "";
		if (userId != -1) {
			textUserId = (userId + "").trim();
		}
		url = "http://www.scoreserver.example/PostScore.aspx?type=postscore&UserId="
				+ textUserId + "&UserName=" + URLEncoder.encode(userName.trim(), "UTF-8") + "&Score="
				+ usersScore + "&Additional=null&GameKey=" + gameKey;
		url = getValidUrl(url);
		return url;
	}

	/**
	 * The dots cycle from 0 to 3, advancing once per paint call, so their speed follows the frame
	 * rate.
	 */
	private int loadingEllipsesCount = 0;

	private void paintLoading(Canvas g, Paint paint) {
		paint.setColor(0xff000000);
		GraphicsUtil.fillRect(0, 0, screenWidth, screenHeight, g, paint);
		String text = "Fetching";
		if (scoreState == STATE_SCORE_POST) {
			text = "Submitting";
		}
		for (int i = 0; i < loadingEllipsesCount; i++) {
			text += ".";
		}
		// The text sits at 75% of the screen height, with two lines drawn just below it.
		int _y = screenHeight - ((screenHeight * 25) / 100);

		softKeyFont
				.drawString(g, text, 0, _y, 5, paint);

		_y += softKeyFont.getFontHeight() + PADDING;
		loadingEllipsesCount++;
		if (loadingEllipsesCount > 3) {
			loadingEllipsesCount = 0;
		}

		paint.setColor(0xffffff00);
		g.drawLine(0, _y, screenWidth, _y, paint);
		g.drawLine(0, _y + 2, screenWidth, _y + 2, paint);
	}

	/**
	 * One parsed server row; its userId is compared with the field userId to find the player's
	 * row.
	 */
	class Entry {
		int score;

		String username;

		String addtionalData;

		long userId;
	}

}
