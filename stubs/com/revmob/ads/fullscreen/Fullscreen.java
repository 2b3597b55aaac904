/*
 * Stand-in for the RevMob ad SDK's full-screen ad (com.revmob.ads.fullscreen.Fullscreen), which
 * can't be had here: it has no ad, so it is never loaded.
 */
package com.revmob.ads.fullscreen;

public class Fullscreen {

	public boolean isAdLoaded() {
		return false;
	}
}
