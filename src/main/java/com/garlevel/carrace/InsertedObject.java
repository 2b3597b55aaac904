package com.garlevel.carrace;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GAnim;
import com.garlevel.helper.SoundManager;
import com.garlevel.util.Util;

import java.util.Vector;

public class InsertedObject {

	public static Point blastPoint = new Point();
	public static Point lastPosition = new Point();
	
	Point point = new Point();
	private GAnim anim;

	/***
	 * Object of Object Type class
	 */
	public ObjectType objectType;

	/***
	 * Block index of the object on its lane
	 */
	public int blockId = 0;

	/***
	 * Lane the object moves on
	 */
	public Lane lane;

	/***
	 * This varibale controll the speed of the particular which make the
	 * difrence between other anchor
	 */
	public int relativeSpeed;

	/***
	 * The speed of the object, the intial value is the game speed
	 */
	public int speed = CarRaceEngine.getGameSpeed();

	/***
	 * Image step Index
	 */
	public int stepIndex;

	/***
	 * distance of the particular anchor from the intial postion of lane
	 */
	public int distance;

	/***
	 * Whether the image is flipped horizontally
	 */
	private boolean flip;

	/***
	 * 
	 * @param car
	 *            it hold the object Type
	 * @param lane
	 *            it will hold the lane
	 */
	public InsertedObject(ObjectType car, Lane lane) {
		
		objectType = car;
		this.lane = lane;
		updateStepIndex();
	}

	public InsertedObject(ObjectType car, Lane lane, int speed) {
		objectType = car;
		this.lane = lane;
		relativeSpeed = speed;
		updateStepIndex();
	}

	public InsertedObject(ObjectType car, Lane lane, GAnim iconAnimPlaying) {
		this(car, lane);
		this.anim = iconAnimPlaying;
		car.setAnim(iconAnimPlaying);
	}

	public void setFlip(boolean flipHorizontaly) {
		this.flip = flipHorizontaly;
	}

	/**
	 * Advances the object one step along its lane. When stepIndex reaches speed - 1 it wraps to 0
	 * and moves to the next block. The block stops advancing at userData - 2, so the object waits
	 * on its last block until update removes it.
	 */
	private void updateStepIndex() {

		// The point is read with the current step before it is advanced, so this frame draws the
		// position the object had at the start of the step.
		point.copy(lane.getPoint(speed, stepIndex, blockId));
		if (stepIndex >= speed - 1) {
			stepIndex = 0;

			if (blockId < point.getUserData() - 2) {
				blockId++;
			}

		} else {
			stepIndex++;
		}
		// Distance counts steps along the lane. For example, speed 5, block 3 and step 2 give 3*5
		// + 2 = 17.
		distance = blockId * speed + this.stepIndex;
	}

	public Point getPoint() {
		return point;
	}

	private int collisionState;

	private int laneDirection = 2;

	/**
	 * An animation, when one is set, takes priority. A collided object (state 1) is drawn with its
	 * last image, index maxObjectx - 1, and not with the distance-scaled frame.
	 */
	public void paint(Canvas canvas, Paint paint) {
		if(anim != null){
			anim.render(canvas, point.getX(), point.getY(), 0, true, paint);
		}else {
			if(collisionState == 1){
				objectType.paintAtIndex(canvas, point.getX(), point.getY(), objectType.getMaxObjectx()-1, paint);
			}else 
				objectType.paint(point.getX(), point.getY(), blockId, speed, stepIndex, lane.getMaxDistance(speed), canvas , flip, laneDirection, paint);
		}
	}

	/**
	 * Runs once per frame over every inserted object. Removing an element shifts the later ones
	 * down, so index is decremented to visit the element that moved into this slot.
	 */
	public static void update(Vector insertedObject, CarRaceEngine gameEngine) {
		for (int index = 0; index < insertedObject.size(); index++) {
			InsertedObject object = (InsertedObject) insertedObject
					.elementAt(index);

			// The game speed is re-read every frame, so a change in game speed also changes every
			// object's speed.
			object.speed = object.relativeSpeed + CarRaceEngine.getGameSpeed();

			// Speed is kept at 2 or more. A speed of 1 or less would make stepIndex >= speed - 1
			// true on every call, so the object would skip a block each frame.
			if ((object.speed <= 2)) {
				object.speed = 2;
			}
			object.updateStepIndex();

			Point objWH = object.objectType.getObjectWidthHeight(object.blockId,
					object.speed, object.stepIndex, object.lane
							.getMaxDistance(object.speed));

			{
				// The object is removed once it reaches the last step of its final block or leaves
				// the screen; a removed object is not tested against the user's car.
				if ((object.blockId == object.point.getUserData() - 2 && object.stepIndex >= (object.speed-1))
						|| (object.point.getX() <= -objWH.getX())
						|| object.point.getY() > Constant.HEIGHT
						|| (object.point.getX() > Constant.WIDTH )) {

					insertedObject.removeElementAt(index);
					index--;
					continue;
				}
			}

			// The boss locks the user's car to its left side, one car width plus half the
			// object's width to the left. It raises helper event 4 while the car is above the
			// object's vertical centre.
			if(object.objectType.getObjectId() == Constant.CONST_OBJECT_TYPE_BOSS){
				int bossHelipcopriHeight=object.getPoint()
				.getY() + (object.objectType.getMaxWidthHeight().getY() >> 1);
				CarRaceCanvas.getInstance().carEngine.setFreezeUserMovement(true);
				
				CarRaceCanvas.getInstance().carEngine.setCarPosX(object
						.getPoint().getX()	- Constant.IMG_CAR_USER.getWidth()	- (object.objectType.getMaxWidthHeight().getX() >> 1));
				
				if ( CarRaceEngine.getCurrentCarY() < bossHelipcopriHeight) {
					gameEngine.getLevelHelper().helperEventOccured(4, object, -1);
				}
			}
			else if(object.objectType.getCollideState() == ObjectType.COLLIDABLE_POWER){
				
				// The centres of the user car and of the object are averaged to place the blast
				// point between them.
				int	user_carx=CarRaceEngine.getCurrentCarX() + ( Constant.IMG_CAR_USER.getWidth()  >> 1 ) ;
				int	user_cary= CarRaceEngine.getCurrentCarY() + ( Constant.IMG_CAR_USER.getHeight() >> 1 ) ;
				
				int object_carx= object.point.getX();
				int object_cary= object.point.getY();

				// Power-ups only test whether the object's anchor point falls inside the user car
				// rectangle. The object's size is not used.
				if (Util.isInRect( CarRaceEngine.getCurrentCarX(),
						CarRaceEngine.getCurrentCarY(), Constant.IMG_CAR_USER.getWidth(),
						Constant.IMG_CAR_USER.getHeight(), object.point.getX(),
						object.point.getY())) {
					
					blastPoint.setX( (user_carx+object_carx) /2);
					blastPoint.setY((user_cary+object_cary) /2);

					lastPosition.setX( object_carx);
					lastPosition.setY(object_cary);
					
					if (object.objectType.getObjectId() == Constant.CONST_OBJECT_TYPE_NOS) {
						CarRaceEngine.setHelpType(CarRaceEngine.HELP_NOS);
						Constant.IMG_CAR_USER.setCollisionState(UserCar.COLLISION_NOS);
						SoundManager.getInstance().playSound(SoundManager.SOUND_PICKUP_NITRO);
						insertedObject.removeElementAt(index);
						index--;
					}
					else 	if (object.objectType.getObjectId() == Constant.CONST_OBJECT_TYPE_MONEY) {
						gameEngine.getLevelHelper().helperEventOccured(3, object, -1);
						SoundManager.getInstance().playSound(SoundManager.SOUND_PICKUP_CASH);
						insertedObject.removeElementAt(index);
						index--;
					}
					else if (object.objectType.getObjectId() == Constant.CONST_OBJECT_TYPE_COIN) {
						SoundManager.getInstance().playSound(SoundManager.SOUND_PICKUP_COIN);
						gameEngine.getLevelHelper().helperEventOccured(0, object, -1);
						insertedObject.removeElementAt(index);
						index--;
					}
					
				}
				
			}
			else if (object.objectType.getCollideState() == ObjectType.COLLIDABLE) {

				int user_carx = CarRaceEngine.getCurrentCarX()
						+ (Constant.IMG_CAR_USER.getWidth() >> 1 );
				
				int user_cary = CarRaceEngine.getCurrentCarY()
				+ (Constant.IMG_CAR_USER.getHeight() >> 1 );

				
				int object_carx=object.point.getX();
				int object_cary=object.point.getY();
				
				// The user's hit box is shrunk by 1/8 of its size on each side, leaving 3/4 of the
				// width and height. The object's box is centred on its point.
				if (Util.isRectCollision( CarRaceEngine.getCurrentCarX() + ( Constant.IMG_CAR_USER.getWidth()  >> 3 ), 
						CarRaceEngine.getCurrentCarY() + ( Constant.IMG_CAR_USER.getHeight()  >> 3 ) ,
						Constant.IMG_CAR_USER.getWidth() - ( Constant.IMG_CAR_USER.getWidth() >> 2  ),
						Constant.IMG_CAR_USER.getHeight() - ( Constant.IMG_CAR_USER.getHeight() >> 2  ),
						object.point.getX() - (objWH.getX() >> 1 ),
						object.point.getY() - (objWH.getY() >> 1 ) , objWH.getX(), objWH.getY()
						)) {
					
					blastPoint.setX( (user_carx+object_carx) /2);
					blastPoint.setY((user_cary+object_cary) /2);

					lastPosition.setX( object_carx);
					lastPosition.setY(object_cary);
						// Three outcomes follow. If the horizontal edges nearly touch it is a side
						// scratch. If the car centre is above the object it is pushed back.
						// Otherwise it is a crash, which sets GAME_COLLISION and collision state 1
						// on both cars.
						if ((isScratches( user_carx,  ( Constant.IMG_CAR_USER.getWidth()  >> 1) ,object_carx,objWH.getX() >> 1)))	{
						
							Constant.IMG_CAR_USER.userCarScratched();
							Constant.IMG_CAR_USER.getUserCarListener().collisionOccured(Constant.CAR_SPARK_OCCURED);
							SoundManager.getInstance().playSound(SoundManager.SOUND_SPARK);
							CarRaceEngine.setHelpType(CarRaceEngine.HELP_SLOWDOWN);
							gameEngine.addNewScratch(blastPoint.getX(), blastPoint.getY());
							Constant.IMG_CAR_USER.setIsUserCarUnderCollisionEffect(true);
						}
						else if(user_cary < object_cary						){
							//push back
							
							Point skipPoint = MathUtil.getSKipPoint(object_carx,
									object_cary - (objWH.getY() >> 1), objWH.getX() >> 1,
									CarRaceEngine.getCurrentCarX() + (Constant.IMG_CAR_USER.getWidth() >> 1),
									CarRaceEngine.getCurrentCarY() + (Constant.IMG_CAR_USER.getHeight() >> 1),
									Constant.IMG_CAR_USER.getWidth() >> 1);
							
							CarRaceEngine.setCarPosX( skipPoint.getX() - (Constant.IMG_CAR_USER.getWidth()>>2) );
							CarRaceEngine.setCarPosY( skipPoint.getY() - (Constant.IMG_CAR_USER.getHeight()>>2) );
							
							Constant.IMG_CAR_USER.userCarScratched(); 
							Constant.IMG_CAR_USER.getUserCarListener().collisionOccured(Constant.CAR_SPARK_OCCURED);
							SoundManager.getInstance().playSound(SoundManager.SOUND_SPARK);
							CarRaceEngine.setHelpType(CarRaceEngine.HELP_SLOWDOWN);
							gameEngine.addNewScratch(blastPoint.getX(), blastPoint.getY());
							Constant.IMG_CAR_USER.setIsUserCarUnderCollisionEffect(true);
						}  else {
						CarRaceCanvas.getInstance().setGameState(Constant.GAME_COLLISION);
						object.setCollisionState(1);
						Constant.IMG_CAR_USER.setCollisionState(1);
						SoundManager.getInstance().playSound(SoundManager.SOUND_BLAST);
					}
				}
			}
		}
	}

	/**
	 * Compares the sum of the two half-widths with the distance between the centres. The result is
	 * true when they differ by less than CAR_SCRATCHES, which means the boxes only just overlap at
	 * the side.
	 */
	public static boolean isScratches(int ax, int aw, int bx, int bw) {
		int deltax = bx - ax;
		// For example, half-widths 20 and 15 give sumw = 35. With centres 33 apart, rx = 2, which
		// counts as a scratch if CAR_SCRATCHES is greater than 2.
		int sumw = Math.abs(aw + bw);
		int rx = Math.abs(sumw - Math.abs(deltax));

		if (rx < Constant.CAR_SCRATCHES) {

			return true;
		} else {
			return false;
		}
	}

	public static Point getBlastPoint() {
		return blastPoint;
	}

	public static void setBlastPoint(int x, int y) {
		blastPoint.setX(x);
		blastPoint.setY(y);
	}

	public static Point getLastPosition() {
		return lastPosition;
	}
	
	public ObjectType getObjectType() {
		return objectType;
	}
	public void setCollisionState(int i) {
		this.collisionState = i;
	}

	public int getCollisionState() {
		return collisionState;
	}
	public void setLaneDirection(int laneDirection) {
		this.laneDirection = laneDirection;
	}
}
