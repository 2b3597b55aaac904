/*
 * Robolectric tests of the MarketPlace activity, which lists installed applications by label,
 * filters them as text is typed into the search box and opens a store page for a tapped row.
 * Packages are added through the shadow package manager before the activity is built, and shown
 * reads each row's label back through the list adapter. The last test drives the game's main menu
 * to the more-games row and checks that it starts MarketPlace.
 */
package com.garlevel.marketplace.market.view.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevel.carrace.Constant;
import com.garlevel.carrace.GameDriver;
import com.garlevel.carrace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketPlaceTest {

	/**
	 * Registers a fake package whose label is the given text, so loadLabel gives it back.
	 */
	private static void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The names the list's rows show. */
	private static List<String> shown(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
			// Child 1 of each row is taken to be the label TextView.
			names.add(((TextView) row.getChildAt(1)).getText().toString());
		}
		return names;
	}

	@Test
	public void listsInstalledApplicationsAndSearchesThem() {
		install("com.example.racer", "Turbo Racer");
		install("com.example.chess", "Chess Club");
		install("com.example.drift", "DRIFT RACER");
		Activity activity = Robolectric.buildActivity(MarketPlace.class).setup().get();
		ListView list = activity.findViewById(R.id.searchedList);
		TextView help = activity.findViewById(R.id.searchHelp);
		EditText edit = activity.findViewById(R.id.searchEditText);

		PackageManager pm = activity.getPackageManager();
		HashSet<String> device = new HashSet<String>();
		// The device also holds the framework's own packages, so the expected set is read from the
		// package manager instead of naming only the three installed here.
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			device.add(info.loadLabel(pm).toString());
		}
		assertTrue(device.contains("Chess Club"));
		assertEquals(device, new HashSet<String>(shown(list)));
		// The help text names the query and the count; with no filter the query shows as 'All'.
		assertTrue(help.getText().toString(), help.getText().toString().contains("('All'), total " + device.size() + " "));

		// Mixed case still matches both racer labels, so the search ignores case.
		edit.setText("rAcEr");
		assertEquals(new HashSet<String>(Arrays.asList("Turbo Racer", "DRIFT RACER")), new HashSet<String>(shown(list)));
		assertTrue(help.getText().toString(), help.getText().toString().contains("('rAcEr'), total 2 "));

		// Spaces alone count as no filter, and every application shows again.
		edit.setText("  ");
		assertEquals(device.size(), list.getAdapter().getCount());

		edit.setText("zzz");
		assertEquals(0, list.getAdapter().getCount());
		// With no match the list hides and its empty view shows a non-empty message.
		assertEquals(View.GONE, list.getVisibility());
		TextView empty = (TextView) list.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertTrue(empty.getText().length() > 0);
	}

	@Test
	public void tapOpensTheStoreAndTheReturnRereadsTheApplications() {
		install("com.example.racer", "Turbo Racer");
		Activity activity = Robolectric.buildActivity(MarketPlace.class).setup().get();
		ListView list = activity.findViewById(R.id.searchedList);
		((EditText) activity.findViewById(R.id.searchEditText)).setText("turbo");
		// Idling the main looper lets queued work run so the list has its filtered row as a child
		// before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();

		list.getChildAt(0).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
		// The store link is built from the tapped row's package name.
		assertEquals("market://details?id=com.example.racer", started.intent.getDataString());

		// Installed while the store is open, so it shows only if the return reads the applications
		// again.
		install("com.example.turbo2", "Turbo Kart");
		// The result is a cancel, and the list is still refreshed.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new HashSet<String>(Arrays.asList("Turbo Racer", "Turbo Kart")), new HashSet<String>(shown(list)));
	}

	@Test
	public void moregameRowOfTheMainMenuStartsMarketPlace() {
		Activity game = GameDriver.start();
		GameDriver.untilState(Constant.GAME_SPLASH_SCREEN, 80);
		GameDriver.untilState(Constant.GAME_MENU, 80);
		// MENU_MOREGAME is used as the row index, so that many down presses move the cursor onto
		// it from the first row.
		for (int i = 0; i < Constant.MENU_MOREGAME; i++) {
			GameDriver.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		GameDriver.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MarketPlace.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
