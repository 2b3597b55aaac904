package com.garlevel.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Base of the activities that show ads: it sets up the shared apponAds and is their
 * CylerenListener (override the callbacks to act on them).
 */
public class AppOnAdActivity extends Activity implements CylerenListener {

	public static AppOnAds apponAds;

	private Handler adsHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apponAds = new AppOnAds(this);
	}

	/** The UI thread's handler, on which ad loads are started. */
	public Handler getAdsHandler() {
		return adsHandler;
	}

	@Override
	public void cylerenAdLoaded() {
	}

	@Override
	public void cylerenAdDismissed() {
	}
}
