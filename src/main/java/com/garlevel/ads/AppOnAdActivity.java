package com.garlevel.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.garlevel.carrace.DeviceUuidFactory;

import java.util.Locale;

/**
 * Base of the activities that show ads: it sets up the shared apponAds and is their
 * CylerenListener (override the callbacks to act on them).
 */
public class AppOnAdActivity extends Activity implements CylerenListener {

	/**
	 * Replaced by every onCreate, so it always belongs to the most recently created ad activity.
	 */
	public static AppOnAds apponAds;

	/**
	 * Made while the activity is constructed, so it posts to the UI thread.
	 */
	private Handler adsHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apponAds = new AppOnAds(this);
		initAdProperties();
	}

	/**
	 * Tells CylerenAd's requests about this device; what it doesn't give stays null (cell id, zone
	 * category, cid and lac always do).
	 */
	private void initAdProperties() {
		TelephonyManager phone = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		// getDeviceId throws when the app lacks the phone-state permission; imei then stays null.
		try {
			imei = phone.getDeviceId();
		} catch (Exception e) {
			// not given to this app
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Read once because it is passed in two argument places.
		String networkOperator = phone.getNetworkOperator();
		new CylerenAd().initAdProperties(System.getProperty("http.agent"), new DeviceUuidFactory(this).getDeviceUuid(), imei,
				String.valueOf(metrics.widthPixels), String.valueOf(metrics.heightPixels), getPackageName(), networkOperator,
				phone.getNetworkCountryIso(), null, getApplicationInfo().loadLabel(getPackageManager()).toString(), null,
				Locale.getDefault().toString(), phone.getSimOperator(), networkOperator, null, null);
	}

	/** The UI thread's handler, on which ad loads are started. */
	public Handler getAdsHandler() {
		return adsHandler;
	}

	@Override
	public void cylerenAdLoaded() {
	}

	@Override
	public void cylerenAdDismissed() {
	}
}
