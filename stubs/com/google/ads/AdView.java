/*
 * Stand-in for the Google ads SDK's banner view (com.google.ads.AdView), which can't be had here:
 * a plain RelativeLayout that loads and shows nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * Does nothing, unlike the SDK, which fetches a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void stopLoading() {
	}
}
