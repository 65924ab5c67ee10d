/*
 * Click handler for one swatch in the color panel. In mode 0 it saves "87cefa" as the theme color
 * through ThemeColorPicker.applyThemeColor, which recreates the activity.
 */
package com.cyroza.classiclauncher.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

class ThemeColor87cefaListener implements View.OnClickListener {
    final int mode;
    final SharedPreferences preferences;
    final Activity activity;

    ThemeColor87cefaListener(int mode, SharedPreferences preferences, Activity activity) {
        this.mode = mode;
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 0：主题颜色模式
        if (mode == 0) {
            // The lowercase code is stored exactly as written. For any nonzero mode the click has
            // no effect.
            ThemeColorPicker.applyThemeColor("87cefa", preferences, activity);
        }
    }
}
