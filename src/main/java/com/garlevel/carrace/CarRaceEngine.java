/*
 * Runs one race in progress: it loads and frees in-game images, precomputes the straight lines of
 * the road edges and lane divider, and on each update() advances a step counter that scrolls the
 * road, moves inserted objects and AI cars, and eases the player car toward a target x. Keys,
 * touch drags and tilt never move the car directly; they only change the target carPosX, and
 * updateCarPosition closes the gap by CAR_MOTION_SPEED per frame. gameSpeed is the number of
 * frames per road segment, so a lower value is faster. Much of the state is static and shared with
 * other classes through static getters. loadIngame (which calls calculateGameParams) must run
 * before reset, and reset before the first update or paint, because reset needs animBlast and
 * creates the object lists.
 */
package com.garlevel.carrace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.garlevel.carrace.adaptor.CustomEventListener;
import com.garlevel.carrace.adaptor.DragMovementListener;
import com.garlevel.carrace.adaptor.RoadListener;
import com.garlevel.carrace.boatai.BoatCar;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GAnimListener;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.helper.CustomCanvas;
import com.garlevel.helper.SoundManager;
import com.garlevel.util.GameActivity;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Resources;
import com.garlevel.util.TouchNevigation;
import com.garlevel.util.Util;
import com.garlevel.util.levels.LevelGenerator;
import com.garlevel.util.levels.LevelHelperAdaptor;

import java.util.Vector;

public class CarRaceEngine extends CustomCanvas implements DragMovementListener, GAnimListener, CustomEventListener {

	public final static int HELP_MOTION = 0;
	public final static int HELP_TOUCH = 1;
	public final static int HELP_NOS = 2;
	public final static int HELP_SLOWDOWN = 3;
	/**
	 * While true, update() returns at once, so the race is frozen until a pointer press clears it.
	 */
	public static boolean isHelpDisplay = false;
	public static int helpType = 0;
	/**
	 * Per-type counters that make each help image appear only once; reset() does not clear them.
	 */
	public static int help_motion = 0;
	public static int help_touch = 0;
	public static int help_nos = 0;
	public static int help_slowdown = 0;

	/**
	 * Shared scratch point that getPoint overwrites and returns, so callers must read its x and y
	 * before the next getPoint call.
	 */
	private Point point = new Point();
	/**
	 * Frame position inside the current segment, cycling from 0 to gameSpeed - 1.
	 */
	private static int stepIndex = 0;
	/**
	 * Counts completed segment cycles, the same as distance but never read here.
	 */
	private long timer = 0;
	public static int distance;
	/**
	 * currentCarX is where the car is drawn; carPosX is the target it moves toward.
	 */
	private static int currentCarX;
	private static int currentCarY;
	/**
	 * Frames per road segment: the timer lowers it to 3, NOS sets it to 2, slowing raises it up to
	 * SPEED_GAME_MAX.
	 */
	public static int gameSpeed = 5;
	private static int carPosX;
	private static int carPosY;
	/**
	 * Half the gap between the last two road rows (MAX) and between the first two (MIN); used to
	 * grow dividers down the screen.
	 */
	public static int MAX_DIVIDER_HEIGHT = 0;
	public static int MIN_DIVIDER_HEIGHT = 0;
	private Vector insertedObjects;
	private Vector topLayerInsertedObjects;
	private static GAnim animBlast;

	public GTantra blastTantra = new GTantra();
	public GTantra carBlastTantra = new GTantra();

	/**
	 * Slope and intercept of each road-edge segment, as returned by MathUtil; the last entry stays
	 * 0.
	 */
	private int left_m[];
	private int left_c[];

	private int leftDividerM;
	private int leftDividerC;

	/**
	 * x of the divider line at each road row, before animation.
	 */
	private int leftDivederX[];

	/**
	 * Animated divider start points, recomputed each update for the current stepIndex.
	 */
	private int currentLeftDivederY[];
	private int currentLeftDivederX[];
	private LevelHelperAdaptor levelHelper;

	private LevelGenerator levelGenerator = new LevelGenerator();

	private boolean freezeUserMovement = false;

	/**
	 * Number of NOS boosts held, kept between 0 and NOS_MAX_COUNT by setNosCouter.
	 */
	private static int nosCouter;

	public static int highscore;

	/**
	 * Restores per-run state for a new race; the player car starts midway between CAR_MIN_X and
	 * CAR_MAX_X, while currentCarY keeps the value set by calculateGameParams.
	 */
	public void reset() {
		topLayerInsertedObjects = new Vector();
		insertedObjects = new Vector();
		nosCouter = 0;

		stepIndex = 0;
		helpType = 0;
		isHelpDisplay = false;
		gameSpeed = 5;
		point = new Point();
		carPosX = (Constant.CAR_MIN_X + Constant.CAR_MAX_X) >> 1;
		currentCarX = carPosX;
		timer = 0;
		distance = 0;
		animBlast.reset();
		Constant.IMG_CAR_USER.setCollisionState(0);
		speedoMeter = new SpeedoMeter();
		for (int i = 0; i < BoatCar.getBoatCars().size(); i++) {
			((BoatCar) BoatCar.getBoatCars().elementAt(i)).setReset(false);
		}
		CarRaceCanvas.getInstance().gameOver.reset();
		levelGenerator.reset();
		freezeUserMovement = false;
		TouchNevigation.getInstance().reset();
	}

	private Vector scratches = new Vector();

	/**
	 * Queues a spark animation (id 2 of the car blast sheet) at the given point; paint renders it
	 * each frame and drops it once it ends.
	 */
	public void addNewScratch(int x, int y) {

		GAnim anim = new GAnim(carBlastTantra, 2);
		anim.setUserData(new Point(x, y));

		scratches.addElement(anim);
	}

	public GTantra getCarBlastTantra() {
		return carBlastTantra;
	}

	public GTantra getBlastTantra() {
		return blastTantra;
	}
	

	public void setLevelHelper(LevelHelperAdaptor levelHelper) {
		this.levelHelper = levelHelper;
	}

	public LevelHelperAdaptor getLevelHelper() {
		return levelHelper;
	}

	/**
	 * Registers itself for drag and soft-key events and uses its own LevelGenerator as the level
	 * helper.
	 */
	public CarRaceEngine(Object lskImg, Object rskImg) {
		super(lskImg, rskImg);
		TouchNevigation.getInstance().setDragMovementListener(this);
		setListener(this);
		setLevelHelper(levelGenerator);
	}

	/**
	 * Set when a press hit the NOS button, so the drag or release that follows is swallowed
	 * instead of steering.
	 */
	boolean isNosPressed = false;

	/**
	 * Creates animBlast with this engine as its listener, so the end of the blast reaches
	 * animationOver.
	 */
	private void blastLoad() {
		carBlastTantra.Load(GTantra.getFileByteData("/car_blast.GT", CarRaceMidlet.getInstance()), true);
		blastTantra.Load(GTantra.getFileByteData("/blast.GT", CarRaceMidlet.getInstance()), true);
		animBlast = new GAnim(blastTantra, 1);

		animBlast.setAnimListener(this);

	}

	/**
	 * Releases what loadIngame loaded; the ImageLoadInfo entries stay in their arrays and
	 * loadIngame replaces them next time.
	 */
	public void unloadIngame() {
		carBlastTantra.unload();
		blastTantra.unload();

		Constant.IMG_HELP_MOTION.clear();
		Constant.IMG_HELP_NOS.clear();
		Constant.IMG_HELP_SLOWDOWN.clear();
		Constant.IMG_HELP_TOUCH.clear();
		Constant.IMG_CHALLENGE_ARROW.clear();

		Constant.IMG_BG.clear();
		SpeedoMeter.unloadSpeedometer();

		for (int i = Constant.IMG_LEFT_MOVING.length - 1; i >= 0; i--) {
			Constant.IMG_LEFT_MOVING[i].clear();
		}

		for (int i = Constant.IMG_TREES_CO.length - 1; i >= 0; i--) {
			Constant.IMG_TREES_CO[i].clear();
		}
		Constant.IMG_TREES[0].clear();
		
		Constant.IMG_SCORE_POST.clear();
		
		for (int i = Constant.IMG_BIKES.length - 1; i >= 0; i--) {
			Constant.IMG_BIKES[i].clear();
		}
		for (int i = Constant.IMG_CARS_RED.length - 1; i >= 0; i--) {
			Constant.IMG_CARS_RED[i].clear();
		}
		for (int i = Constant.IMG_CARS_SELVER.length - 1; i >= 0; i--) {
			Constant.IMG_CARS_SELVER[i].clear();
		}
		for (int i = Constant.IMG_CARS_BLUE.length - 1; i >= 0; i--) {
			Constant.IMG_CARS_BLUE[i].clear();
		}

		for (int i = Constant.IMG_CARS_YELLOW.length - 1; i >= 0; i--) {
			Constant.IMG_CARS_YELLOW[i].clear();
		}
		for (int i = Constant.IMG_NOS.length - 1; i >= 0; i--) {
			Constant.IMG_NOS[i].clear();
		}
		Constant.IMG_NOS_BUTTON.clear();
		BoatCar.unloadCopCar();
		levelGenerator.clearLevelData();

	}

	/**
	 * Returns false if any step throws; whatever loaded before the failure is left as is.
	 */
	public boolean loadIngame() {

		boolean isLoaded = false;

		try {

			blastLoad();
			Constant.IMG_HELP_MOTION.loadImage();
			Constant.IMG_HELP_NOS.loadImage();
			Constant.IMG_HELP_SLOWDOWN.loadImage();
			Constant.IMG_HELP_TOUCH.loadImage();
			
			Constant.IMG_CAR_USER.load();

			Constant.IMG_BG.loadImage();

			Constant.IMG_CHALLENGE_ARROW.loadImage();
			SpeedoMeter.speedoMeterLoad();
			for (int i = Constant.IMG_LEFT_MOVING.length - 1; i >= 0; i--) {
				// Array entries get fresh ImageLoadInfo descriptors by file name rather than
				// loadImage calls.
				Constant.IMG_LEFT_MOVING[i] = new ImageLoadInfo("left_" + i + ".png", Resources.RESIZE_BOTH);
			}

			for (int i = Constant.IMG_TREES_CO.length - 1; i >= 0; i--) {
				Constant.IMG_TREES_CO[i] = new ImageLoadInfo("tr_co_" + i + ".png", Resources.RESIZE_BOTH);
			}
			// The single tree entry reuses the image of tree entry 1.
			Constant.IMG_TREES[0] = new ImageLoadInfo("tr_co_" + 1 + ".png", Resources.RESIZE_BOTH);
			
			Constant.IMG_SCORE_POST.loadImage();

			for (int i = Constant.IMG_BIKES.length - 1; i >= 0; i--) {
				Constant.IMG_BIKES[i] = new ImageLoadInfo("bi_" + i + ".png", Resources.RESIZE_BOTH);
			}

			for (int i = Constant.IMG_CARS_RED.length - 1; i >= 0; i--) {
				Constant.IMG_CARS_RED[i] = new ImageLoadInfo("car_r_" + i + ".png", Resources.RESIZE_BOTH);
			}
			for (int i = Constant.IMG_CARS_SELVER.length - 1; i >= 0; i--) {
				Constant.IMG_CARS_SELVER[i] = new ImageLoadInfo("car_s_" + i + ".png", Resources.RESIZE_BOTH);
			}
			for (int i = Constant.IMG_CARS_BLUE.length - 1; i >= 0; i--) {
				Constant.IMG_CARS_BLUE[i] = new ImageLoadInfo("b_" + i + ".png", Resources.RESIZE_BOTH);
			}
			for (int i = Constant.IMG_CARS_YELLOW.length - 1; i >= 0; i--) {
				Constant.IMG_CARS_YELLOW[i] = new ImageLoadInfo("y" + i + ".png", Resources.RESIZE_BOTH);
			}

			for (int i = Constant.IMG_NOS.length - 1; i >= 0; i--) {
				Constant.IMG_NOS[i] = new ImageLoadInfo("nos_" + i + ".png", Resources.RESIZE_BOTH);
			}

			Constant.IMG_NOS_BUTTON.loadImage();

			levelGenerator.loadLevel();
			calculateGameParams();

			// Right bound minus the car width, so the car's right edge stays within
			// CONSTANT_CAR_MAX_X.
			Constant.CAR_MAX_X = Constant.CONSTANT_CAR_MAX_X - Constant.IMG_CAR_USER.getWidth();
			BoatCar.getBoatCars().removeAllElements();
			isLoaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isLoaded;
	}

	/**
	 * Builds the road geometry from Constant.XPOINT/YPOINT and DIVIDER_POINTS; it needs at least
	 * two road rows and a nonzero divider slope, since both are divided by.
	 */
	private void calculateGameParams() {

		MAX_DIVIDER_HEIGHT = (Constant.YPOINT[Constant.TOTAL_BLOCKS - 1] - Constant.YPOINT[Constant.TOTAL_BLOCKS - 2]) >> 1;
		MIN_DIVIDER_HEIGHT = (Constant.YPOINT[1] - Constant.YPOINT[0]) >> 1;

		left_m = new int[Constant.TOTAL_BLOCKS];
		left_c = new int[Constant.TOTAL_BLOCKS];

		for (int i = 0; i < Constant.TOTAL_BLOCKS - 1; i++) {
			left_m[i] = MathUtil.getM(Constant.XPOINT[i], Constant.YPOINT[i], Constant.XPOINT[i + 1], Constant.YPOINT[i + 1]);
			left_c[i] = MathUtil.getC(Constant.XPOINT[i], Constant.YPOINT[i], left_m[i]);
		}

		leftDividerM = MathUtil.getM(Constant.DIVIDER_POINTS[0][0], Constant.DIVIDER_POINTS[0][1], Constant.DIVIDER_POINTS[1][0], Constant.DIVIDER_POINTS[1][1]);
		leftDividerC = MathUtil.getC(Constant.DIVIDER_POINTS[0][0], Constant.DIVIDER_POINTS[0][1], leftDividerM);

		leftDivederX = new int[Constant.TOTAL_BLOCKS];
		currentLeftDivederX = new int[Constant.TOTAL_BLOCKS];
		currentLeftDivederY = new int[Constant.TOTAL_BLOCKS];

		for (int i = 0; i < Constant.TOTAL_BLOCKS; i++) {
			// Solves the divider line for x at each row: x = ((y - c) << shift) / m.
			leftDivederX[i] = ((Constant.YPOINT[i] - leftDividerC) << Constant.FLOAT_POINT_CONSTANT) / leftDividerM;
		}

		// Seeds the animated divider points for stepIndex 0 so the first paint has valid values.
		for (int i = 0; i < Constant.TOTAL_BLOCKS - 1; i++) {
			point = getPoint(leftDivederX[i], Constant.YPOINT[i], leftDivederX[i + 1], Constant.YPOINT[i + 1], getGameSpeed(), stepIndex, leftDividerM, leftDividerC);
			currentLeftDivederX[i] = point.getX();
			currentLeftDivederY[i] = point.getY();
		}

		// Car starts at CAR_MIN_X here; reset later moves it to the middle.
		carPosX = Constant.CAR_MIN_X;
		carPosY = Constant.CAR_Y;
		currentCarX = carPosX;
		currentCarY = carPosY;

		Constant.LANE_TREE_LEFT.calculateParams();
		Constant.LANE_TREE_LEFT_MOST.calculateParams();
		Constant.LANE_TREE_RIGHT.calculateParams();
		Constant.LANE_TREE_RIGHT_MOST.calculateParams();
		Constant.LANE_CAR_RIGHT.calculateParams();
		Constant.LANE_CAR_MIDDLE.calculateParams();
		Constant.LANE_CAR_LEFT.calculateParams();
		Constant.LANE_DIVIDER_LEFT.calculateParams();
		Constant.LANE_DIVIDER_RIGHT.calculateParams();

		BgStrip.init();
		BoatCar.loadCar();
		distance = 0;
		objectGenerator = new ObjectGenerator();

	}

	/**
	 * Draws back to front: background strip, backdrop, road-side sprites and dividers, inserted
	 * objects, player car, AI cars, blast, sparks, speedometer, HUD, edge arrows, help overlay.
	 */
	@Override
	public void paint(Canvas g, Paint paintObject) {
		g.clipRect(0, 0, Constant.WIDTH, Constant.HEIGHT);
		
		BgStrip.paint(g, paintObject);
		GraphicsUtil.drawBitmap(g, Constant.IMG_BG.getImage(), 0, 0, 0);
		moveImeges(g, paintObject);

		// Walks the list backwards, so the earliest inserted object is drawn last and ends up on
		// top.
		for (int i = insertedObjects.size() - 1; i >= 0; i--) {
			InsertedObject insertedObject = (InsertedObject) insertedObjects.elementAt(i);
			insertedObject.paint(g, paintObject);
		}

		checkCollisionPaint(g, paintObject);

		BoatCar.paint(g, paintObject);
		drawBlastAnimation(g, paintObject);

		// The spark sound is replayed on every frame while any spark animation is pending.
		if (scratches.size() > 0) {
			SoundManager.getInstance().playSound(SoundManager.SOUND_SPARK);
		}
		for (int i = 0; i < scratches.size(); i++) {
			GAnim anim = (GAnim) scratches.elementAt(i);
			Point scratchPoint = (Point) anim.getUserData();
			anim.render(g, scratchPoint.getX(), scratchPoint.getY(), 0, false, paintObject);

			// After removal the index is stepped back so the element that slid into slot i is not
			// skipped.
			if (anim.isAnimationOver()) {
				scratches.removeElement(anim);
				i--;
				continue;
			}
		}

		// Speed reading falls as gameSpeed rises; at gameSpeed equal to SPEED_GAME_MAX it shows 0,
		// and each step faster adds 20.
		speedoMeter.drawSpeedoMeter(g, (Constant.SPEED_GAME_MAX - getGameSpeed()) * 20, distance, nosCouter, paintObject);

		levelGenerator.paintLevelHud(g, paintObject);
		if (!CarRaceCanvas.getInstance().carEngine.levelGenerator.isInLevelMode) {
			Constant.GFONT_SOFTKEY.drawString(g, "New High Score", Constant.WIDTH >> 1, CarRaceCanvas.getInstance().gameOver.highScoreStrheight, 17, paintObject);
		}

		// The same arrow image sits at both screen edges at mid height; the left copy goes through
		// drawRegion with a transform.
		GraphicsUtil.drawBitmap(g, Constant.IMG_CHALLENGE_ARROW.getImage(), Constant.WIDTH - 4 - Constant.IMG_CHALLENGE_ARROW.getWidth(), Constant.HEIGHT >> 1, 0);
		GraphicsUtil.drawRegion(g, Constant.IMG_CHALLENGE_ARROW.getImage(), 4, Constant.HEIGHT >> 1, 8, 0);

		// Display help
		if (isHelpDisplay) {
			if (helpType == HELP_MOTION) {
				GraphicsUtil.drawBitmap(g, Constant.IMG_HELP_MOTION.getImage(), (Constant.WIDTH >> 1) - (Constant.IMG_HELP_MOTION.getWidth() >> 1), (Constant.HEIGHT >> 1) - (Constant.IMG_HELP_MOTION.getHeight() >> 1), 0);
			} else if (helpType == HELP_TOUCH) {
				GraphicsUtil.drawBitmap(g, Constant.IMG_HELP_TOUCH.getImage(), (Constant.WIDTH >> 1) - (Constant.IMG_HELP_TOUCH.getWidth() >> 1), (Constant.HEIGHT >> 1) - (Constant.IMG_HELP_TOUCH.getHeight() >> 1), 0);
			} else if (helpType == HELP_NOS) {
				GraphicsUtil.drawBitmap(g, Constant.IMG_HELP_NOS.getImage(), (Constant.WIDTH >> 1) - (Constant.IMG_HELP_NOS.getWidth() >> 1), (Constant.HEIGHT >> 1) - (Constant.IMG_HELP_NOS.getHeight() >> 1), 0);
			} else if (helpType == HELP_SLOWDOWN) {
				GraphicsUtil.drawBitmap(g, Constant.IMG_HELP_SLOWDOWN.getImage(), (Constant.WIDTH >> 1) - (Constant.IMG_HELP_SLOWDOWN.getWidth() >> 1), (Constant.HEIGHT >> 1) - (Constant.IMG_HELP_SLOWDOWN.getHeight() >> 1), 0);
			}
		}

	}

	/**
	 * For each road segment, places one road-side sprite at the interpolated point on the left
	 * edge, a mirrored copy on the right, and a white divider dash on each side.
	 */
	public void moveImeges(Canvas g, Paint paintObject) {
		for (int i = 0; i < Constant.TOTAL_BLOCKS - 1; i++) {

			point = getPoint(Constant.XPOINT[i], Constant.YPOINT[i], Constant.XPOINT[i + 1], Constant.YPOINT[i + 1], getGameSpeed(), stepIndex, left_m[i], left_c[i]);

			Bitmap img = Constant.IMG_LEFT_MOVING[0].getImage();

			int py = point.getY();
			// scale from 59% at the top of the road up to 100% at the car's row
			int per = 59 + ((((py) - (img.getHeight() >> 1)) * (100 - 59)) / Constant.CAR_Y);
			float sx = img.getWidth();
			float sy = img.getHeight();
			sx = (sx * per) / 100;
			sy = (sy * per) / 100;

			float scalewidth = sx / img.getWidth();
			float scaleheight = sy / img.getHeight();
			// create a matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scalewidth, scaleheight);
			matrix.postTranslate((point.getX()) - 2, py);

			g.drawBitmap(img, matrix, paintObject);
			matrix = new Matrix();

			// mirrored copy on the right side
			matrix.preScale(-1, 1);
			matrix.postScale(scalewidth, scaleheight);
			matrix.postTranslate((Constant.WIDTH - (point.getX())) + 2, py);

			g.drawBitmap(img, matrix, paintObject);
			// draw dividers on both sides

			paintObject.setColor(Color.WHITE);
			if (i < leftDivederX.length) {

				int leftDX = currentLeftDivederX[i];
				int leftDY = currentLeftDivederY[i];

				// Dash length grows with y, and its end x comes from the same divider line
				// equation.
				int calDY = leftDY + getDividerHeight(leftDY);

				int calDx = (((calDY - leftDividerC) << Constant.FLOAT_POINT_CONSTANT) / leftDividerM);

				g.drawLine(leftDX, leftDY, calDx, calDY, paintObject);

				// Reflects across the screen centre: x + 2 * (W/2 - x); with W = 480 and x = 100
				// this gives 380.
				leftDX = leftDX + (((Constant.WIDTH >> 1) - leftDX) << 1);
				calDx = calDx + (((Constant.WIDTH >> 1) - calDx) << 1);

				g.drawLine(leftDX, leftDY, calDx, calDY, paintObject);

			}

		}

	}

	/**
	 * Draws the player car at its current, not target, position.
	 */
	private void checkCollisionPaint(Canvas g, Paint paintObject) {

		Constant.IMG_CAR_USER.paint(currentCarX, currentCarY, g, paintObject);
	}

	private void drawBlastAnimation(final Canvas g, Paint paintObject) {
		// The blast is drawn only in collision state 1, at the point InsertedObject recorded.
		if (Constant.IMG_CAR_USER.getCollisionState() == 1) {
			animBlast.render(g, InsertedObject.getBlastPoint().getX(), InsertedObject.getBlastPoint().getY(), 0, false, paintObject);
		}
	}

	// interpolates along the segment in 14-bit fixed point
	public Point getPoint(int x1, int y1, int x2, int y2, int breakSteps, int stepIndex, int m, int c) {
		// Splits the segment's height into breakSteps + 1 fixed-point slices and moves stepIndex
		// slices down, then solves the line for x. Example with a shift of 14: y1 = 100, y2 = 160,
		// breakSteps 5, stepIndex 3 gives XD1 = 60 * 16384 / 6 = 163840, then (163840 * 3) >> 14 =
		// 30, so yn = 130. m must not be 0.
		int XD1 = ((y2 - y1) * (1 << Constant.FLOAT_POINT_CONSTANT)) / (breakSteps + 1);
		int yn = y1 + (XD1 * stepIndex >> Constant.FLOAT_POINT_CONSTANT);
		int xn = (((yn - c) << Constant.FLOAT_POINT_CONSTANT) / m);

		point.setX(xn);
		point.setY(yn);

		return point;
	}

	private int getDividerHeight(int yn) {
		// Grows linearly from MIN at y = 0 to MIN + MAX at y = HEIGHT; for example MIN 10, MAX 20,
		// HEIGHT 800, y 400 gives 20.
		return MIN_DIVIDER_HEIGHT + ((MAX_DIVIDER_HEIGHT) * yn) / Constant.HEIGHT;
	}

	ObjectGenerator objectGenerator;

	public void update() {
		if (isHelpDisplay) {
			return;
		}
		BgStrip.update();

		// Divider points are computed with the stepIndex from before updateStepIndex advances it.
		for (int i = 0; i < Constant.TOTAL_BLOCKS - 1; i++) {
			if (i < leftDivederX.length) {
				point = getPoint(leftDivederX[i], Constant.YPOINT[i], leftDivederX[i + 1], Constant.YPOINT[i + 1], getGameSpeed(), stepIndex, leftDividerM, leftDividerC);
				currentLeftDivederX[i] = point.getX();
				currentLeftDivederY[i] = point.getY();
			}
		}

		updateStepIndex();

		// Objects move before new ones are generated and before the player and AI cars, so
		// collision checks in BoatCar.update see this frame's positions.
		InsertedObject.update(insertedObjects, this);
		InsertedObject.update(topLayerInsertedObjects, this);

		objectGenerator.checkInsertObject(this);

		updateCarPosition();

		BoatCar.update(insertedObjects, currentCarX, currentCarY, this);

		updateCarSpeed();

		TouchNevigation.getInstance().update();

	}

	private void updateStepIndex() {
		// With gameSpeed 5 the index runs 0, 1, 2, 3, 4 and the fifth call wraps to 0, so one
		// distance unit takes five frames; if gameSpeed drops below the index, the >= wraps it on
		// the next call.
		if (stepIndex >= (getGameSpeed() - 1)) {
			timer++;
			stepIndex = 0;

			distance++;

			if (roadListener != null) {
				roadListener.stepJumped();
			}

			if (levelHelper != null) {
				// stepJumped
				levelHelper.helperEventOccured(2, null, stepIndex);

				// driving distance event
				levelHelper.helperEventOccured(5, null, stepIndex);
			}


		} else {
			stepIndex++;

			if (levelHelper != null) {
				levelHelper.helperEventOccured(2, null, stepIndex);

			}

		}
	}

	private static long gameSpeedTime = System.currentTimeMillis();

	/**
	 * Moves currentCarX one CAR_MOTION_SPEED step toward carPosX and snaps to the target once it
	 * is reached or passed. Example with speed 4: 100 toward 110 goes 104, 108, 112, then snaps to
	 * 110. Going more than one step past either road bound instead pins the target to that bound
	 * and raises a scratch.
	 */
	private void updateCarPosition() {

		if (!CarRaceCanvas.getInstance().isControl) {
			// Tilt steering applies only when touch control is off.
			accelorometerListener(GameActivity.accelerometerPoint_x);
		}

		if (currentCarX < carPosX) {
			currentCarX = currentCarX + Constant.CAR_MOTION_SPEED;
			if (currentCarX > Constant.CAR_MAX_X + Constant.CAR_MOTION_SPEED) {
				carPosX = Constant.CAR_MAX_X;
				Constant.IMG_CAR_USER.userCarScratched();
				Constant.IMG_CAR_USER.getUserCarListener().collisionOccured(Constant.CAR_SPARK_OCCURED);
				CarRaceEngine.setHelpType(CarRaceEngine.HELP_SLOWDOWN);
				SoundManager.getInstance().playSound(SoundManager.SOUND_SPARK);

				// The spark goes at the car's right edge, half way down.
				addNewScratch(currentCarX + Constant.IMG_CAR_USER.getWidth(), currentCarY + (Constant.IMG_CAR_USER.getHeight() >> 1));

			} else if (currentCarX >= carPosX) {
				Constant.IMG_CAR_USER.setIsUserCarUnderCollisionEffect(false);
				currentCarX = carPosX;
			}
		} else if (currentCarX >= carPosX) {
			currentCarX = currentCarX - Constant.CAR_MOTION_SPEED;
			if (currentCarX < Constant.CAR_MIN_X - Constant.CAR_MOTION_SPEED) {
				carPosX = Constant.CAR_MIN_X;
				Constant.IMG_CAR_USER.userCarScratched();
				Constant.IMG_CAR_USER.getUserCarListener().collisionOccured(Constant.CAR_SPARK_OCCURED);
				CarRaceEngine.setHelpType(CarRaceEngine.HELP_SLOWDOWN);
				SoundManager.getInstance().playSound(SoundManager.SOUND_SPARK);
				addNewScratch(currentCarX, currentCarY + (Constant.IMG_CAR_USER.getHeight() >> 1));

			} else if (currentCarX <= carPosX) {
				Constant.IMG_CAR_USER.setIsUserCarUnderCollisionEffect(false);
				currentCarX = carPosX;
			}
		}
	}

	private void updateCarSpeed() {

		// Every TIME_GAME_SPEED_INCREASE ms the game speeds up by one step, down to a floor of 3.
		if (System.currentTimeMillis() - gameSpeedTime > Constant.TIME_GAME_SPEED_INCREASE) {
			setGameSpeed(1);
			gameSpeedTime = System.currentTimeMillis();
		}
	}

	// 2: nos boost, -1: slow down, 1: speed up (lower value is faster)
	public static void setGameSpeed(int gameSpeed) {

		if (gameSpeed == 2 && nosCouter != 0) {
			if (Constant.IMG_CAR_USER.getCollisionState() != 1) {
				SoundManager.getInstance().playSound(SoundManager.SOUND_NITROUSE);
				Constant.IMG_CAR_USER.setCollisionState(4);
				setNosCouter(-1);
				CarRaceEngine.gameSpeed = 2;
			}

		} else if (gameSpeed == -1) {
			if (CarRaceEngine.gameSpeed < Constant.SPEED_GAME_MAX) {
				CarRaceEngine.gameSpeed = CarRaceEngine.gameSpeed + 1;
			}
		} else if (gameSpeed == 1) {
			if (CarRaceEngine.gameSpeed > 3) {
				CarRaceEngine.gameSpeed = CarRaceEngine.gameSpeed - 1;
			}
		}
	}

	/**
	 * Restarts the interval after which updateCarSpeed next speeds the game up.
	 */
	public static void resetGameSpeedTime() {
		gameSpeedTime = System.currentTimeMillis();
	}

	private int getCarWidth() {
		return Constant.IMG_CAR_USER.getWidth();
	}

	/**
	 * Moves the target one fifth of the lane span left; for CAR_MIN_X 40 and CAR_MAX_X 340 that is
	 * 60 px. It is blocked during the collision effect and once the car is a quarter car width
	 * left of CAR_MIN_X with no move left pending.
	 */
	public void leftKeyHandle() {
		if ((currentCarX > carPosX || currentCarX > Constant.CAR_MIN_X - (getCarWidth() >> 2)) && !Constant.IMG_CAR_USER.getIsUserCarUnderCollisionEffect()) {
			carPosX -= (Constant.CAR_MAX_X - Constant.CAR_MIN_X) / 5;
		}

	}

	public void rightKeyHandle() {
		if ((currentCarX < carPosX || currentCarX < Constant.CAR_MAX_X + (getCarWidth() >> 2)) && !Constant.IMG_CAR_USER.getIsUserCarUnderCollisionEffect()) {
			carPosX += (Constant.CAR_MAX_X - Constant.CAR_MIN_X) / 5;
		}
	}

	/**
	 * Linear drag variant: moving the target by one more than the per-frame car step keeps it just
	 * ahead of the car while the drag continues.
	 */
	public void leftKeyHandleLinear() {
		if ((currentCarX > carPosX || currentCarX > Constant.CAR_MIN_X - (getCarWidth() >> 2)) && !Constant.IMG_CAR_USER.getIsUserCarUnderCollisionEffect()) {
			carPosX -= (Constant.CAR_MOTION_SPEED + 1);
		}

	}

	public void rightKeyHandleLiner() {
		if ((currentCarX < carPosX || currentCarX < Constant.CAR_MAX_X + (getCarWidth() >> 2)) && !Constant.IMG_CAR_USER.getIsUserCarUnderCollisionEffect()) {
			carPosX += (Constant.CAR_MOTION_SPEED + 1);
		}
	}

	/**
	 * Objects added here are updated and painted each frame.
	 */
	public void insertObject(InsertedObject insertedObject) {
		insertedObjects.addElement(insertedObject);

	}

	/**
	 * Objects added here are updated each frame.
	 */
	public void insertTopLayerObject(InsertedObject insertedObject) {
		topLayerInsertedObjects.addElement(insertedObject);

	}

	@Override
	protected void keyPressed(int keyCode, int gameKey) {

		if (Util.isFirePressed(keyCode, gameKey)) {
			// The NOS timer is recorded even when setGameSpeed declined the boost.
			CarRaceEngine.setGameSpeed(2);
			Constant.IMG_CAR_USER.setNosTimer(System.currentTimeMillis());

		} else if (Util.isLeftPressed(keyCode, gameKey)) {
			// Freezing only stops left and right; fire still works.
			if (!freezeUserMovement) {
				leftKeyHandle();

			}

		} else if (Util.isRightPressed(keyCode, gameKey)) {
			if (!freezeUserMovement) {
				rightKeyHandle();
			}

		}

	}

	public void setFreezeUserMovement(boolean freezeUserMovement) {
		this.freezeUserMovement = freezeUserMovement;
	}

	@Override
	public void pointerDragged(int x, int y) {

		if (!isNosPressed)
			TouchNevigation.getInstance().pointerDragged(x, y);
		else
			isNosPressed = false;

	}

	@Override
	protected void pointerReleased(int x, int y) {
		if (!isNosPressed)
			TouchNevigation.getInstance().pointerReleased(x, y);
		else
			isNosPressed = false;
	}

	@Override
	protected void pointerPressed(int x, int y) {

		// The hit area is twice the button size and centred on NOS_BUTTON_XPOINT/YPOINT, reaching
		// one button width or height on each side.
		if ((nosCouter > 0) && Util.isInRect(Constant.NOS_BUTTON_XPOINT - Constant.IMG_NOS_BUTTON.getWidth(), Constant.NOS_BUTTON_YPOINT - Constant.IMG_NOS_BUTTON.getHeight(), Constant.IMG_NOS_BUTTON.getWidth() << 1, Constant.IMG_NOS_BUTTON.getHeight() << 1, x, y)) {
			// SET BOOST EFFECT
			keyPressed(Constant.FIRE, Constant.FIRE);
			isNosPressed = true;
		} else if (CarRaceCanvas.getInstance().isControl) {
			TouchNevigation.getInstance().pointerPressed(x, y);
		}

		// Any press dismisses the help overlay, which lets update() run again.
		if (isHelpDisplay) {
			isHelpDisplay = false;
		}
	}

	RoadListener roadListener;

	public void setRoadListener(RoadListener roadListener) {
		this.roadListener = roadListener;
	}

	public static GAnim getAnimBlast() {
		return animBlast;
	}

	public static int getCurrentCarY() {
		return currentCarY;
	}

	public static int getCarPosX() {
		return carPosX;
	}

	public static void setCarPosX(int PosX) {
		carPosX = PosX;

	}

	public Vector getInsertedObjects() {
		return insertedObjects;
	}

	public static int getCarPosY() {
		return carPosY;
	}

	public static void setCarPosY(int carPosY) {
		CarRaceEngine.carPosY = carPosY;
	}

	/**
	 * Takes +1 to add or -1 to use one NOS; other values, and steps past 0 or NOS_MAX_COUNT, are
	 * ignored.
	 */
	public static void setNosCouter(int value) {
		if (value == 1 && nosCouter < Constant.NOS_MAX_COUNT) {
			nosCouter++;
		} else if (value == -1 && nosCouter > 0) {
			nosCouter--;

		}
	}

	public static int getGameSpeed() {
		return gameSpeed;
	}

	public static int getCurrentCarX() {
		return currentCarX;
	}

	@Override
	public void dragEventOccured(int gameKey) {
		keyPressed(Integer.MAX_VALUE, gameKey);

	}

	@Override
	public void animationOver(GAnim anim) {
		// Reaching the end of the blast animation is what ends the run: GAME_CHALLENGE_LOST in
		// level mode, otherwise GAME_OVER. GAME_LOADING_MENU and the target state are left alone so
		// the transition happens once.
		if (anim.getAnimId() == 1 && animBlast.getAnimId() == 1) {
			if (isPlaying()) {
				if (getLevelGenerator().isInLevelMode && ((CarRaceCanvas.getInstance().getGameState() != Constant.GAME_CHALLENGE_LOST) && (CarRaceCanvas.getInstance().getGameState() != Constant.GAME_LOADING_MENU))) {
					CarRaceCanvas.getInstance().setGameState(Constant.GAME_CHALLENGE_LOST);
				} else if ((CarRaceCanvas.getInstance().getGameState() != Constant.GAME_OVER) && (CarRaceCanvas.getInstance().getGameState() != Constant.GAME_LOADING_MENU)) {
					CarRaceCanvas.getInstance().setGameState(Constant.GAME_OVER);
				}
			}
		}

	}

	@Override
	public void frameChanged(GAnim anim) {

	}

	public boolean isPlaying() {
		return (CarRaceCanvas.getInstance().getGameState() != Constant.GAME_CHALLENGE_LOST && CarRaceCanvas.getInstance().getGameState() != Constant.GAME_CHALLENGE_LOST);
	}

	@Override
	public void listenSoftKeys(int softKeyIndex) {

		switch (softKeyIndex) {
			case Constant.LSK_VALUE: {
				break;
			}
			case Constant.RSK_VALUE: {
				if (levelGenerator.isInLevelMode) {
					CarRaceCanvas.getInstance().setGameState(Constant.GAME_INGAME_MENU_LEVEL);
				} else {
					CarRaceCanvas.getInstance().setGameState(Constant.GAME_INGAME_MENU);
				}
				break;
			}
		}
	}

	@Override
	public void listenMenu(int menuIndex) {

	}

	@Override
	public void itemClicked(int index) {

	}

	SpeedoMeter speedoMeter = new SpeedoMeter();

	public LevelGenerator getLevelGenerator() {
		return levelGenerator;
	}

	@Override
	public void dragEventOccuredLinear(int key) {

		if (key == Constant.LEFT) {
			leftKeyHandleLinear();
		} else if (key == Constant.RIGHT) {
			rightKeyHandleLiner();
		}

	}

	/**
	 * Tilt below CAR_STATIC_DELAY_THRASHHOLD is ignored. Otherwise the step grows linearly from
	 * MIN_ADDITION_VELOCITY at 0 to MAX_ADDITION_VELOCITY at a tilt of 9; for MIN 2 and MAX 11, a
	 * tilt of 4.5 gives 6.5. Positive tilt moves the target left, negative right, always measured
	 * from the car's current x, so the target is never more than one step plus one pixel ahead.
	 */
	public void accelorometerListener(float direction) {

		if (Math.abs(direction) <= Constant.CAR_STATIC_DELAY_THRASHHOLD) {
			return;
		}

		float carVelocity = Constant.MIN_ADDITION_VELOCITY + ((Constant.MAX_ADDITION_VELOCITY - Constant.MIN_ADDITION_VELOCITY) * (Math.abs(direction))) / 9.0f;
		if (direction > 0.1) {

			if ((currentCarX > carPosX || currentCarX > Constant.CAR_MIN_X - (getCarWidth() >> 2)) && !Constant.IMG_CAR_USER.getIsUserCarUnderCollisionEffect()) {
				carPosX = (int) Math.ceil((currentCarX - carVelocity));
				carPosX--;
			}

		} else if ((direction < -0.1)) {
			if ((currentCarX < carPosX || currentCarX < Constant.CAR_MAX_X + (getCarWidth() >> 2)) && !Constant.IMG_CAR_USER.getIsUserCarUnderCollisionEffect()) {
				carPosX = (int) Math.ceil((currentCarX + carVelocity));
				carPosX++;
			}

		}
	}

	/**
	 * Records the type on every call, but raises the overlay only the first time each type is
	 * asked for; a call while an overlay is up still changes which image paint draws.
	 */
	public static void setHelpType(int type) {
		helpType = type;
		if (type == HELP_MOTION && help_motion == 0) {
			help_motion++;
			isHelpDisplay = true;
		} else if (type == HELP_TOUCH && help_touch == 0) {
			help_touch++;
			isHelpDisplay = true;
		} else if (type == HELP_NOS && help_nos == 0) {
			help_nos++;
			isHelpDisplay = true;
		} else if (type == HELP_SLOWDOWN && help_slowdown == 0) {
			help_slowdown++;
			isHelpDisplay = true;
		}

	}
}
