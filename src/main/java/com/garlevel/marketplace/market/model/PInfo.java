package com.garlevel.marketplace.market.model;

import android.graphics.drawable.Drawable;

/**
 * One application of the market: its name, its package and its icon.
 */
public class PInfo {

	public String name;
	public String packageName;
	public Drawable icon;

	public PInfo(String name, String packageName, Drawable icon) {
		this.name = name;
		this.packageName = packageName;
		this.icon = icon;
	}

	/**
	 * True when the name holds filter, ignoring case.
	 */
	public boolean search(String filter) {
		// Uses the default locale for case. An empty filter matches every name.
		return name.toLowerCase().contains(filter.toLowerCase());
	}
}
