/*
 * Stand-in for the analytics service's session calls, which can't be had here: it only logs where
 * a session starts and ends.
 */
package com.garlevel.ads;

import android.content.Context;
import android.util.Log;

public class Analytics {

	private static final String TAG = "Analytics";

	public static void start(Context context) {
		Log.i(TAG, "session start: " + context.getPackageName());
	}

	public static void end(Context context) {
		Log.i(TAG, "session end: " + context.getPackageName());
	}
}
