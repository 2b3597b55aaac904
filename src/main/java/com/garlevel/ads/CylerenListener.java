package com.garlevel.ads;

/**
 * Told when the ad of an attached CyleRenAdView has loaded and when a CylerenDialog is closed.
 */
public interface CylerenListener {

	/**
	 * AppOnAdActivity implements both with empty bodies; a subclass overrides what it needs.
	 */
	public void cylerenAdLoaded();

	public void cylerenAdDismissed();
}
