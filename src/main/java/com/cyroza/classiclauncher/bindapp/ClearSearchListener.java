/*
 * Clears the search box when the cancel icon is tapped; the text change then reaches
 * SearchTextWatcher, which resets the list and hides the icon.
 */
package com.cyroza.classiclauncher.bindapp;

import android.view.View;
import android.widget.EditText;

import com.cyroza.classiclauncher.R;

/**
 * 清除搜索词
 * */
class ClearSearchListener implements View.OnClickListener {

	final BindAppActivity activity;

	ClearSearchListener(BindAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditText filter = (EditText) activity.findViewById(R.id.bindappsearch);
		filter.setText("");
	}
}
