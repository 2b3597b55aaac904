/*
 * Describes one kind of road object: its id picks a bitmap set from Constant, maxObjectx is its
 * number of size frames, and collideState tells InsertedObject.update how contact with the user's
 * car is handled. Drawing scales the chosen bitmap by its vertical position so objects grow as
 * they come down the screen. Sizes feed InsertedObject's off-screen removal, collision box and
 * boss placement. Once setAnim attaches a GAnim, as InsertedObject's animated constructor does,
 * both size queries read the animation's current frame instead of the bitmaps.
 */
package com.garlevel.carrace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.garlevel.gtantra.GAnim;

public class ObjectType {

	/**
	 * Null until setAnim is called; while null, sizes come from the Constant bitmap arrays.
	 */
	private GAnim anim;

	public static final int LANE_LEFT = 0;
	public static final int LANE_RIGHT = 1;
	public static final int LANE_MIDDLE = 2;

	/**
	 * InsertedObject.update tests COLLIDABLE for scratch, push-back or crash and COLLIDABLE_POWER
	 * for pickups. Any other value, COLLIDABLE_NON included, gets neither test; boss objects are
	 * matched by id before either.
	 */
	public static final int COLLIDABLE = 1;
	public static final int COLLIDABLE_NON = 2;

	public static final int COLLIDABLE_POWER = 3;

	/**
	 * Number of size frames; frame indexes are scaled into 0..maxObjectx, and InsertedObject
	 * paints frame maxObjectx-1 after a crash.
	 */
	private int maxObjectx;
	private int collideState;

	/**
	 * Smallest draw scale in percent, used when the image's top edge is at y 0; the scale climbs
	 * to 100 at Constant.CAR_Y.
	 */
	public static final int MIN_PERSENT = 59;

	public static void loadStaticObjects() {

	}

	public void setAnim(GAnim _anim) {
		this.anim = _anim;
	}

	private int objectId;

	public ObjectType(int id, int maxObjectx, int collideState) {

		this.objectId = id;
		this.maxObjectx = maxObjectx;
		this.collideState = collideState;
	}

	/**
	 * MONEY and BOSS ignore imgIndex because they have a single image; an id matching no case
	 * leaves img null and nothing is drawn.
	 */
	public void paintAtIndex(Canvas canvas, int scaleX, int scaleY,
			int imgIndex, Paint paint) {
		
		Bitmap img = null;

		switch (objectId) {
		case Constant.CONST_OBJECT_TYPE_BIKE:
			img = Constant.IMG_BIKES[imgIndex].getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_CARS_RED:
			img = Constant.IMG_CARS_RED[imgIndex].getImage();

			break;
		case Constant.CONST_OBJECT_TYPE_CARS_BLUE:
			img = Constant.IMG_CARS_BLUE[imgIndex].getImage();

			break;
		case Constant.CONST_OBJECT_TYPE_CARS_SELVER:
			img = Constant.IMG_CARS_SELVER[imgIndex].getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_CARS_YELLOW:
			img = Constant.IMG_CARS_YELLOW[imgIndex].getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_NOS:
			img = Constant.IMG_NOS[imgIndex].getImage();
			break;

		case Constant.CONST_OBJECT_TYPE_TREES_CO:
			img = Constant.IMG_TREES_CO[imgIndex].getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_TREES:
			img = Constant.IMG_TREES[imgIndex].getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_MONEY:
			img = Constant.IMG_MONEY.getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_BOSS:
			img = Constant.IMG_BOSS.getImage();
			break;
		 
		}

		if (img != null) {
			// Integer math: if Constant.CAR_Y were 400 and the image top sat at y 200, the result
			// is 200 * 41 / 400 + 59 = 20 + 59 = 79 percent.
			int percentage = ((scaleY - (img.getHeight() >> 1)) * (100 - MIN_PERSENT))
					/ Constant.CAR_Y + MIN_PERSENT;

			float imageWidth = img.getWidth();
			float imageHeight = img.getHeight();

			imageWidth = imageWidth * percentage;
			imageHeight = imageHeight * percentage;

			imageWidth = imageWidth / 100;
			imageHeight = imageHeight / 100;

			// Both factors end up equal to percentage / 100, so the aspect ratio is kept.
			float scalingX = imageWidth / img.getWidth();
			float scalingY = imageHeight / img.getHeight();

			Matrix matrix = new Matrix();

			matrix.postScale(scalingX, scalingY);

			// Scaling is applied before the translation, so the scaled image is centred on
			// (scaleX, scaleY) rather than drawn from its corner.
			matrix.postTranslate(scaleX - ((int) imageWidth >> 1), scaleY
					- ((int) imageHeight >> 1));
			canvas.drawBitmap(img, matrix, paint);
		}

	}

	/**
	 * The bitmap comes from getCurrentObjectImage, not from the block and step arguments, and uses
	 * the same scaling as paintAtIndex.
	 */
	public void paint(int scaleX, int scaleY,
			int blockId, int speed, int stepIndex, int maxDistance,
			Canvas canvas, boolean flip, int laneDirection, Paint paint) {

		// When any anchor has completed a single block than it try to make the
		// distance now
		int distance = speed * blockId + stepIndex;

		int imgIndex = (maxObjectx * distance) / maxDistance;

		// The result is dereferenced without a null check, so objectId must be one of the cases in
		// getCurrentObjectImage.
		Bitmap img = getCurrentObjectImage();

		int percentage = ((scaleY - (img.getHeight() >> 1)) * (100 - MIN_PERSENT))
				/ Constant.CAR_Y + MIN_PERSENT;

		float imageWidth = img.getWidth();
		float imageHeight = img.getHeight();

		imageWidth = imageWidth * percentage;
		imageHeight = imageHeight * percentage;

		imageWidth = imageWidth / 100;
		imageHeight = imageHeight / 100;

		float scalingX = imageWidth / img.getWidth();
		float scalingY = imageHeight / img.getHeight();

		Matrix matrix = new Matrix();

		matrix.postScale(scalingX, scalingY);

		matrix.postTranslate(scaleX - ((int) imageWidth >> 1), scaleY
				- ((int) imageHeight >> 1));
		canvas.drawBitmap(img, matrix, paint);

	}

	/**
	 * Cars and bikes use the second-to-last frame, NOS and trees the last, money and boss their
	 * single image; any other id returns null.
	 */
	public Bitmap getCurrentObjectImage() {

		Bitmap img = null;

		switch (objectId) {
		case Constant.CONST_OBJECT_TYPE_BIKE:
			img = Constant.IMG_BIKES[Constant.IMG_BIKES.length - 2].getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_CARS_RED:
			img = Constant.IMG_CARS_RED[Constant.IMG_CARS_RED.length - 2]
					.getImage();

			break;
		case Constant.CONST_OBJECT_TYPE_CARS_BLUE:
			img = Constant.IMG_CARS_BLUE[Constant.IMG_CARS_BLUE.length - 2]
					.getImage();

			break;
		case Constant.CONST_OBJECT_TYPE_CARS_SELVER:
			img = Constant.IMG_CARS_SELVER[Constant.IMG_CARS_SELVER.length - 2]
					.getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_CARS_YELLOW:
			img = Constant.IMG_CARS_YELLOW[Constant.IMG_CARS_YELLOW.length - 2]
					.getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_NOS:
			img = Constant.IMG_NOS[Constant.IMG_NOS.length - 1].getImage();
			break;

		case Constant.CONST_OBJECT_TYPE_TREES_CO:
			img = Constant.IMG_TREES_CO[Constant.IMG_TREES_CO.length - 1]
					.getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_TREES:
			img = Constant.IMG_TREES[Constant.IMG_TREES.length - 1].getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_MONEY:
			img = Constant.IMG_MONEY.getImage();
			break;

		case Constant.CONST_OBJECT_TYPE_BOSS:
			img = Constant.IMG_BOSS.getImage();
			break;
		}

		return img;
	}

	/**
	 * Maps a pixel count in 0..Constant.HEIGHT to a frame index; with maxObjectx 10 and HEIGHT
	 * 800, 400 gives 5.
	 */
	public int countImgIndex(int countUpto) {

		return (maxObjectx * countUpto) / Constant.HEIGHT;
	}

	/*
	 * This method will return the Width and Height of the object at its
	 * current position
	 */
	public Point getObjectWidthHeight(InsertedObject object) {

		return getObjectWidthHeight(object.blockId, object.speed,
				object.stepIndex, object.lane.getMaxDistance(object.speed));
	}

	
	
	/**
	 * Reads the current animation frame's first entry, then the width of that frame's first
	 * module; anim must not be null.
	 */
	private int getFirstFrameWidth() {
			int iFrameNo = anim.gTantra._iAnimFrames[anim.getCurrentFrame()][0];
			return anim.gTantra._width[anim.gTantra._iFrameModules[iFrameNo][0]];
		}
	private int getFirstFrameHeight() {
		int iFrameNo = anim.gTantra._iAnimFrames[anim.getCurrentFrame()][0];
		return anim.gTantra._height[anim.gTantra._iFrameModules[iFrameNo][0]];
	}
	/**
	 * Progress along the lane picks the frame, so the reported size tracks how far the object has
	 * travelled.
	 */
	public Point getObjectWidthHeight(int blockId, int speed, int stepIndex,
			int maxDistance) {
		Point nodeWH;
		if (anim != null) {
			nodeWH = new Point( getFirstFrameWidth(), getFirstFrameHeight());
		} else {
		// When any anchor has completed a single block than it try to make the
		// distance now
		int distance = speed * blockId + stepIndex;

		// With speed 5, blockId 3 and stepIndex 2, distance is 17; for maxObjectx 8 and
		// maxDistance 40 the index is 136 / 40 = 3. Distance must stay below maxDistance to keep
		// the index in range, and maxDistance 0 throws.
		int imgIndex = (maxObjectx * distance) / maxDistance;
		Bitmap img = null;

		switch (objectId) {
		case Constant.CONST_OBJECT_TYPE_BIKE:
			img = Constant.IMG_BIKES[imgIndex].getImage();
			// Bikes report half the image width, giving a narrower collision box and off-screen
			// threshold than the bitmap.
			return new Point(img.getWidth() >> 1, img.getHeight());

		case Constant.CONST_OBJECT_TYPE_CARS_RED:
			img = Constant.IMG_CARS_RED[imgIndex].getImage();

			break;

		case Constant.CONST_OBJECT_TYPE_CARS_BLUE:
			img = Constant.IMG_CARS_BLUE[imgIndex].getImage();

			break;
		case Constant.CONST_OBJECT_TYPE_CARS_SELVER:
			img = Constant.IMG_CARS_SELVER[imgIndex].getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_CARS_YELLOW:
			img = Constant.IMG_CARS_YELLOW[imgIndex].getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_NOS:
			img = Constant.IMG_NOS[imgIndex].getImage();
			break;

		case Constant.CONST_OBJECT_TYPE_TREES_CO:
			img = Constant.IMG_TREES_CO[imgIndex].getImage();
			break;

		case Constant.CONST_OBJECT_TYPE_TREES:
			img = Constant.IMG_TREES[imgIndex].getImage();
			break;

		case Constant.CONST_OBJECT_TYPE_MONEY:
			img = Constant.IMG_MONEY.getImage();
			break;

		case Constant.CONST_OBJECT_TYPE_BOSS:
			img = Constant.IMG_BOSS.getImage();
			break;
		 
		}

		// An id matching no case leaves img null here, so only the listed ids may be queried.
		nodeWH = new Point(img.getWidth(), img.getHeight());
	}
		return nodeWH;
	}

	public int getObjectId() {
		return objectId;
	}

	/**
	 * Returns the size of the largest frame, the last one.
	 */
	public Point getMaxWidthHeight() {
		// InsertedObject.update uses this for the boss: half the height gives the y line that
		// triggers helper event 4, and half the width offsets the locked car position.
		Point nodeWH;
		if (anim != null) {
			nodeWH = new Point( getFirstFrameWidth(), getFirstFrameHeight());
		} else {
		
		Bitmap img = null;

		switch (objectId) {

		case Constant.CONST_OBJECT_TYPE_BIKE:
			img = Constant.IMG_BIKES[Constant.IMG_BIKES.length - 1].getImage();
			break;

		case Constant.CONST_OBJECT_TYPE_CARS_RED:
			img = Constant.IMG_CARS_RED[Constant.IMG_CARS_RED.length - 1]
					.getImage();

			break;

		case Constant.CONST_OBJECT_TYPE_CARS_BLUE:
			img = Constant.IMG_CARS_BLUE[Constant.IMG_CARS_BLUE.length - 1]
					.getImage();

			break;
		case Constant.CONST_OBJECT_TYPE_CARS_SELVER:
			img = Constant.IMG_CARS_SELVER[Constant.IMG_CARS_SELVER.length - 1]
					.getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_CARS_YELLOW:
			img = Constant.IMG_CARS_YELLOW[Constant.IMG_CARS_YELLOW.length - 1]
					.getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_NOS:
			img = Constant.IMG_NOS[Constant.IMG_NOS.length - 1].getImage();
			break;
		 
		case Constant.CONST_OBJECT_TYPE_TREES_CO:
			img = Constant.IMG_TREES_CO[Constant.IMG_TREES_CO.length - 1]
					.getImage();
			break;
		case Constant.CONST_OBJECT_TYPE_TREES:
			img = Constant.IMG_TREES[Constant.IMG_TREES.length - 1].getImage();
			break;

		// Size is read from the Constant wrapper itself instead of its bitmap, and the method
		// returns early.
		case Constant.CONST_OBJECT_TYPE_MONEY:
			return new Point(Constant.IMG_MONEY.getWidth(),
					Constant.IMG_MONEY.getHeight());

		case Constant.CONST_OBJECT_TYPE_BOSS:
			return new Point(Constant.IMG_BOSS.getWidth(),
					Constant.IMG_BOSS.getHeight());
		 
		}

		nodeWH = new Point(img.getWidth(), img.getHeight());
	}
		return nodeWH;

	}

	/**
	 * Fixed at construction; nothing in this class changes it.
	 */
	public int getCollideState() {

		return collideState;
	}

	public int getMaxObjectx() {
		return maxObjectx;
	}

}
