package com.garlevel.marketplace.market.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class UiFactory {

	/**
	 * Adds, after the list, a text that shows in its place while the list is empty.
	 */
	public static void setDefaultTextToListView(Context context, ListView listView) {
		TextView text = new TextView(context);
		text.setText("No applications found.");
		((ViewGroup) listView.getParent()).addView(text);
		listView.setEmptyView(text);
	}
}
