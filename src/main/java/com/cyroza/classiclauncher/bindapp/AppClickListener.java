/*
 * Handles a tap on one app row: it has the adapter pick the app at its stored position, hides
 * HomeActivity's message layout if it exists, and closes the BindAppActivity.
 */
package com.cyroza.classiclauncher.bindapp;

import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;

/**
 * 点击某一应用时
 * */
class AppClickListener implements View.OnClickListener {

	final AppAdapter adapter;
	final int position;

	AppClickListener(AppAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		try {
			adapter.pickApp(position);
			if (HomeActivity.messageLayout != null) {
				HomeActivity.messageLayout.setVisibility(View.GONE);
			}
			((BindAppActivity) adapter.context).finish();
		} catch (Exception e) {
			// If picking fails, the message layout is still hidden but the activity stays open.
			if (HomeActivity.messageLayout != null) {
				HomeActivity.messageLayout.setVisibility(View.GONE);
			}
		}
	}
}
