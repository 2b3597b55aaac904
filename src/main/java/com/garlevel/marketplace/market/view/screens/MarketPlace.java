package com.garlevel.marketplace.market.view.screens;

import android.os.Bundle;

import com.garlevel.marketplace.market.model.DataModel;

/**
 * The market's screen that the main menu opens: the search screen over the applications
 * installed on the device, read afresh each time it opens.
 */
public class MarketPlace extends SearchApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loaded before super.onCreate so that the search screen's setup finds the list filled.
		DataModel.getInstance().loadApplications(this);
		super.onCreate(savedInstanceState);
	}
}
