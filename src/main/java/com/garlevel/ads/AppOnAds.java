package com.garlevel.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The ads of one AppOnAdActivity: its handler (through getContext()) runs the ad loads, and it
 * hears of the ads as their CylerenListener.
 */
public class AppOnAds {

	public static final String REVMOB_APP_ID = "YOUR_REVMOB_APP_ID";
	public static final String CYLEREN_ZONE_ID = "399";

	private AppOnAdActivity context;

	public AppOnAds(AppOnAdActivity context) {
		this.context = context;
	}

	/**
	 * False when there is no active network at all, not only when it is disconnected.
	 */
	public boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public AppOnAdActivity getContext() {
		return context;
	}

	/**
	 * The activity itself is the listener, so its overridden callbacks get the events.
	 */
	public CylerenListener getCylerenListener() {
		return context;
	}
}
