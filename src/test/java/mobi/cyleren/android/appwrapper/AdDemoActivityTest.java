/*
 * Checks under Robolectric that AdDemoActivity, once set up, launches an activity for result with
 * code 102 and showAt "start", and that clicking installButton launches CylerenAdManager with code
 * 103, showAt "mid" and zoneId "399".
 */
package mobi.cyleren.android.appwrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.garlevel.carrace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class AdDemoActivityTest {

	@Test
	public void startsWithTheStartAdAndItsButtonAsksForTheMidAd() {
		// setup() runs create, start and resume.
		AdDemoActivity activity = Robolectric.buildActivity(AdDemoActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		IntentForResult start = shadow.getNextStartedActivityForResult();
		assertEquals(102, start.requestCode);
		assertEquals("start", start.intent.getStringExtra("showAt"));

		activity.findViewById(R.id.installButton).performClick();
		// Each call takes the oldest recorded launch off the shadow's queue, so this one returns
		// the click's launch rather than the start launch.
		IntentForResult mid = shadow.getNextStartedActivityForResult();
		assertEquals(CylerenAdManager.class.getName(), mid.intent.getComponent().getClassName());
		assertEquals(103, mid.requestCode);
		assertEquals("mid", mid.intent.getStringExtra("showAt"));
		assertEquals("399", mid.intent.getStringExtra("zoneId"));
	}
}
