/*
 * Lists the applications from the data model, narrowed by the text in a search box that re-filters
 * on every edit. The edit box, help text, adapter and result list are static, so the static
 * searchItems and refresh can reach them from elsewhere. onCreate has to run first: searchItems
 * uses the help view and the adapter without a null check, and refresh skips its work until the
 * adapter exists.
 */
package com.garlevel.marketplace.market.view.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevel.carrace.R;
import com.garlevel.marketplace.market.adaptor.ApplicationList;
import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.model.PInfo;
import com.garlevel.marketplace.market.util.MarketUtil;
import com.garlevel.marketplace.market.view.UiFactory;
import com.garlevel.marketplace.view.screens.CActivity;

import java.util.ArrayList;

public class SearchApplication extends CActivity {

	@Override
	public void setCustomTheme() {

		 
	}

	static EditText editText;
	static TextView searchHelp;
	static Handler handler = new Handler();
	public static ApplicationList applicationListAdaptor; 
	public static ArrayList<PInfo> searchedItems = new ArrayList<PInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.searchmarket);

		searchHelp = (TextView)findViewById(R.id.searchHelp);

		editText = (EditText) findViewById(R.id.searchEditText);
		// Each edit re-runs the search over the whole current text, so deleting back to empty
		// shows every application again.
		editText.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				searchItems(s.toString());
			}
		});

		ListView view = (ListView)findViewById(R.id.searchedList);
		UiFactory.setDefaultTextToListView(getApplicationContext(), view);

		// The adapter is built over the shared searchedItems list, which searchItems later clears
		// and refills in place.
		applicationListAdaptor = new ApplicationList(this, searchedItems, true);
		view.setAdapter(applicationListAdaptor );

		// Fills the list for whatever text the box already holds, before any edit happens.
		searchItems(editText.getText().toString());
		applicationListAdaptor.notifyDataSetInvalidated();
		applicationListAdaptor.notifyDataSetChanged();
	}

	public static void searchItems(String filter) {

		ArrayList<PInfo> localCopy = DataModel.getInstance().getAllApplications();

		// Removing the list from itself empties it while keeping the same list object the adapter
		// was given.
		searchedItems.removeAll(searchedItems);
		// A null, empty or whitespace-only filter such as "  " counts as no filter and copies
		// every application; otherwise each PInfo decides through its own search method whether it
		// matches.
		if(filter == null || filter.trim().length() == 0 ) {
			for(int i=0;i<localCopy.size();i++) {
				searchedItems.add(localCopy.get(i));
			}
			searchHelp.setText("Showing search result for ('All'), total " + searchedItems.size() +" applications found.");
		}
		else {
			for(int i=0;i<localCopy.size();i++) {
				if(localCopy.get(i).search(filter))
					searchedItems.add(localCopy.get(i));
			}
			searchHelp.setText("Showing search result for (\'" + filter + "\'), total " + searchedItems.size() +" applications found.");
		}
		applicationListAdaptor.notifyDataSetChanged();
		applicationListAdaptor.notifyDataSetInvalidated();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled result triggers a market refresh; every result code is then passed on
		// to the superclass.
		if(resultCode==RESULT_CANCELED) {
			MarketUtil.refresh(this); 
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void refresh() {

		// The rebuild runs later on the thread this static handler is bound to, not inside the
		// caller.
		handler.post(new Runnable() {
			@Override
			public void run() {

				if(applicationListAdaptor!= null) {
					searchedItems.removeAll(searchedItems);

					searchItems(editText.getText().toString());
					applicationListAdaptor.notifyDataSetInvalidated();
					applicationListAdaptor.notifyDataSetChanged();
				}
			}
		});
	}
}
