/*
 * Stand-in for the ad SDK's CylerenAdManager activity, which can't be had here: it shows no ad,
 * hands its extras (showAt, zoneId) back as its result and finishes. The result is RESULT_OK: no ad
 * was shown, so the player never chose to leave from it (AdDemoActivity closes on code 100).
 */
package mobi.cyleren.android.appwrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CylerenAdManager extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtras(getIntent()));
		finish();
	}
}
