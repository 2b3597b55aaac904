/*
 * Applies one UI step to the activity, chosen by the shared controller's integer adPanelState. The
 * steps are: build a waiting screen, hide or clear views, load an ad page into an OrmmaView, set
 * menu button flags, or offer a retry dialog. The updater keeps no state of its own and only reads
 * and writes controller fields, so whoever sets adPanelState before running it decides what
 * happens. It creates and changes views, so it has to run on the UI thread. Any exception is
 * printed and swallowed.
 */
package mobi.cyleren.android.appwrapper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import mobi.cyleren.org.ormma.view.OrmmaView;

class AdViewUpdater implements Runnable
{
	final CylerenAdController controller;

	AdViewUpdater(CylerenAdController controller)
	{
		this.controller = controller;
	}

	public void run()
	{
		try
		{
			if (controller.adPanelState == 0)
			{
				// display waiting screen with progress bar
				LinearLayout layout = new LinearLayout(controller.context);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				controller.progressBar = new ProgressBar(controller.context, null, android.R.attr.progressBarStyle);
				controller.progressBar.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				controller.progressBar.setLayoutParams(lParams);
				layout.addView(controller.progressBar);
				// The waiting layout replaces the screen only when the app activity has not
				// started, the wrapper is not shown, or an exit instance is running; otherwise the
				// bar is built but not attached.
				if (!controller.activity.appActivityStarted || !controller.wrapperShown || controller.activity.runExitInstance)
					controller.activity.setContentView(layout);
				// Each trigger is paired with a started flag that is set before its thread starts,
				// so each launches at most one EventThread while that flag stays true; several can
				// start in one run.
				if (controller.staticAdShown && !controller.staticAdEventStarted)
				{
					controller.staticAdEventStarted = true;
					controller.new EventThread().start();
				}
				if (controller.wrapperShown && !controller.wrapperEventStarted)
				{
					controller.wrapperEventStarted = true;
					controller.new EventThread().start();
				}
				if (controller.flashAdOff && !controller.flashEventStarted)
				{
					controller.flashEventStarted = true;
					controller.new EventThread().start();
				}
			}
			else if (controller.adPanelState == 1)
			{
				// progressBar is only created in state 0, so this branch expects that state to
				// have run first.
				controller.progressBar.setVisibility(View.INVISIBLE);
			}
			else if (controller.adPanelState == 6)
			{
				// State 6 tears the panel down; each view step is skipped when its view is null.
				controller.activity.invalidateOptionsMenu();
				// delete any left over ads in the view
				if (controller.adComponentView != null)
					controller.adComponentView.clearView();
				// close the progress bar if it is running
				if (controller.progressBar != null && controller.progressBar.getVisibility() == View.VISIBLE)
					controller.progressBar.setVisibility(View.INVISIBLE);
				if (controller.adPanelLayout != null)
					controller.adPanelLayout.removeAllViews();
			}
			else if (controller.adPanelState == 4)
			{
				// State 4 builds a fresh panel each time. When a static ad was shown, no file is
				// written and adFile keeps its earlier value; start and mid ads share
				// startAd.html, so one overwrites the other.
				controller.clearAdPanel();
				controller.adPanelLayout = new LinearLayout(controller.context);
				LinearLayout.LayoutParams mainlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				controller.adPanelLayout.setLayoutParams(mainlayoutParams);
				controller.adPanelLayout.setOrientation(LinearLayout.VERTICAL);
				//this will be done only if currently we are showing a start or mid ad and no static ad was shown
				if ((CylerenAdController.showAt.equals("start") || CylerenAdController.showAt.equals("mid")) && !controller.staticAdShown)
				{
					controller.adFile = controller.writeToFile(controller.adResponse, "startAd.html");
				}
				//this will be done only if currently we are showing end ad and no static ad was shown
				else if (CylerenAdController.showAt.equals("end") && !controller.staticAdShown)
				{
					controller.adFile = controller.writeToFile(controller.adResponse, "endAd.html");
				}
				controller.adComponentView = new OrmmaView(controller.activity, controller, controller.activity);
				LinearLayout.LayoutParams adComponentViewlayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				// Top margin is 20 unless snsPageLoaded is set, in which case the ad fills the
				// panel edge to edge.
				if(CylerenAdController.snsPageLoaded)
				{	
					adComponentViewlayoutParams.setMargins(0, 0, 0, 0);
				}
				else
				{
					adComponentViewlayoutParams.setMargins(0, 20, 0, 0);
				}	
				controller.adComponentView.setLayoutParams(adComponentViewlayoutParams);
				controller.adComponentView.requestFocus();
				controller.adComponentView.getSettings().setPluginsEnabled(false);
				controller.adComponentView.getSettings().setJavaScriptEnabled(true);
				// Scripts in the loaded page reach jsInterface through the global name
				// CylerenAdControllerInterface.
				controller.adComponentView.addJavascriptInterface(controller.jsInterface, "CylerenAdControllerInterface");
				controller.adComponentView.loadFile(controller.adFile, controller.readTextFile("cyleren_ormmaReady.txt"));
				if (controller.progressBar != null && controller.progressBar.getVisibility() == View.VISIBLE)
					controller.progressBar.setVisibility(View.INVISIBLE);
				controller.adPanelLayout.addView(controller.adComponentView);
				controller.activity.setContentView(controller.adPanelLayout);
			}
			else if (controller.adPanelState == 5)
			{
				// Reads showAt from the config bundle, case-insensitively, not the static showAt;
				// only end sets the exit flag, and any other value sets the skip flag.
				if(controller.cylerenConfigBundle.getString("showAt").equalsIgnoreCase("end"))
				{	
					controller.showExitButton = true;
				}	
				else
				{
					controller.showSkipButton = true;
				}
				controller.activity.invalidateOptionsMenu();
			}
			else if (controller.adPanelState == 2)
			{
				controller.showCancelButton = true;
				controller.activity.invalidateOptionsMenu();
			}
			else if (controller.adPanelState == 3)
			{
				controller.showCancelButton = false;
				controller.activity.invalidateOptionsMenu();
			}
			else if (controller.adPanelState == 7)
			{
				// create alert dialog offering a retry
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(controller.activity);
				alertDialogBuilder.setMessage(controller.errorMessage);
				// Not cancelable, so the back key cannot dismiss it; the user must pick retry or
				// exit.
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton(controller.retryButtonText, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// retry fetching the config
						controller.showWaitingScreen();
						controller.fetchConfig();
					}
				});
				alertDialogBuilder.setNegativeButton(controller.exitButtonText, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						if (controller.cylerenConfigBundle.containsKey("zoneId") && CylerenAdController.cache.containsKey(controller.cylerenConfigBundle.get("zoneId").toString()))
							CylerenAdController.cache.remove(controller.cylerenConfigBundle.get("zoneId").toString());
						controller.activity.finish();
					}
				});
				alertDialogBuilder.show();
				// show() returns at once, so the state becomes -1 right away; -1 matches no
				// branch, so running the updater again adds no second dialog.
				controller.adPanelState = -1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
