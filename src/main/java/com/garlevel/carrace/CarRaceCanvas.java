/*
 * Runs the game as a state machine in gameState: update() advances the boot and loading states and
 * steps the race, paint() draws by state, and input goes to the screen that getCurrentScreen()
 * picks for the state. setGameState() is the only place the state changes; it records the entry
 * time that waited() uses to time the logo and splash, and does each state's entry work on screens
 * and sound. Boot runs SCREEN_LOGO_LOAD, SCREEN_LOGO, GAME_SPLASH_SCREEN and GAME_LOADING_MENU in
 * that order. The menus and carEngine exist only once loadMenus() has run, so states that use them
 * must not be entered before it.
 */
package com.garlevel.carrace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.helper.CustomCanvas;
import com.garlevel.helper.SoundManager;
import com.garlevel.menu.Credits;
import com.garlevel.menu.GameOver;
import com.garlevel.menu.GameOverLevel;
import com.garlevel.menu.HighScore;
import com.garlevel.menu.InGameMenu;
import com.garlevel.menu.InGameMenuLevel;
import com.garlevel.menu.MainMenuScreen;
import com.garlevel.util.GameCanvas;
import com.garlevel.util.Util;
import com.garlevel.util.levels.Challenge;
import com.garlevel.util.levels.ChallengesMenu;

/**
 * The game's state machine: each state (Constant.GAME_* and SCREEN_*) has its screen, which is
 * updated, painted and handed the input while that state is current.
 */
public class CarRaceCanvas extends GameCanvas {

	/**
	 * Record key for the best distance, stored as its decimal text so that update() can read it
	 * back with Integer.parseInt.
	 */
	private static final String RMS_HIGHSCORE = "highscore";

	/**
	 * Replaced by each getInstance(Context), so the no-argument getInstance() returns the canvas
	 * of the latest game view, and null before the first.
	 */
	private static CarRaceCanvas instance;

	/**
	 * Constant.port() scales the layout in place, so it runs once in the process.
	 */
	private static boolean ported = false;

	/**
	 * The first update in this state reads the view's size, and the fonts and the scaled layout
	 * are derived from it.
	 */
	private int gameState = Constant.SCREEN_LOGO_LOAD;
	/**
	 * Entry time of the current state in milliseconds; waited() measures
	 * Constant.LOADING_WAIT_TIME from it.
	 */
	private long stateStartTime;
	private final Paint paint = new Paint();
	/**
	 * True while carEngine.loadIngame() has reported success and loadMenus() has not yet unloaded
	 * it, so repeated races load only once.
	 */
	private boolean ingameLoaded = false;

	public CarRaceEngine carEngine;
	public GameOver gameOver;
	public ChallengesMenu challengesMenu;

	/**
	 * True when the car is steered by touch through TouchNevigation, false when by tilt.
	 */
	public boolean isControl;

	private MainMenuScreen mainMenu;
	private Credits credits;
	private Credits help;
	private InGameMenu inGameMenu;
	private InGameMenuLevel inGameMenuLevel;
	private Challenge challenge;
	private GameOverLevel levelLost;
	private GameOverLevel levelWon;
	private HighScore highScore;

	private CarRaceCanvas(Context context) {
		super(context);
		// Without an accelerometer tilt cannot steer, so touch is chosen; controlSwitchToggle()
		// can still flip it.
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		isControl = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null;
	}

	/**
	 * Makes the game's canvas for a new game view.
	 */
	public static CarRaceCanvas getInstance(Context context) {
		instance = new CarRaceCanvas(context);
		return instance;
	}

	public static CarRaceCanvas getInstance() {
		return instance;
	}

	public int getGameState() {
		return gameState;
	}

	public ChallengesMenu getChallengesMenu() {
		return challengesMenu;
	}

	/**
	 * Enters a state: prepares its screen and lets the sound follow it.
	 */
	public void setGameState(int state) {
		// The timer and the entry work run even when the same state is entered again, e.g.
		// returning to GAME_PLAY from a pause menu resets the speed time and restarts the engine
		// loop.
		gameState = state;
		stateStartTime = System.currentTimeMillis();
		SoundManager sound = SoundManager.getInstance();
		switch (state) {
			case Constant.GAME_MENU:
				mainMenu.reset();
				sound.stopLoopSound();
				sound.playTitleTrack();
				break;
			case Constant.GAME_CHALLENGES_SCREEN:
				challengesMenu.loadchallagesScreen();
				break;
			case Constant.GAME_CHALLENGE:
				challenge.setText(carEngine.getLevelGenerator().getLevelText());
				break;
			case Constant.GAME_LOADING_INGAME:
				sound.stopTitleTrack();
				break;
			case Constant.GAME_PLAY:
				CarRaceEngine.resetGameSpeedTime();
				CarRaceEngine.setHelpType(isControl ? CarRaceEngine.HELP_TOUCH : CarRaceEngine.HELP_MOTION);
				sound.stopTitleTrack();
				sound.playLoopedSound(SoundManager.SOUND_ENGINE_STEADY);
				break;
			case Constant.GAME_COLLISION:
				sound.stopLoopSound();
				break;
			case Constant.GAME_OVER:
				// Only a strictly greater distance is stored; a tie leaves the record as it is.
				if (CarRaceEngine.distance > CarRaceEngine.highscore) {
					CarRaceEngine.highscore = CarRaceEngine.distance;
					Util.updateRecord(RMS_HIGHSCORE, (CarRaceEngine.highscore + "").getBytes());
				}
				gameOver.reset();
				break;
			case Constant.GAME_CHALLENGE_LOST:
				sound.stopLoopSound();
				sound.playSound(SoundManager.SOUND_LOSE);
				levelLost.reset();
				break;
			case Constant.GAME_CHALLENGE_WON:
				sound.stopLoopSound();
				sound.playSound(SoundManager.SOUND_CONGRATULATION);
				// Moves the level generator on once per win, before the won screen is reset.
				carEngine.getLevelGenerator().updateLevel();
				levelWon.reset();
				break;
			case Constant.GAME_INGAME_MENU:
			case Constant.GAME_INGAME_MENU_LEVEL:
				sound.stopLoopSound();
				(state == Constant.GAME_INGAME_MENU ? inGameMenu : inGameMenuLevel).reset();
				break;
		}
	}

	/**
	 * Switches between touch and tilt steering.
	 */
	public void controlSwitchToggle() {
		isControl = !isControl;
	}

	/**
	 * Opens the leaderboard with the score to submit.
	 */
	public void submitHighSCore(int score) {
		// Built on first use only; painting, Back and pointer handling in GAME_HIGH_SCORE read
		// highScore directly, and this method is where that state is entered.
		if (highScore == null) {
			highScore = new HighScore(this, Constant.GFONT, Constant.GFONT_SOFTKEY, Constant.IMG_PAUSE.getImage());
		}
		setGameState(Constant.GAME_HIGH_SCORE);
		highScore.start(score);
	}

	private void updateMenuIndexes() {
		boolean soundOn = !SoundManager.getInstance().isSoundOff();
		mainMenu.setSoundIndex(soundOn);
		// The control index gets !isControl, so true here means tilt steering.
		mainMenu.setControlIndex(!isControl);
		inGameMenu.setSoundIndex(soundOn);
		inGameMenu.setControlIndex(!isControl);
		inGameMenuLevel.setSoundIndex(soundOn);
		inGameMenuLevel.setControlIndex(!isControl);
	}

	private boolean waited() {
		return System.currentTimeMillis() - stateStartTime >= Constant.LOADING_WAIT_TIME;
	}

	@Override
	public void update() {
		switch (gameState) {
			case Constant.SCREEN_LOGO_LOAD:
				Constant.WIDTH = getWidth();
				Constant.HEIGHT = getHeight();
				// A new canvas from getInstance(Context) goes through this state again; the static
				// flag keeps port() from scaling the already scaled layout a second time.
				if (!ported) {
					Constant.port();
					ported = true;
				}
				// Font sizes follow the view height by integer division, e.g. 640 pixels gives 22
				// and 18.
				Constant.GFONT = new GFont(Constant.HEIGHT / 28);
				Constant.GFONT_SOFTKEY = new GFont(Constant.HEIGHT / 34);
				SoundManager.getInstance().initSounds(context);
				byte[] best = Util.getRmsData(RMS_HIGHSCORE);
				if (best != null) {
					CarRaceEngine.highscore = Integer.parseInt(new String(best));
				}
				Constant.IMG_LOGO.loadImage();
				setGameState(Constant.SCREEN_LOGO);
				break;
			case Constant.SCREEN_LOGO:
				if (waited()) {
					Constant.IMG_LOGO.clear();
					Constant.IMG_SPLASH.loadImage();
					setGameState(Constant.GAME_SPLASH_SCREEN);
				}
				break;
			case Constant.GAME_SPLASH_SCREEN:
				if (waited()) {
					setGameState(Constant.GAME_LOADING_MENU);
				}
				break;
			case Constant.GAME_LOADING_MENU:
				loadMenus();
				setGameState(Constant.GAME_MENU);
				break;
			case Constant.GAME_LOADING_INGAME:
				// Loading happens only until it succeeds; after that each new race only resets the
				// engine.
				if (!ingameLoaded) {
					ingameLoaded = carEngine.loadIngame();
				}
				carEngine.reset();
				// In level mode the race starts behind the challenge text screen instead of
				// directly.
				if (carEngine.getLevelGenerator().isInLevelMode) {
					setGameState(Constant.GAME_CHALLENGE);
				} else {
					setGameState(Constant.GAME_PLAY);
				}
				break;
			case Constant.GAME_MENU:
			case Constant.GAME_INGAME_MENU:
			case Constant.GAME_INGAME_MENU_LEVEL:
				// The menus show the current sound and control values.
				updateMenuIndexes();
				break;
			case Constant.GAME_PLAY:
				carEngine.update();
				gameOver.update();
				break;
		}
	}

	/**
	 * Makes the menu screens once, and drops the race's images when coming back from a race.
	 */
	private void loadMenus() {
		// Runs on every return to the menus; the unloading comes before the early return so the
		// race's images are dropped even when the menus already exist.
		if (ingameLoaded) {
			carEngine.unloadIngame();
			ingameLoaded = false;
		}
		// mainMenu marks that every screen below was made; they are made together once and never
		// replaced.
		if (mainMenu != null) {
			return;
		}
		gameOver = new GameOver(Constant.GFONT, Constant.GAME_OVER_STR, "Menu", "Play again");
		carEngine = new CarRaceEngine(null, Constant.IMG_PAUSE);
		mainMenu = new MainMenuScreen(Constant.GFONT, Constant.MENU_STR, null, "Select");
		credits = new Credits(Constant.GFONT, null, "Back", "Credit", Constant.CREDIT_STR);
		help = new Credits(Constant.GFONT, null, "Back", "Help", Constant.HELP_STR);
		challengesMenu = new ChallengesMenu(Constant.CHALLENGES_MENU_STR[0][0], "Play", "Challenges");
		challenge = new Challenge();
		inGameMenu = new InGameMenu(Constant.GFONT, Constant.INGAME_MENU_STR, null, "Select");
		inGameMenuLevel = new InGameMenuLevel(Constant.GFONT, Constant.INGAME_MENU_STR_LEVEL, null, "Select");
		levelLost = new GameOverLevel(Constant.LEVEL_LOST_TEXT, "Menu", "Retry");
		levelWon = new GameOverLevel(Constant.LEVEL_WON_TEXT, "Menu", "Next");
	}

	/**
	 * The screen that takes the input in the current state, or null while none does.
	 */
	private CustomCanvas getCurrentScreen() {
		// GAME_COLLISION, GAME_HIGH_SCORE and the logo and loading states have no screen here, so
		// key presses are dropped there and the high score screen gets its pointer input
		// separately.
		switch (gameState) {
			case Constant.GAME_MENU:
				return mainMenu;
			case Constant.GAME_HELP:
				return help;
			case Constant.GAME_CREDIT:
				return credits;
			case Constant.GAME_CHALLENGES_SCREEN:
				return challengesMenu;
			case Constant.GAME_CHALLENGE:
				return challenge;
			case Constant.GAME_PLAY:
				return carEngine;
			case Constant.GAME_OVER:
				return gameOver;
			case Constant.GAME_CHALLENGE_LOST:
				return levelLost;
			case Constant.GAME_CHALLENGE_WON:
				return levelWon;
			case Constant.GAME_INGAME_MENU:
				return inGameMenu;
			case Constant.GAME_INGAME_MENU_LEVEL:
				return inGameMenuLevel;
			default:
				return null;
		}
	}

	@Override
	public void paint(Canvas g) {
		paint.setAntiAlias(true);
		// States that return draw only themselves; the listed overlay states break to draw their
		// screen over the race, and every other state falls through to the lookup below, where
		// GAME_PLAY draws carEngine's UI and states with no screen are filled black.
		switch (gameState) {
			case Constant.SCREEN_LOGO:
				g.drawColor(Color.BLACK);
				GraphicsUtil.drawBitmap(g, Constant.IMG_LOGO.getImage(), 0, 0, 0);
				return;
			case Constant.GAME_SPLASH_SCREEN:
				GraphicsUtil.drawBitmap(g, Constant.IMG_SPLASH.getImage(), 0, 0, 0);
				return;
			case Constant.GAME_LOADING_MENU:
			case Constant.GAME_LOADING_INGAME:
				GraphicsUtil.drawBitmap(g, Constant.IMG_SPLASH.getImage(), 0, 0, 0);
				Constant.GFONT.setColor(0);
				Constant.GFONT.drawString(g, "Loading...", Constant.WIDTH >> 1, Constant.HEIGHT >> 1, 272, paint);
				return;
			case Constant.GAME_HIGH_SCORE:
				highScore.paint(g, paint);
				return;
			case Constant.GAME_COLLISION:
				// Collision has no screen in getCurrentScreen(), so carEngine's UI is drawn here
				// without one.
				carEngine.paintUi(g, paint);
				return;
			case Constant.GAME_CHALLENGE:
			case Constant.GAME_OVER:
			case Constant.GAME_CHALLENGE_LOST:
			case Constant.GAME_CHALLENGE_WON:
			case Constant.GAME_INGAME_MENU:
			case Constant.GAME_INGAME_MENU_LEVEL:
				// These screens are drawn over the race.
				carEngine.paint(g, paint);
				break;
		}
		CustomCanvas screen = getCurrentScreen();
		if (screen != null) {
			screen.paintUi(g, paint);
		} else {
			g.drawColor(Color.BLACK);
		}
	}

	/**
	 * Hands a Constant key code to the current screen.
	 */
	public void keyPressed(int key) {
		CustomCanvas screen = getCurrentScreen();
		if (screen != null) {
			screen.callKeyPress(key, key);
		}
	}

	/**
	 * Back leaves a screen the way its back soft key does; in a race it pauses, and on the main
	 * menu it quits.
	 */
	public void backPressed() {
		// States not listed, such as the logo, loading and collision states, ignore Back.
		switch (gameState) {
			case Constant.GAME_MENU:
				// Back on the main menu ends the activity.
				CarRaceMidlet.getInstance().notifyDestroyed();
				break;
			case Constant.GAME_PLAY:
				// The same soft key value that hideNotify() sends, which pauses the race into its
				// menu.
				carEngine.listenSoftKeys(Constant.RSK_VALUE);
				break;
			case Constant.GAME_HELP:
			case Constant.GAME_CREDIT:
				getCurrentScreen().callKeyPress(Constant.KEY_RSK, Constant.KEY_RSK);
				break;
			case Constant.GAME_CHALLENGES_SCREEN:
			case Constant.GAME_OVER:
			case Constant.GAME_CHALLENGE_LOST:
			case Constant.GAME_CHALLENGE_WON:
				getCurrentScreen().callKeyPress(Constant.KEY_LSK, Constant.KEY_LSK);
				break;
			case Constant.GAME_CHALLENGE:
				// Leaving the challenge text goes through GAME_LOADING_MENU, so loadMenus()
				// unloads the race loaded for it.
				setGameState(Constant.GAME_LOADING_MENU);
				break;
			case Constant.GAME_INGAME_MENU:
			case Constant.GAME_INGAME_MENU_LEVEL:
				// Back closes either pause menu and resumes the race through GAME_PLAY's entry
				// work.
				setGameState(Constant.GAME_PLAY);
				break;
			case Constant.GAME_HIGH_SCORE:
				highScore.onBackFromLeaderBoard();
				break;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (gameState == Constant.GAME_HIGH_SCORE) {
			highScore.pointerPressed(x, y);
			return;
		}
		CustomCanvas screen = getCurrentScreen();
		if (screen != null) {
			screen.callPointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (gameState == Constant.GAME_HIGH_SCORE) {
			highScore.pointerDragged(x, y);
			return;
		}
		CustomCanvas screen = getCurrentScreen();
		if (screen != null) {
			screen.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Only these three states receive releases; other screens get only presses and drags.
		if (gameState == Constant.GAME_HIGH_SCORE) {
			highScore.pointerReleased(x, y);
		} else if (gameState == Constant.GAME_CHALLENGES_SCREEN) {
			challengesMenu.pointerReleased(x, y);
		} else if (gameState == Constant.GAME_PLAY) {
			carEngine.pointerReleased(x, y);
		}
	}

	/**
	 * The activity went to the background: a race is paused into its pause menu and the sound
	 * stops.
	 */
	@Override
	public void hideNotify() {
		// Only a running race is paused; every other state keeps its place and just loses its
		// sound.
		if (gameState == Constant.GAME_PLAY) {
			carEngine.listenSoftKeys(Constant.RSK_VALUE);
		}
		SoundManager.getInstance().stopSound();
	}

	/**
	 * The activity is back: the pause menu waits for the player, and the menus' music plays again.
	 */
	@Override
	public void showNotify() {
		// Only the main menu restarts its music here; a race paused by hideNotify() stays in its
		// pause menu until the player resumes it.
		if (gameState == Constant.GAME_MENU) {
			SoundManager.getInstance().playTitleTrack();
		}
	}
}
