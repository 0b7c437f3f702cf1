/*
 * Sends each search text change, and the submitted text, to the activity's adapter filter, so the
 * list narrows as the user types; returning true marks both as handled.
 */
package com.velrovo.adminarchivos;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
	final MainActivity activity;

	SearchQueryListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean onQueryTextChange(String query) {
		this.activity.adapter.getFilter().filter(query);
		return true;
	}

	public boolean onQueryTextSubmit(String query) {
		this.activity.adapter.getFilter().filter(query);
		return true;
	}
}
