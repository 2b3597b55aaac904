/*
 * Stand-in for the Google ads SDK's banner sizes (com.google.ads.AdSize), which can't be had here:
 * only the two sizes GameActivity names.
 */
package com.google.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();
	public static final AdSize IAB_BANNER = new AdSize();

	private AdSize() {
	}
}
