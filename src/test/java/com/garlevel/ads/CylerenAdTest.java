/*
 * Robolectric tests of the ad code. They cover a dialog that shows a served ad and closes on its
 * button, the fallback when the ad API has no fill, the device id sent after a new process starts,
 * and the pooler that refreshes its ad only with a network. setUp starts the stub servers and
 * builds a fresh AdsActivity for each test. Asynchronous loads are awaited by polling a flag while
 * the main looper is idled.
 */
package com.garlevel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.garlevel.carrace.DeviceUuidFactory;
import com.garlevel.stubserver.StubServers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CylerenAdTest {

	/** The README example's activity, noting what its ads tell it. */
	public static class AdsActivity extends AppOnAdActivity {
		/**
		 * Set by cylerenAdLoaded and never reset, so each test relies on the fresh activity from
		 * setUp to start it false.
		 */
		boolean loaded;
		/**
		 * Set when the dialog reports its dismissal; the first test checks it after the close
		 * control is clicked.
		 */
		boolean dismissed;

		@Override
		public void cylerenAdLoaded() {
			loaded = true;
		}

		@Override
		public void cylerenAdDismissed() {
			dismissed = true;
		}
	}

	private AdsActivity activity;

	@Before
	public void setUp() throws Exception {
		// The servers are started before the activity is built, so any request made while the
		// activity is created finds them.
		StubServers.start();
		activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
	}

	/**
	 * Polls up to 1000 times, 10 ms apart (about ten seconds), idling the main looper each time so
	 * posted callbacks run; the final assertTrue fails the test if the condition never became
	 * true.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void dialogShowsTheServedAdAndClosesOnItsButton() throws Exception {
		final CylerenAd ad = new CylerenAd();
		CylerenDialog dialog = new CylerenDialog(activity, ad, false);
		dialog.setListener(activity);
		// System.out is swapped for a buffer while the ad loads because the request URL is seen
		// only through the "URL Formed: " line it prints; the finally restores the real stream
		// even when waitFor fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			dialog.show();
			waitFor(() -> activity.loaded);
		} finally {
			System.setOut(out);
		}
		// the request tells the ad server of this device, over TLS
		String url = printed.toString().split("URL Formed: ")[1].split("\\s")[0];
		// Each query parameter is matched with its surrounding separators, so a longer value would
		// not pass; lc must match the default locale.
		assertTrue(url, url.startsWith("https://") && url.contains("&sw=360&sh=640&") && url.contains("&mn=Car%20Race&") && url.contains("&lc=" + Locale.getDefault() + "&"));

		CyleRenAdView view = dialog.adView;
		// The view is drawn into a bitmap of its own size so single pixels can be compared: the
		// corner against the ad's background colour and, for an image ad, the centre against the
		// image's top-left pixel.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		assertEquals(Color.parseColor(ad.getBgColor()), shot.getPixel(1, 1));
		if (ad.getAdType() == CylerenAd.IMAGE_TYPE) {
			assertEquals(ad.getLoadedImage().getPixel(0, 0), shot.getPixel(view.getWidth() / 2, view.getHeight() / 2));
		}
		// The click starts an activity whose data must be the ad's action URL; shadowOf records
		// the intent instead of launching it.
		view.performClick();
		assertEquals(ad.getActionUrl(), shadowOf(activity).getNextStartedActivity().getDataString());

		// The close control is taken as the second child of the content root, so this depends on
		// the dialog's child order; clicking it must hide the dialog and reach the listener.
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.dismissed);
	}

	@Test
	public void noFillFromTheApiFallsBackToTheAdList() throws Exception {
		CylerenAd ad = new CylerenAd();
		// the stand-in's campaigns don't run in this country
		ad.initAdProperties(null, null, null, null, null, null, null, "FR", null, null, null, null, null, null, null, null);
		// Building the view starts the load; the view itself is not kept.
		new CyleRenAdView(activity, ad, false);
		waitFor(() -> activity.loaded);
		// MAX_RETRY + 1 attempts are counted before the fallback, which gives an image ad with a
		// store action URL.
		assertEquals(CylerenAd.MAX_RETRY + 1, ad.getRetryCounter());
		assertEquals(CylerenAd.IMAGE_TYPE, ad.getAdType());
		assertTrue(ad.getActionUrl().startsWith("https://play.google.com/store/apps/details?id=com.example."));
	}

	@Test
	public void aNewProcessSendsTheStoredDeviceId() throws Exception {
		// The static uuid is cleared by reflection so the next activity build cannot simply reuse
		// the value cached for setUp's activity.
		Field uuid = DeviceUuidFactory.class.getDeclaredField("uuid");
		uuid.setAccessible(true);
		uuid.set(null, null);
		// The id is written to the preferences before the second build, and CylerenAd's static
		// androidId must then equal it.
		activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).edit().putString("device_id", "stored-id").commit();
		Robolectric.buildActivity(AdsActivity.class).setup();
		Field androidId = CylerenAd.class.getDeclaredField("androidId");
		androidId.setAccessible(true);
		assertEquals("stored-id", androidId.get(null));
	}

	@Test
	public void poolerLoadsAnAdOnlyWhenOnline() throws Exception {
		final AppOnAdPooler pooler = new AppOnAdPooler();
		pooler.attachActivity(activity);
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// The original network info is kept in online so it can be restored for the second run.
		shadowOf(manager).setActiveNetworkInfo(null);
		// refreshedAd is compared by identity: with no network, run must leave it as it was; once
		// online, run must replace it and the new ad must finish loading.
		CylerenAd first = pooler.refreshedAd;
		pooler.run();
		assertSame(first, pooler.refreshedAd);

		shadowOf(manager).setActiveNetworkInfo(online);
		pooler.run();
		assertNotSame(first, pooler.refreshedAd);
		waitFor(() -> pooler.getCylerenAd().isAdLoaded());
	}
}
