package com.garlevel.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

/**
 * Shows a CylerenAd: its image, or its text in its colours; while it loads a loading note, and
 * the failure message when it could not load. A tap opens the ad's action URL.
 */
public class CyleRenAdView extends View {

	private static final String LOADING_TEXT = "Loading ad...";
	private static final String FAILED_TEXT = "Ad failed to load";
	private static final int STATE_COLOR = Color.DKGRAY;

	private CylerenAd cylerenAd;
	private boolean loading;
	private String failMessage;
	private TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

	/**
	 * @param isFromBg true when the ad was loaded in the background (AppOnAdPooler): it is shown
	 *            as it is; false: the view loads it.
	 */
	public CyleRenAdView(Context context, CylerenAd cylerenAd, boolean isFromBg) {
		super(context);
		// 20 density-independent pixels: on a density-2 screen the text is 40 px.
		paint.setTextSize(20 * getResources().getDisplayMetrics().density);
		setCylerenAd(cylerenAd);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps before the ad has loaded do nothing.
				if (CyleRenAdView.this.cylerenAd.isAdLoaded()) {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CyleRenAdView.this.cylerenAd.getActionUrl())));
				}
			}
		});
		// setCylerenAd above has already attached this view, so the load reports to it.
		if (!isFromBg) {
			cylerenAd.loadAdOuter(false);
		}
	}

	public void setCylerenAd(CylerenAd cylerenAd) {
		this.cylerenAd = cylerenAd;
		cylerenAd.attchView(this);
		loading = false;
		failMessage = null;
		invalidate();
	}

	public void onAdStartAdLoading() {
		loading = true;
		failMessage = null;
		invalidate();
	}

	public void onAdLoadFinished() {
		loading = false;
		invalidate();
	}

	/** Called on the ad loader's background thread. */
	public void adLoadFailed(String message) {
		loading = false;
		failMessage = message != null ? message : FAILED_TEXT;
		// invalidate may only be called on the UI thread; postInvalidate works from this
		// background thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A failure wins over loading, and loading over the ad, so a stale ad is never shown once
		// a reload starts or fails.
		if (failMessage != null) {
			canvas.drawColor(STATE_COLOR);
			drawText(canvas, failMessage, Color.WHITE);
		} else if (loading) {
			canvas.drawColor(STATE_COLOR);
			drawText(canvas, LOADING_TEXT, Color.WHITE);
		} else if (cylerenAd.isAdLoaded()) {
			// ads from the ad list have no colours: black behind the image
			canvas.drawColor(cylerenAd.getBgColor() != null ? Color.parseColor(cylerenAd.getBgColor()) : Color.BLACK);
			Bitmap image = cylerenAd.getLoadedImage();
			if (cylerenAd.getAdType() == CylerenAd.TEXT_TYPE) {
				// A text ad needs a foreground colour that Color.parseColor accepts, such as
				// "#RRGGBB", or drawing throws.
				drawText(canvas, cylerenAd.getAdText(), Color.parseColor(cylerenAd.getForgroundColor()));
			} else if (image != null) {
				// fitted into the view, centred
				float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
				int w = (int) (image.getWidth() * scale);
				int h = (int) (image.getHeight() * scale);
				int left = (getWidth() - w) / 2;
				int top = (getHeight() - h) / 2;
				canvas.drawBitmap(image, null, new Rect(left, top, left + w, top + h), paint);
			}
		}
	}

	/** Draws the text wrapped to the view's width, centred. */
	private void drawText(Canvas canvas, String text, int color) {
		paint.setColor(color);
		StaticLayout layout = new StaticLayout(text, paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
		canvas.save();
		// Centres the text vertically; text taller than the view gets a negative offset and is cut
		// at both ends.
		canvas.translate(0, (getHeight() - layout.getHeight()) / 2);
		layout.draw(canvas);
		canvas.restore();
	}
}
