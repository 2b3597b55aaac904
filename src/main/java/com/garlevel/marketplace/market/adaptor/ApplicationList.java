package com.garlevel.marketplace.market.adaptor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevel.marketplace.market.model.PInfo;

import java.util.ArrayList;

/**
 * Rows of icon and name over a list of applications; a tap opens the application on the store,
 * and the activity hears of the return in onActivityResult().
 */
public class ApplicationList extends BaseAdapter {

	private Activity activity;
	private ArrayList<PInfo> items;

	/**
	 * @param items shown as they are, so changes to this list show after notifyDataSetChanged()
	 * @param installed true for applications installed on the device, the only kind this market lists
	 */
	public ApplicationList(Activity activity, ArrayList<PInfo> items, boolean installed) {
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they change when the list changes order.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows made here have the icon at child 0 and the name at child 1, and the casts below
		// rely on that.
		LinearLayout row = (LinearLayout) convertView;
		if(row == null) {
			// 48 dp in pixels; at density 2 that is 96.
			int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
			row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(activity);
			name.setGravity(Gravity.CENTER_VERTICAL);
			name.setPadding(size / 4, 0, 0, 0);
			row.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size));
		}
		// Final so that the click listener below can capture it.
		final PInfo item = items.get(position);
		((ImageView) row.getChildAt(0)).setImageDrawable(item.icon);
		((TextView) row.getChildAt(1)).setText(item.name);
		// Set on every call, so a reused row opens the item it now shows.
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 0.
				activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + item.packageName)), 0);
			}
		});
		return row;
	}
}
