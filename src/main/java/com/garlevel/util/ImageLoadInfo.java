package com.garlevel.util;

import android.graphics.Bitmap;

import com.garlevel.carrace.Constant;

/**
 * An image file of the assets with the way it is scaled to the screen. The image is loaded on first
 * use and dropped by clear().
 */
public class ImageLoadInfo {

	private final String file;
	private final byte resizeType;
	private Bitmap image;

	/**
	 * @param resizeType one of Resources.RESIZE_NONE, RESIZE_ONLY_WIDTH, RESIZE_ONLY_HEIGHT or
	 *                   RESIZE_BOTH
	 */
	public ImageLoadInfo(String file, byte resizeType) {
		this.file = file;
		this.resizeType = resizeType;
	}

	/**
	 * Loads the image unless it is loaded; a resized side is scaled from the artist's screen to
	 * the real one.
	 */
	public void loadImage() {
		if (image == null) {
			// The width and height bits are tested on their own, so a type with both bits scales
			// both sides.
			int width = (resizeType & Resources.RESIZE_ONLY_WIDTH) != 0 ? Constant.WIDTH : -1;
			int height = (resizeType & Resources.RESIZE_ONLY_HEIGHT) != 0 ? Constant.HEIGHT : -1;
			image = Resources.loadResizeImage(file, width, height);
		}
	}

	/**
	 * Only the reference is dropped. The next getImage, getWidth or getHeight loads the file
	 * again.
	 */
	public void clear() {
		image = null;
	}

	public Bitmap getImage() {
		loadImage();
		return image;
	}

	public int getWidth() {
		return getImage().getWidth();
	}

	public int getHeight() {
		return getImage().getHeight();
	}
}
