/*
 * Base Android activity for the game: onCreate puts a DrawView holding the game canvas into a
 * RelativeLayout, takes a screen-dim wake lock, starts accelerometer updates and may add an ad
 * banner. The static instance, handler and savedObject let other code reach the activity, post
 * work to the handler's thread and keep the canvas across activity recreation. onPause releases
 * the lock, stops tilt updates and calls hideNotify; onResume undoes each step and calls
 * showNotify. notifyDestroyed shuts the canvas down and ends the process.
 */
package com.garlevel.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.garlevel.ads.Analytics;
import com.garlevel.ads.AppOnAdActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public abstract class GameActivity extends AppOnAdActivity implements SensorEventListener{

	/**
	 * Bound to the looper of the thread that initialises this class, so every Runnable posted here
	 * runs on that thread.
	 */
	public static Handler handler = new Handler();

	static AdView imAdView;

	private SensorManager sensorManager;

	static GameActivity instance;

	public static float accelerometerPoint_x;
	public static boolean premiumVesion = false;
	/**
	 * Set by onPause only when a canvas exists and the game is not shut down; onResume then calls
	 * showNotify once and clears it.
	 */
	public static boolean wasPaused = false;
	public static Handler getHandler() {
		return handler;
	}

	private boolean destroied = false;

	private Sensor accelerometer;
	
	protected DrawView canvas;

	public DrawView getCanvas() {
		return canvas;
	}

	protected PowerManager.WakeLock mWakeLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// An exception from the superclass is swallowed so the rest of setup still runs.
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {

		}
		instance = this;
		GlobalStorage.getInstance().init(this);
		// savedObject is static and survives activity recreation; it is passed in here, then
		// replaced by this view's canvas for onPause and notifyDestroyed.
		canvas = new DrawView(this, savedObject);
		savedObject = canvas.getCanvas();
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		// Without reference counting, one release undoes any number of acquires, so the acquire
		// here plus each onResume acquire never leave the lock held after onPause.
		mWakeLock.setReferenceCounted(false);
		// The wake lock is held while the activity is in the foreground (onPause releases it,
		// onResume takes it again, destory() releases it); it stops the screen from sleeping
		// during play.
		mWakeLock.acquire();
		RelativeLayout ll = new RelativeLayout(this);
		setContentView(ll);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		ll.addView(canvas, layout);
		if (Resources.getResDirectory().equals("xres")) {
			imAdView = new AdView(this, AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");
		} else {
			imAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		}
		imAdView.setGravity(Gravity.RIGHT);
		RelativeLayout.LayoutParams cn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		premiumVesion = true;
		// A stored "premium" value counts only when it equals the string "true".
		String storage = (String) GlobalStorage.getInstance().getValue("premium");
		if (storage != null && storage.equals("true")) {
			premiumVesion = true;
		}

		if (!premiumVesion) {
			ll.addView(imAdView, cn);
			AdRequest adRequest = new AdRequest();
			imAdView.loadAd(adRequest);
		}

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Tilt readings arrive at game rate from registration onward, until onPause unregisters
		// (onResume registers again); they are only stored while a canvas exists.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

		Analytics.start(getApplicationContext());

	}

	public static GameActivity getInstance() {
		return instance;
	}

	
	
	public void print(int[] x, int[] y) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < y.length; i++) {
			buffer.append("{" + x[i] + "," + y[i] + "},");
		}
	}

	public static void callBrowser(String link) {
		Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(link));
		getInstance().startActivity(myIntent);
	}

	public void destory() {
		mWakeLock.release();
	}

	public static int getHeight() {

		Display display = getInstance().getWindowManager().getDefaultDisplay();

		return display.getHeight();
	}

	public static int getWidth() {

		Display display = getInstance().getWindowManager().getDefaultDisplay();

		return display.getWidth();
	}

	public static WindowManager getManager() {
		return getInstance().getWindowManager();
	}

	public static void showInfoAlert(final String str) {
		handler.post(new Runnable() {

			@Override
			public void run() {
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
		sensorManager.unregisterListener(this);
		if (canvas != null && !destroied) {
			wasPaused = true;
			// Stores the canvas again so that a DrawView built by a later onCreate receives it.
			savedObject = canvas.getCanvas();
			canvas.getCanvas().hideNotify();
		}
	}

	/**
	 * The wake lock is released and destroied set before the canvas is shut down; then analytics
	 * end, the thread waits one second, and System.exit ends the process after finish.
	 */
	public void notifyDestroyed() {
		destory();
		destroied = true;

		if (savedObject != null) {
			((GameCanvas) savedObject).shutDown();
		}
		wasPaused = false;
		Analytics.end(getApplicationContext());

		try {
			Thread.sleep(1000);
		} catch (Exception e) {
		}

		finish();
		System.exit(0);

	}

	public static Object savedObject;


	public String getIMEINumber() {
		String imeiNumber = null;
		try {
			TelephonyManager tTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception here, such as a missing permission, is swallowed, and the finally
			// block supplies an id.
			imeiNumber = tTelephonyManager.getDeviceId();

		} catch (Exception e) {
		} finally {
			// fall back to a stored id, creating one on first use
			if (imeiNumber == null) {
				imeiNumber = (String) GlobalStorage.getInstance().getValue("uid");
				
				if (imeiNumber == null) {
					// A fresh id is the current time in milliseconds as text; storing it makes
					// every later call return that same value.
					imeiNumber = System.currentTimeMillis() + "";
					GlobalStorage.getInstance().addValue("uid", imeiNumber);
				}
			}
		}
		return imeiNumber;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	protected void onResume() {

		super.onResume();
		mWakeLock.acquire();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		// Only a pause that stored the canvas leads to showNotify and a redraw.
		if (wasPaused && !destroied) {

			canvas.getCanvas().showNotify();
			wasPaused = false;
			refreshView();

		}
	}

	/**
	 * invalidate runs through the handler, so callers need not be on that handler's thread.
	 */
	public void refreshView(){
		handler.post(new Runnable() {


			@Override
			public void run() {
				canvas.invalidate();

			}
		});
	}

	/**
	 * Does nothing for premium users; the visibility check stops a banner that is already visible
	 * from loading again.
	 */
	public static void enableAdvertise() {
		if (!GameActivity.premiumVesion) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if(imAdView!=null && imAdView.getVisibility() != View.VISIBLE){
						AdRequest adRequest = new AdRequest();
						imAdView.loadAd(adRequest);
						imAdView.setVisibility(View.VISIBLE);	
					}
					
				}
			});
		}

	}

	/**
	 * Runs whatever the premium flag says; INVISIBLE hides the banner but keeps its layout space.
	 */
	public static void disableAdvertise() {

		{
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (imAdView != null && imAdView.getVisibility() != View.INVISIBLE) {
						imAdView.stopLoading();
						imAdView.setVisibility(View.INVISIBLE);
					}
				}
			});

		}

	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		   Display mDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();       
		    int rotation = mDisplay.getRotation();
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			if(canvas != null)
			{
				// In the natural rotation the sensor's x axis gives the tilt; any other rotation,
				// for example ROTATION_90, uses the y axis, values[1].
				if(rotation == Surface.ROTATION_0) {
					accelerometerPoint_x = event.values[0];
				} else {
					accelerometerPoint_x = event.values[1];
				}
			}
			
		}

	}

	public abstract void currencyReceived(int amountType);

	@Override
	public abstract void onBackPressed();

}
