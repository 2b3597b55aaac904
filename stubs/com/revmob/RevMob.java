/*
 * Stand-in for the RevMob ad SDK's entry point (com.revmob.RevMob), which can't be had here: its
 * full-screen ads never load, so AppOnAdPooler always falls back to its own ads.
 */
package com.revmob;

import android.app.Activity;

import com.revmob.ads.fullscreen.Fullscreen;

public class RevMob {

	public static RevMob start(Activity activity, String appId) {
		return new RevMob();
	}

	public Fullscreen createFullscreen(Activity activity) {
		return new Fullscreen();
	}
}
