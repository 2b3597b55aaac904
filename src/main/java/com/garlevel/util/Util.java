/*
 * Static helpers shared by the game: random ranges, rectangle and point tests, bitmap scaling,
 * byte-array records kept in GlobalStorage under a string name, percentage scaling, key checks
 * against Constant codes and a coarse screen-density bucket. The methods are mostly independent of
 * one another.
 */
package com.garlevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.garlevel.carrace.Constant;

import java.util.Random;

public class Util {

	public static Random random = new Random();
	public static boolean isPortraitMode = false;

	public static int getRandomNumber(int start, int end) {
		// For end greater than start the result lies in [start, end), e.g. start 3 and end 7 give
		// 3 to 6; end - start must not be zero.
		int rnd = Math.abs(random.nextInt());
		return (Math.abs(rnd % (end - start)) + start);
	}

	/**
	 * A hit means some corner of either rectangle lies inside or on the edge of the other, so both
	 * directions are tested.
	 */
	public static boolean isRectCollision(int xPos1, int ypos1, int width1, int height1, int xPos2, int ypos2, int width2, int height2) {
		return (singleRectCollision(xPos1, ypos1, width1, height1, xPos2, ypos2, width2, height2) || singleRectCollision(xPos2, ypos2, width2, height2, xPos1, ypos1, width1, height1));

	}

	public static boolean singleRectCollision(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		return (isInRect(x2, y2, width2, height2, x1, y1)
				|| isInRect(x2, y2, width2, height2, x1 + width1, y1)
				|| isInRect(x2, y2, width2, height2, x1, y1 + height1) 
				|| isInRect(x2, y2, width2, height2, x1 + width1, y1 + height1));

	}

	/**
	 * Edges count: for xPos 10 and width 5, x from 10 through 15 is inside.
	 */
	public static boolean isInRect(int xPos, int yPos, int width, int height, int x, int y) {
		return ((x >= xPos) && (x <= xPos + width) && (y >= yPos) && (y <= yPos + height));

	}

	public static Bitmap resizeImageWithTransperency(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		if (scaleWidth != 1 || scaleHeight != 1) {
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth, scaleHeight);

			// "RECREATE" THE NEW BITMAP
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		}
		return bm;
	}

	/**
	 * Any failure from the removal, such as a missing name, is ignored.
	 */
	public static void deleteRMS(String rms) {
		try {
			GlobalStorage.getInstance().remove(rms);
		} catch (Exception e) {

		}
	}

	/**
	 * Removing first makes the new data replace the old value.
	 */
	public static void updateRecord(String rmsname, byte[] data) {
		deleteRMS(rmsname);
		GlobalStorage.getInstance().addValue(rmsname, data);
	}

	public static byte[] getRmsData(String rmsName) {
		return (byte[]) GlobalStorage.getInstance().getValue(rmsName);
	}

	public static void portArray(int[] arr, int percent) {
		for (int i = 0; i < arr.length; i++) {
			arr[i] = getScaleValue(arr[i], percent);

		}

	}

	/**
	 * Adds or subtracts percent of value with integer division: 200 and 10 give 220, 200 and -10
	 * give 180, 15 and 10 give 16. A negative percent uses the absolute value, so -200 and -10
	 * give -220.
	 */
	public static int getScaleValue(int value, int percent) {
		if (percent < 0) {
			percent = Math.abs(percent);
			value = (value - ((Math.abs(value) * percent) / 100));
		} else {
			value = (value + ((value * percent) / 100));
		}
		return value;

	}

	/**
	 * The direction checks compare only gamekey and the soft-key checks only keycode; the other
	 * argument is ignored.
	 */
	public static boolean isRightPressed(int keycode, int gamekey) {
		return (gamekey == Constant.RIGHT);
	}

	public static boolean isDownPressed(int keycode, int gamekey) {
		return (gamekey == Constant.DOWN);
	}

	public static boolean isFirePressed(int keycode, int gamekey) {
		return (gamekey == Constant.FIRE);
	}

	public static boolean isUpPressed(int keycode, int gamekey) {
		return (gamekey == Constant.UP);
	}

	public static boolean isRightSoftkeyPressed(int keycode, int gamekey) {
		return (keycode == Constant.KEY_RSK);
	}

	public static boolean isLeftSoftkeyPressed(int keycode, int gamekey) {
		return (keycode == Constant.KEY_LSK);
	}

	public static boolean isLeftPressed(int keycode, int gamekey) {
		return (gamekey == Constant.LEFT);
	}
	
	/**
	 * Buckets the reported dpi: up to DENSITY_LOW gives LOW, up to MEDIUM gives MEDIUM, and
	 * anything higher, even above HIGH, gives HIGH; e.g. 213 gives HIGH.
	 */
	public static int getDensity(Context context){
		int density = DisplayMetrics.DENSITY_DEFAULT;
		
		//get densityDpi
		density = context.getResources().getDisplayMetrics().densityDpi;
		
		//handle density between the ranges
		if(density <= DisplayMetrics.DENSITY_LOW){
			density = DisplayMetrics.DENSITY_LOW;
		}else if(density > DisplayMetrics.DENSITY_LOW && density <= DisplayMetrics.DENSITY_MEDIUM){
			density = DisplayMetrics.DENSITY_MEDIUM;
		}else if(density > DisplayMetrics.DENSITY_MEDIUM && density <= DisplayMetrics.DENSITY_HIGH){
			density = DisplayMetrics.DENSITY_HIGH;
		}else{
			density = DisplayMetrics.DENSITY_HIGH;
		}
		
		return density;
	}

}
