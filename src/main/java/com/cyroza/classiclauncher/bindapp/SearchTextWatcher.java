/*
 * Reruns the app filter on each change to the search text and shows the cancel icon only while the
 * text is not empty.
 */
package com.cyroza.classiclauncher.bindapp;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文本输入框监听器
 * */
class SearchTextWatcher implements TextWatcher {

	final BindAppActivity activity;

	SearchTextWatcher(BindAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable textView) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Until LoadAppsTask has created the adapter, changes are ignored and the icon is left as
		// it is.
		if (activity.adapter != null) {
			activity.adapter.getFilter().filter(s.toString());
			if (s.toString().equals("") || TextUtils.isEmpty(s.toString())) {
				activity.cancelButton.setVisibility(View.GONE);
			} else {
				activity.cancelButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
