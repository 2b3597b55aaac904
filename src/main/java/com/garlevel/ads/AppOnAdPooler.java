/*
 * Keeps fullscreen ads ready by refetching them every 90 seconds while the app is online. Each ad
 * kind has a fresh slot and a backup slot, and a loaded fresh ad is moved to backup before it is
 * replaced, so the getters can fall back while a new load is in flight. RevMob ads are requested
 * only while an Activity is attached, and the CylerenAd is reloaded only when neither RevMob slot
 * holds a loaded ad.
 */
package com.garlevel.ads;

import android.app.Activity;

import com.revmob.RevMob;
import com.revmob.ads.fullscreen.Fullscreen;

import java.util.Timer;
import java.util.TimerTask;

public class AppOnAdPooler extends TimerTask {

	private static final int ADS_REFRESH_TIMER = 1000 * 90;
	private RevMob revmob;
	CylerenAd refreshedAd = new CylerenAd();
	CylerenAd backupCylerenAd = new CylerenAd();
	private Activity context;
	private Fullscreen refreshedRevMobAd;
	private Fullscreen backupRevMobFullScreen;

	public AppOnAdPooler() {
	}

	public void startPooler() {
		Timer t = new Timer();
		// The first run is after 90 s, then every 90 s. A TimerTask can be scheduled only once, so
		// a second call on the same instance throws IllegalStateException.
		t.schedule(this, ADS_REFRESH_TIMER, ADS_REFRESH_TIMER);
	}

	private void loadAd() {
		// This flag reflects the slots before this tick's new request, so a RevMob ad requested
		// here only counts on the next tick.
		boolean gotRevMobAd = false;
		if (backupRevMobFullScreen != null && backupRevMobFullScreen.isAdLoaded()) {
			gotRevMobAd = true;
		}
		if (refreshedRevMobAd != null && refreshedRevMobAd.isAdLoaded()) {
			gotRevMobAd = true;
			backupRevMobFullScreen = refreshedRevMobAd;
		}
		Activity context = this.context; // read once: deattachContext may clear it meanwhile
		if(context != null){
		revmob = RevMob.start(context, AppOnAds.REVMOB_APP_ID);
		refreshedRevMobAd = revmob.createFullscreen(context);

		}
		if (!gotRevMobAd) {
			if (refreshedAd.isAdLoaded()) {
				backupCylerenAd = refreshedAd;
			}
			refreshedAd = new CylerenAd();
			refreshedAd.loadAdOuter(true);
		}
	}

	public CylerenAd getCylerenAd() {
		// May return a backup that is itself not loaded, such as the empty initial CylerenAd.
		return refreshedAd.isAdLoaded() ? refreshedAd : backupCylerenAd;
	}

	public Fullscreen getRevMobAd() {
		// Returns null until some RevMob ad has been created or backed up.
		return refreshedRevMobAd != null && refreshedRevMobAd.isAdLoaded() ? refreshedRevMobAd : backupRevMobFullScreen;
	}

	public void backupRaveMobAd(Fullscreen fullScreen) {
		backupRevMobFullScreen = fullScreen;

	}

	@Override
	public void run() {
		// Offline ticks are skipped, but the timer keeps firing.
		if (AppOnAdActivity.apponAds != null && AppOnAdActivity.apponAds.isOnline()) {
			loadAd();
		}
	}

	public void deattachContext() {
		context = null;
	}

	public void attachActivity(Activity context) {
		this.context = context;
	}

}
