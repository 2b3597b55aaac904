package com.garlevel.marketplace.market.util;

import android.app.Activity;

import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.view.screens.SearchApplication;

public class MarketUtil {

	/**
	 * Re-reads the installed applications and lets the search screen show them again.
	 */
	public static void refresh(Activity activity) {
		// Loaded first so that the search screen refreshes from the new list.
		DataModel.getInstance().loadApplications(activity);
		SearchApplication.refresh();
	}
}
