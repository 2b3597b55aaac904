package com.garlevel.gtantra;

import java.util.Vector;

/**
 * Splits text into lines that fit a width in a GFont: breaks at spaces and at every "\n" ("\n\n"
 * gives a blank line). A word wider than the width gets a line of its own.
 */
public class LineEnumeration {

	private GFont font;

	/** The text and width are given again to wrapText. */
	public LineEnumeration(GFont font, String text, int width) {
		this.font = font;
	}

	public String[] wrapText(String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		int end;
		while ((end = text.indexOf('\n', start)) != -1) {
			wrapParagraph(text.substring(start, end), width, lines);
			start = end + 1;
		}
		wrapParagraph(text.substring(start), width, lines);
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** Adds the lines of one paragraph (text without "\n"); an empty one adds a blank line. */
	private void wrapParagraph(String paragraph, int width, Vector lines) {
		String line = "";
		// Single spaces split the words. Runs of spaces leave empty words, which are skipped
		// below.
		String[] words = paragraph.split(" ");
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() == 0) {
				continue;
			}
			// The first word of a line is taken whatever its width, so a word wider than the width
			// gets a line of its own.
			if (line.length() == 0) {
				line = words[i];
			} else if (font.getStringWidth(line + " " + words[i]) <= width) {
				line += " " + words[i];
			} else {
				lines.addElement(line);
				line = words[i];
			}
		}
		// Always adds the last line, so an empty paragraph still yields "".
		lines.addElement(line);
	}
}
