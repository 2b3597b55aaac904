/*
 * Loads bitmap assets picked for the current screen size and keeps a keyed image cache. init
 * stores the Context and display size, then chooses a fallback folder and the reference resolution
 * its art was drawn for; it must run before any other static method, since they all read that
 * state. createImage finds each file through getBasePath, and loadResizeImage scales images from
 * folders other than the exact-size one against the reference resolution.
 */
package com.garlevel.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.WindowManager;

import java.io.InputStream;
import java.util.Hashtable;

public class Resources {
		public static Context context;
		static byte counter;

		/**
		 * Raw display size read in init, in the orientation the device had at that moment.
		 */
		public static int ACTUL_IMAGE_WIDTH_RESOLUTION;
		public static int ACTUL_IMAGE_HEIGHT_RESOLUTION;
		/**
		 * Reference art size of the chosen fallback folder, swapped to match the screen's
		 * orientation; loadResizeImage divides by these.
		 */
		public static int CONSIDERED_IMAGE_WIDTH_RESOLUTION;
		public static int CONSIDERED_IMAGE_HEIGHT_RESOLUTION;

		public static final byte RESIZE_NONE = 0x00;
		public static final byte RESIZE_ONLY_WIDTH = 0x01;
		public static final byte RESIZE_ONLY_HEIGHT = 0x02;
		public static final byte RESIZE_BOTH = 0x03;
		
		private static Resources instance;
		private Hashtable images = new Hashtable();
		/**
		 * Screen size bounds, checked in order by getResolutionInfo; entry i pairs with
		 * resNames[i] and imagesTakenFromArtist[i].
		 */
		private static int[][] resInfo = { 
			{ 240, 400 }, 
			{ 360, 640 }, 
			{ 640, 1024 }
		};
		
		/**
		 * The fourth entry pairs with "xres" and is reached only by the fallback, because resInfo
		 * has three entries.
		 */
		private static int[][] imagesTakenFromArtist = { 
			{ 240, 320 }, 
			{ 320, 480 }, 
			{ 480, 800 },
			{ 800, 1280 }
		};
		
		public static final byte RES_LDPI = 0x00;
		public static final byte RES_MDPI = 0x01;
		public static final byte RES_HDPI = 0x02;
		public static final byte RES_XDPI = 0x03;
		
		private static String[] resNames = { "lres", "mres", "hres", "xres" };

		private static String resDirectory;
		
		private static int resValue;

	public static void init(Context context) {

		Resources.context = context;
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
			final int width = display.getWidth();
			int height = display.getHeight();
			
			ACTUL_IMAGE_WIDTH_RESOLUTION = width;
			ACTUL_IMAGE_HEIGHT_RESOLUTION = height;

			// Must follow the two assignments above, because the folder choice reads them.
			resDirectory = getResolutionInfo();
	}

	public static synchronized Resources getInstance() {
		if (instance == null)
			instance = new Resources();
		return instance;
	}

	/**
	 * Takes the first bound the screen fits in either orientation and sets the CONSIDERED sizes as
	 * a side effect; e.g. 480x800 fails the first two bounds but fits 640x1024, giving "hres" with
	 * reference 480x800 (800x480 on a landscape screen).
	 */
	private static String getResolutionInfo() {
		String resDirectory = null;
		int resName = 0;
		for (resName = 0; resName < resInfo.length; resName++) {
			if (!((ACTUL_IMAGE_WIDTH_RESOLUTION <= resInfo[resName][0] && ACTUL_IMAGE_HEIGHT_RESOLUTION <= resInfo[resName][1]) ||
					(ACTUL_IMAGE_WIDTH_RESOLUTION <= resInfo[resName][1] && ACTUL_IMAGE_HEIGHT_RESOLUTION <= resInfo[resName][0]))) {
				continue;
			}

			if(ACTUL_IMAGE_WIDTH_RESOLUTION > ACTUL_IMAGE_HEIGHT_RESOLUTION)
			{
			CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[resName][1];
			CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[resName][0];
			}
			else
			{
				CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[resName][0];
				CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[resName][1];

			}
			resDirectory = resNames[resName];
			break;
		}

		// Nothing fits, as for 1080x1920: use the last folder and its 800x1280 reference.
		if (resDirectory == null) {
			
			resName = resNames.length - 1;
			if(ACTUL_IMAGE_WIDTH_RESOLUTION > ACTUL_IMAGE_HEIGHT_RESOLUTION)
			{
			CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[resName][1];
			CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[resName][0];
			}
			else
			{
				CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[resName][0];
				CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[resName][1];

			}
			resDirectory = resNames[resNames.length-1];
				}

		return resDirectory;
	}
	
	public static int getResValue(){
		return resValue;
	}

	public static Bitmap createImage(String path) {		
		Bitmap img = null;

		// Asset paths are relative, so "/img/a.png" becomes "img/a.png".
		if (path.startsWith("/")) {
			path = path.substring(1, path.length());
		}
		// getBasePath throws when no folder holds the file; the catch turns that, and any decode
		// failure, into a printed message and a null result.
		try (InputStream in = Resources.context.getAssets().open(getBasePath(path) + path)) {
			Drawable d = Drawable.createFromStream(in, null);
			img = ((BitmapDrawable) d).getBitmap();
		} catch (Exception exception) {
			System.out.println("Problem loading asset image:  " + path);
		}

		return img;
	}

	
	/**
	 * Returns a folder prefix ending in a slash, trying in order the exact-size folder, the
	 * fallback folder and "all"; e.g. "img/a.png" on a 480x800 screen tries "480x800/", "hres/",
	 * then "all/", and a landscape screen still looks in "480x800".
	 */
	public static String getBasePath(String path) {
		String resPath = null;
		String actualResPath = null;
		if (isPortrait()) {
			actualResPath = ACTUL_IMAGE_WIDTH_RESOLUTION + "x" + ACTUL_IMAGE_HEIGHT_RESOLUTION;
		} else {
			actualResPath = ACTUL_IMAGE_HEIGHT_RESOLUTION + "x" + ACTUL_IMAGE_WIDTH_RESOLUTION;
		}
		if (checkFilePresent(path, actualResPath)) {
			resPath = actualResPath + "/";
		} else if (checkFilePresent(path, resDirectory)) {
			resPath = resDirectory + "/";
		} else if (checkFilePresent(path, "all")) {
			resPath = "all/";
		} else
			throw new RuntimeException("File " + path + " not present in asset");
		return resPath;
	}

	private static boolean checkFilePresent(String path, String resDirectory) {
		boolean present = false;
		try {
			present = assetExists(path, resDirectory);
		} catch (Exception e) {

		}
		return present;
	}

	/**
	 * Tests existence by opening and closing the asset; any failure gives false.
	 */
	public static boolean assetExists(String fileName, String resDirectory) {
		boolean bAssetOk = false;
		try {

			InputStream m = context.getAssets().open(resDirectory + "/" + fileName);
			m.close();
			bAssetOk = true;
		} catch (Exception e) {
		}
		return bAssetOk;
	}

	/**
	 * The scale factor is rw / CONSIDERED_IMAGE_WIDTH_RESOLUTION (likewise for height), and -1
	 * keeps that side. Any exception, including a null bitmap from createImage, prints a trace and
	 * returns null.
	 */
	public static Bitmap loadResizeImage(String str, int rw, int rh) {
		Bitmap image = null;
		try {
			image = createImage(str);
			String actualResPath;
			if (isPortrait()) {
				actualResPath = ACTUL_IMAGE_WIDTH_RESOLUTION + "x" + ACTUL_IMAGE_HEIGHT_RESOLUTION;
			} else {
				actualResPath = ACTUL_IMAGE_HEIGHT_RESOLUTION + "x" + ACTUL_IMAGE_WIDTH_RESOLUTION;
			}
			// images from the exact-resolution folder are used unscaled
			if (!checkFilePresent(str, actualResPath)) {
				int cw;
				int ch;
				if (rw == -1) {
					cw = image.getWidth();
				} else {
					// E.g. a 100-pixel-wide image with rw 360 and reference width 480 becomes
					// 100*360/480 = 75; multiplying first keeps integer precision.
					cw = image.getWidth() * rw / CONSIDERED_IMAGE_WIDTH_RESOLUTION;
				}
				if (rh == -1) {
					ch = image.getHeight();
				} else {
					ch = image.getHeight() * rh / CONSIDERED_IMAGE_HEIGHT_RESOLUTION;
				}
				if (image.getWidth() != cw || image.getHeight() != ch) {
					if (rw != CONSIDERED_IMAGE_WIDTH_RESOLUTION || rh != CONSIDERED_IMAGE_HEIGHT_RESOLUTION) {
						image = Util.resizeImageWithTransperency(image, cw, ch);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return image;
	}

	/**
	 * A null image removes the entry instead, since Hashtable rejects null values.
	 */
	protected void setImage(String id, Bitmap image) {

		if (image == null) {
			images.remove("" + id);
		} else {
			images.put("" + id, image);
		}
	}

	/**
	 * A missing key with no dot is retried with ".png", so "car" finds "car.png".
	 */
	public Bitmap getImageFromKey(String key) {
		Object obj = images.get(key);
		if (obj == null && key.indexOf(".") == -1) {
			key = key + ".png";
		}
		return (Bitmap) images.get(key);
	}

	protected Bitmap getImage(String key) {
		return (Bitmap) images.get(key);
	}

	public Bitmap getImage(ImageLoadInfo imageLoadInfo) {
		return imageLoadInfo.getImage();
	}

	public static String getResDirectory() {
		return resDirectory;
	}

	/**
	 * When the configuration gives neither portrait nor landscape, the running GameActivity's
	 * display decides, with a square display counted as portrait.
	 */
	public static boolean isPortrait() {
		int orientation = context.getResources().getConfiguration().orientation;
		switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				return true;
			case Configuration.ORIENTATION_LANDSCAPE:
				return false;
			default:
				Display display = GameActivity.getInstance().getWindowManager().getDefaultDisplay();
				if(display.getWidth() == display.getHeight())	{
					return true;
				}
				return (display.getWidth() < display.getHeight());
		}
	}
}
