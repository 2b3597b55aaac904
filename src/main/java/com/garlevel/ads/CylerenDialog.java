/*
 * Translucent full-screen dialog that shows one CylerenAd in a CyleRenAdView, with a close button
 * aligned to the top-right. The ad view is created in onCreate, so an ad set earlier is only
 * stored until then. The window is sized to the screen minus 40 dp in each direction. Because the
 * dialog isn't cancellable, only the close button ends it, and that button reports the dismissal
 * to the listener.
 */
package com.garlevel.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlevel.carrace.R;

public class CylerenDialog extends Dialog {

	CyleRenAdView adView;
	CylerenListener listener;
	/**
	 * True from the end of onCreate until the close button is tapped.
	 */
	private boolean isShowing = false;
	private CylerenAd cylerenAd;
	private boolean isFromBg;

	public CylerenDialog(Context context, CylerenAd cylerenAd, boolean isFromBg) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.cylerenAd = cylerenAd;
		this.isFromBg = isFromBg;
		// The back key doesn't dismiss the dialog, so the close button is the only way out.
		setCancelable(false);

	}

	public void setCylerenAd(CylerenAd cylerenAd) {
		this.cylerenAd = cylerenAd;
		// adView stays null until onCreate runs, so the ad is only stored until then.
		if (adView != null) {
			adView.setCylerenAd(cylerenAd);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(relParam);

		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		relativeLayout.addView(linearLayout, param);

		adView = new CyleRenAdView(getContext(), cylerenAd, isFromBg);
		linearLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		ImageView closeButton = new ImageView(getContext());
		closeButton.setImageResource(R.drawable.close);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShowing = false;
				// setListener must have been called before the button is tapped, since listener is
				// used without a check.
				listener.cylerenAdDismissed();
				dismiss();
			}
		});

		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		relativeLayout.addView(closeButton, lp);
		setContentView(relativeLayout);
		// For example, a 1080 px wide screen at density 3 gives 1080 - 120 = 960 px.
		getWindow().setLayout(getScreenWidth() - dpToPx(40), getScreenHeight() - dpToPx(40));
		isShowing = true;

	}

	public void setListener(CylerenListener listener) {
		this.listener = listener;
	}

	// Convert Dp to Pixel
	private int dpToPx(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. For example, 40 dp at density 2.75 gives 110 px.
		return Math.round(dp * density);
	}

	public int getScreenWidth() {
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth(); // width is deprecated
	}

	public int getScreenHeight() {
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight(); // height is deprecated
	}

	public void onPause() {
	}

}
