/*
 * Stand-in for the Facebook SDK's Facebook class (sign-in dialog and Graph API requests), which
 * can't be had here. No sign-in service is rebuilt: authorize signs in at once and hands an access
 * token to the listener; request takes the post and prints what was posted.
 */
package com.garlevel.carrace.facebook;

import android.app.Activity;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {

	private final String appId;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** Signs in at once: the listener gets a Bundle holding "access_token". */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "token-" + appId);
		// Called at once, unlike the SDK, which first shows the sign-in dialog.
		listener.onComplete(values);
	}

	/** Takes the post and prints the message posted to graphPath. */
	public void request(String graphPath, Bundle parameters, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		System.out.println(httpMethod + " " + graphPath + ": " + parameters.getString("name") + " -"
				+ parameters.getString("description"));
	}

	/** Told how the sign-in dialog ended. */
	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
