package com.garlevel.gtantra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.garlevel.util.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A sprite set read from a .GT file, a text file with one entry per line ("#" starts a comment):
 * <pre>
 * image NAME               the image the modules are cut from (loaded like other images, e.g. assets/all/)
 * module X Y W H           module i: the W x H rectangle at X, Y of the image
 * frame M DX DY [M DX DY]  frame i: modules drawn with their centres at DX, DY from the frame's point
 * anim F T [F T ...]       anim i: frames F shown for T render calls each (about 25 calls a second)
 * </pre>
 * Modules, frames and anims are numbered in the order they appear.
 */
public class GTantra {

	/** Module sizes. */
	public int[] _width;
	public int[] _height;
	/** Per frame: module, dx, dy for each of its modules. */
	public int[][] _iFrameModules;
	/** Frames of all anims one after another; each is {frame, render calls}. */
	public int[][] _iAnimFrames;
	/** Per anim: index of its first entry in _iAnimFrames, and its number of entries. */
	int[] _animStart;
	int[] _animLength;

	private int[] _x;
	private int[] _y;
	private Bitmap image;

	/**
	 * Reads a .GT file and loads its image. The flag is the callers' (always true); the image is
	 * always loaded.
	 */
	public void Load(byte[] data, boolean loadImage) {
		Vector modules = new Vector();
		Vector frames = new Vector();
		Vector animFrames = new Vector();
		Vector anims = new Vector();
		String imageName = null;
		// A "\r" left by Windows line ends is removed by the trim below.
		String[] lines = new String(data, StandardCharsets.UTF_8).split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			// Any run of spaces or tabs separates the words.
			String[] words = line.split("\\s+");
			if (words[0].equals("image")) {
				imageName = words[1];
				continue;
			}
			// Every entry but "image" must be followed by integers, or parseInt throws
			// NumberFormatException.
			int[] values = new int[words.length - 1];
			for (int j = 0; j < values.length; j++) {
				values[j] = Integer.parseInt(words[j + 1]);
			}
			if (words[0].equals("module")) {
				modules.addElement(values);
			} else if (words[0].equals("frame")) {
				frames.addElement(values);
			} else if (words[0].equals("anim")) {
				// The start is taken before this anim's frames are appended. After anims of 2 and
				// 3 frames, the third starts at entry 5.
				anims.addElement(new int[] { animFrames.size(), values.length / 2 });
				for (int j = 0; j < values.length; j += 2) {
					animFrames.addElement(new int[] { values[j], values[j + 1] });
				}
			} else {
				throw new IllegalArgumentException("Unknown .GT entry: " + line);
			}
		}
		// Every table is replaced, so a second Load discards the previous file's data.
		_x = new int[modules.size()];
		_y = new int[modules.size()];
		_width = new int[modules.size()];
		_height = new int[modules.size()];
		for (int i = 0; i < modules.size(); i++) {
			int[] module = (int[]) modules.elementAt(i);
			_x[i] = module[0];
			_y[i] = module[1];
			_width[i] = module[2];
			_height[i] = module[3];
		}
		_iFrameModules = new int[frames.size()][];
		frames.copyInto(_iFrameModules);
		_iAnimFrames = new int[animFrames.size()][];
		animFrames.copyInto(_iAnimFrames);
		_animStart = new int[anims.size()];
		_animLength = new int[anims.size()];
		for (int i = 0; i < anims.size(); i++) {
			int[] anim = (int[]) anims.elementAt(i);
			_animStart[i] = anim[0];
			_animLength[i] = anim[1];
		}
		// The image is created last, once every table is built.
		image = Resources.createImage(imageName);
	}

	/** Lets the image go; Load may be called again. */
	public void unload() {
		image = null;
	}

	/** Draws a frame with its point at x, y; transform is GraphicsUtil's, applied to each module. */
	void drawFrame(Canvas g, int frame, int x, int y, int transform) {
		int[] parts = _iFrameModules[frame];
		// Entries come in threes: module, dx, dy.
		for (int i = 0; i < parts.length; i += 3) {
			int m = parts[i];
			// Anchor 272 is 16 | 256, which centres each module on its offset point.
			GraphicsUtil.drawRegion(g, image, _x[m], _y[m], _width[m], _height[m], transform, x + parts[i + 1], y + parts[i + 2], 272);
		}
	}

	/** Reads a whole asset; a leading "/" is dropped ("/blast.GT" is assets/blast.GT). */
	public static byte[] getFileByteData(String path, Context context) {
		// Asset paths are relative to the assets folder, so the leading "/" must go.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		try {
			InputStream is = context.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			is.close();
			return out.toByteArray();
		} catch (IOException e) {
			// A missing or unreadable asset ends in an unchecked exception, not a null return.
			throw new RuntimeException("Cannot read asset " + path, e);
		}
	}
}
