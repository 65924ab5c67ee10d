/*
 * Narrows the adapter's rows to apps whose label contains the typed text, ignoring case.
 * performFiltering builds the result from allApps on the Filter's worker thread, and
 * publishResults swaps it into filteredApps and redraws on the UI thread.
 */
package com.cyroza.classiclauncher.bindapp;

import android.widget.Filter;

import com.cyroza.classiclauncher.applist.AppInfo;

import java.util.ArrayList;

class AppFilter extends Filter {

	final AppAdapter adapter;

	AppFilter(AppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {

		FilterResults results = new FilterResults();
		ArrayList<AppInfo> filterApps = new ArrayList<>();

		if (adapter.allApps == null) {
			adapter.allApps = new ArrayList<>(adapter.filteredApps);
		}

		// An empty query returns allApps itself, so clearing the search restores the full list.
		if (prefix == null || prefix.length() == 0) {
			results.count = adapter.allApps.size();
			results.values = adapter.allApps;
		} else {
			String prefixString = prefix.toString().toLowerCase();

			for (int i = 0; i < adapter.allApps.size(); i++) {
				String label = adapter.allApps.get(i).getLabel();
				// The match can fall anywhere in the label: "ma" matches "Gmail".
				if (label.toLowerCase().contains(prefixString)) {
					filterApps.add(adapter.allApps.get(i));
				}
			}

			results.count = filterApps.size();
			results.values = filterApps;
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence prefix, FilterResults results) {
		adapter.filteredApps = (ArrayList<AppInfo>) results.values;
		adapter.notifyDataSetChanged();
	}
}
