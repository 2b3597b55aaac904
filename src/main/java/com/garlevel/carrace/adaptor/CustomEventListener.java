package com.garlevel.carrace.adaptor;

/**
 * Receives what a screen (CustomCanvas) reports: soft keys (0 left, 1 right), menu moves and the
 * chosen item.
 */
public interface CustomEventListener {

	/**
	 * 0 is the left soft key, 1 the right one.
	 */
	public void listenSoftKeys(int softKeyIndex);

	public void listenMenu(int menuIndex);

	public void itemClicked(int index);
}
