package com.garlevel.marketplace.view.screens;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the market's screens: each sets its own theme in setCustomTheme(), which runs before
 * the activity is created.
 */
public abstract class CActivity extends Activity {

	public abstract void setCustomTheme();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before the activity's window content is made.
		setCustomTheme();
		super.onCreate(savedInstanceState);
	}
}
