/*
 * Replaces the content of the shared HomeActivity overlay with the theme color panel and makes the
 * overlay visible. The construction arguments are kept and passed to
 * ThemeColorPicker.createThemeColorPanel on every click, so each tap builds a fresh panel.
 */
package com.cyroza.classiclauncher.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.HomeActivity;

class ThemeColorClickListener implements View.OnClickListener {
    final Context context;
    final int height;
    final Activity activity;
    final SharedPreferences prefs;
    final String colorCodeFill;

    ThemeColorClickListener(Context context, int height, String colorCodeFill, SharedPreferences prefs, Activity activity) {
        this.context = context;
        this.height = height;
        this.colorCodeFill = colorCodeFill;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Requires HomeActivity.messageLayout to be non-null with a RelativeLayout as child 0.
        // Otherwise this throws.
        RelativeLayout overlayScreen = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
        // Clearing first means repeated taps show one panel, not a growing stack.
        overlayScreen.removeAllViews();
        overlayScreen.addView(ThemeColorPicker.createThemeColorPanel(context, height, colorCodeFill, 0, prefs, activity));
        // The overlay is shown only after the new panel is in place.
        HomeActivity.messageLayout.setVisibility(View.VISIBLE);
    }
}
