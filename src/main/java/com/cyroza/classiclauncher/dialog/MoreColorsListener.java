/*
 * On click, shows an AmbilWarnaDialog color picker whose initial color is Color.GREEN, and passes
 * this listener to ColorPickedListener. That gives the callback access to the package-visible
 * context, mode, preferences and activity fields.
 */
package com.cyroza.classiclauncher.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;

class MoreColorsListener implements View.OnClickListener {
    final Context context;
    final int mode;
    final SharedPreferences preferences;
    final Activity activity;

    MoreColorsListener(Context context, int mode, SharedPreferences preferences, Activity activity) {
        this.context = context;
        this.mode = mode;
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(context, Color.GREEN, new ColorPickedListener(this));
        ambilWarnaDialog.show();
    }
}
